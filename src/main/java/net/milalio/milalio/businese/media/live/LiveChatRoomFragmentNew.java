/*
 * Holds one live's chat lines in an items list shown by a RecyclerView that stacks from the end.
 * Each added line is also copied into a static per-live history capped at 200 entries. The
 * presenter's callbacks (system notices, chat lines, the user's own lines and their send results)
 * all end in add or in a one-row refresh. The live id comes from the BUNDLE_ID argument, so
 * arguments must be set before lines arrive. setLiveInfo must be called before host lines and the
 * long press can be recognised. The dimmed and forbidden states are stored so they also apply to
 * views and lines created later.
 */
package net.milalio.milalio.businese.media.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.media.live.im.LiveChatCallback;
import net.milalio.milalio.businese.media.live.im.LiveChatPresenter;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.im.LiveBroadMessage;
import net.milalio.milalio.entity.im.MessageItem;
import net.milalio.milalio.utils.DensityUtils;

/**
 * The chat of a live room: notices and chat lines, newest at the bottom. The host can long-press
 * a viewer's line to gag that viewer. Lines of a live stay in memory for the app session, so
 * entering the same live again shows them (loadHistory).
 */
public class LiveChatRoomFragmentNew extends Fragment implements LiveChatCallback {
    /**
     * Cap for the static history of each live; the oldest lines drop first. The on-screen list has
     * no cap.
     */
    private static final int MAX_KEPT = 200;
    /**
     * Chat lines per live id, kept for the app session.
     */
    private static final SparseArray<List<MessageItem>> HISTORY = new SparseArray<>();

    /**
     * Lines now displayed. The adapter reads this list directly, so every change to it is followed
     * by a notify call.
     */
    private final List<MessageItem> items = new ArrayList<>();
    private final ChatAdapter adapter = new ChatAdapter();
    private RecyclerView listView;
    private LiveDetailEntity liveDetail;
    private LiveRoomManager roomManager;
    private LiveChatPresenter messageSender;
    /**
     * When true, new lines are added already marked selected, which dims them.
     */
    private boolean forbidden;
    private boolean dimmed;

    public void setMessageSender(LiveChatPresenter sender) {
        this.messageSender = sender;
    }

    public void setLiveInfo(LiveDetailEntity liveDetail, LiveRoomManager roomManager) {
        this.liveDetail = liveDetail;
        this.roomManager = roomManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new RecyclerView(inflater.getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(inflater.getContext());
        // Stacking from the end keeps the newest line at the bottom and anchors short lists there.
        layoutManager.setStackFromEnd(true);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // Applies a dim state that was set before the view existed.
        listView.setAlpha(dimmed ? 0.3f : 1f);
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null so scrollToEnd and setFragmentDimmed skip the view while it is gone; the
        // items survive for the next view.
        listView = null;
    }

    private int liveId() {
        return getArguments() != null ? getArguments().getInt("BUNDLE_ID") : 0;
    }

    /**
     * Puts the lines kept from an earlier visit of this live before the current ones.
     */
    public void loadHistory(boolean fromEnter) {
        List<MessageItem> kept = HISTORY.get(liveId());
        // History is merged only when entering the room with something kept; otherwise nothing
        // changes.
        if (!fromEnter || kept == null || kept.isEmpty()) {
            return;
        }
        List<MessageItem> earlier = new ArrayList<>();
        for (MessageItem item : kept) {
            // contains uses equals, so a kept line already on screen is not doubled. Example: kept
            // [A,B,C], items [C,D] gives items [A,B,C,D].
            if (!items.contains(item)) {
                earlier.add(item);
            }
        }
        // Inserted at the front in their kept order, then fully refreshed because every position
        // shifted.
        items.addAll(0, earlier);
        adapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void clearMessages() {
        items.clear();
        // Also drops the static history, so entering this live again shows no older lines.
        HISTORY.remove(liveId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Fades the chat while another panel lies over it.
     */
    public void setFragmentDimmed(boolean dimmed) {
        this.dimmed = dimmed;
        if (listView != null) {
            listView.setAlpha(dimmed ? 0.3f : 1f);
        }
    }

    /**
     * Marks every line (selected), e.g. while the room's chat is gagged.
     */
    public void setAllItemsSelected(boolean selected) {
        for (MessageItem item : items) {
            item.setSelected(selected);
        }
        adapter.notifyDataSetChanged();
    }

    private void add(MessageItem item) {
        // A new line takes the current gag state, matching what setAllItemsSelected applied to the
        // earlier lines.
        item.setSelected(forbidden);
        items.add(item);
        List<MessageItem> kept = HISTORY.get(liveId());
        if (kept == null) {
            kept = new ArrayList<>();
            HISTORY.put(liveId(), kept);
        }
        // The same object goes into both lists, so later changes such as setSendFailed are seen in
        // the history too.
        kept.add(item);
        // Example: the 201st line removes index 0, keeping the latest 200.
        if (kept.size() > MAX_KEPT) {
            kept.remove(0);
        }
        // Only the new last row is inserted, avoiding a full rebind.
        adapter.notifyItemInserted(items.size() - 1);
        scrollToEnd();
    }

    private void scrollToEnd() {
        if (listView != null && !items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    @Override
    public void setForbidden(boolean forbidden) {
        // Stored first, so lines added later match the bulk change below.
        this.forbidden = forbidden;
        setAllItemsSelected(forbidden);
    }

    @Override
    public void onSystemMessage(String sn, String text, boolean isSelf, boolean isIGag) {
        // System messages become notice lines with sn as the sender and no host flag.
        add(new MessageItem(text, true, sn, false));
    }

    @Override
    public void onChatMessage(int id, String name, String text, boolean isSelf, boolean isGag,
                              String sa, String hospital, LiveBroadMessage broadMessage) {
        // A line counts as the host's when its sender id equals the live's user id; with no live
        // info it never does.
        boolean fromHost = liveDetail != null && liveDetail.getUser() != null && liveDetail.getUser().getId() == id;
        MessageItem item = new MessageItem(text, false, name, fromHost);
        item.setSid(id);
        item.setHeadUrl(sa);
        item.getParams().setHospital(hospital);
        add(item);
    }

    /**
     * Shows the user's own line as soon as it is sent; onMessageSent updates it.
     */
    @Override
    public void onMessageFailed(MessageItem item) {
        // The user's line enters the list here; onMessageSent later finds this same object by
        // indexOf.
        add(item);
    }

    @Override
    public void onMessageSent(boolean sent, MessageItem item) {
        item.setSendFailed(!sent);
        // -1 when the line is no longer listed, e.g. after clearMessages; then nothing is redrawn.
        int index = items.indexOf(item);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 4dp vertical and 8dp horizontal padding.
            int padding = DensityUtils.dpToPx(4.0);
            textView.setPadding(padding * 2, padding, padding * 2, padding);
            textView.setTextColor(Color.WHITE);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final MessageItem item = items.get(position);
            TextView textView = (TextView) holder.itemView;
            SpannableStringBuilder line = new SpannableStringBuilder();
            if (item.isNotice()) {
                // A null message shows as empty text instead of failing in append.
                line.append(item.getMessage() == null ? "" : item.getMessage());
                line.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The sender name plus a full-width colon, colored orange. An empty sender gives
                // no prefix and a zero-length span.
                String name = TextUtils.isEmpty(item.getSender()) ? "" : item.getSender() + "\uff1a";
                line.append(name);
                line.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0xc1, 0x4d)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                line.append(item.getMessage() == null ? "" : item.getMessage());
                if (item.isSendFailed()) {
                    // Marks a failed send at the end of the line.
                    line.append(" (!)");
                }
            }
            textView.setText(line);
            textView.setAlpha(item.isSelected() ? 0.6f : 1f);
            // A long press is offered only when liveDetail.isLiver() is true, a room manager is
            // set, and the row is a chat line from a sender id above 0 that differs from the
            // live's user id.
            boolean hostSeesViewer = liveDetail != null && liveDetail.isLiver() && roomManager != null
                    && !item.isNotice() && item.getSid() > 0
                    && (liveDetail.getUser() == null || liveDetail.getUser().getId() != item.getSid());
            // Every bind resets the listener, so a recycled row never keeps the long press of an
            // earlier line.
            textView.setOnLongClickListener(!hostSeesViewer ? null : new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Calls roomManager.joinLive with the line's sender id and true; the result
                    // goes to a new ResponseCallback.
                    roomManager.joinLive(item.getSid(), true, new LiveImHelper.ResponseCallback());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
