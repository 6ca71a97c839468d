/*
 * Adapter that lays out the feed rows followed by an optional progress footer, or a single
 * empty-text row when there are no feeds. getCount and rowOf split positions the same way.
 * getItemViewType gives each feed type its own view type after the three fixed ones, so ListView
 * recycles views only between feeds of one type. While registered with EventBus, it removes feeds
 * whose id arrives in a deletion event.
 */
package net.milalio.milalio.common;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.CircleFeedPostView;
import net.milalio.milalio.view.FeedAnswerView;
import net.milalio.milalio.view.FeedCaseView;
import net.milalio.milalio.view.FeedDoctorView;
import net.milalio.milalio.view.FeedExtensionView;
import net.milalio.milalio.view.FeedHubView;
import net.milalio.milalio.view.FeedQuestionView;
import net.milalio.milalio.view.FeedVideoView;
import net.milalio.milalio.view.FeedVoteView;
import net.milalio.milalio.view.ItemBaseView;
import net.milalio.milalio.view.SickroomFeedPostView;

/**
 * The feed list: one row per feed, drawn by the feed view of its type, with an optional
 * loading-more footer and an empty row. Registered, it drops feeds deleted elsewhere.
 */
public class FeedListAdapter extends ListItemAdapter<List<FeedBaseEntity>> {

    /**
     * These row kinds double as view types 0 to 2, which is why feed view types start at 3.
     */
    private static final int ROW_FEED = 0;
    private static final int ROW_FOOTER = 1;
    private static final int ROW_EMPTY = 2;

    private boolean showFooter;
    private boolean showEmpty;
    private boolean profileMode;
    /**
     * Guards register and unregister so EventBus never gets this adapter twice, and no unregister
     * happens without a prior register.
     */
    private boolean registered;

    public FeedListAdapter(Context context) {
        this(context, new ArrayList<FeedBaseEntity>());
    }

    public FeedListAdapter(Context context, List<FeedBaseEntity> items) {
        super(context, items);
    }

    /** Starts following feed deletions; release() stops it. */
    public void init() {
        register();
    }

    public void release() {
        unregister();
    }

    public void register() {
        if (!registered) {
            EventBus.getDefault().register(this);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            EventBus.getDefault().unregister(this);
            registered = false;
        }
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        int type = msg.getType();
        // Only the three deletion events carrying an Integer id are handled; anything else returns
        // without touching the rows.
        if (type != EventMsg.DEL_CASE && type != EventMsg.DEL_QUESTION_OR_NEWS && type != EventMsg.POST_DELETE
                || !(msg.getMessage() instanceof Integer)) {
            return;
        }
        int id = (Integer) msg.getMessage();
        boolean removed = false;
        // Removes every feed with that id, not just the first, and refreshes once only if
        // something was removed.
        for (Iterator<FeedBaseEntity> it = items.iterator(); it.hasNext(); ) {
            if (it.next().getId() == id) {
                it.remove();
                removed = true;
            }
        }
        if (removed) {
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public ArrayList<FeedBaseEntity> getData() {
        // Returns the backing list itself, so changes made through it alter the rows without a
        // refresh. The cast holds when the adapter was built with an ArrayList, as the
        // one-argument constructor does.
        return (ArrayList<FeedBaseEntity>) (List) items;
    }

    /** Replaces the rows with list. */
    public void setDataList(List<? extends FeedBaseEntity> list) {
        // Clears first, so a null list leaves the adapter empty and still notifies.
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void updateList(List<? extends FeedBaseEntity> list) {
        setDataList(list);
    }

    public void appendData(List<? extends FeedBaseEntity> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        clearItems();
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        notifyDataSetChanged();
    }

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
        notifyDataSetChanged();
    }

    /** In a user's own profile the rows go without the top gap between feeds. */
    public void setProfileMode(boolean profileMode) {
        this.profileMode = profileMode;
        notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return items == null || items.isEmpty();
    }

    @Override
    public int getCount() {
        // With 5 feeds and the footer on, there are 6 rows. With 0 feeds there is 1 row only when
        // showEmpty is set, and the footer is never counted then.
        int count = super.getCount();
        if (count == 0) {
            return showEmpty ? 1 : 0;
        }
        return showFooter ? count + 1 : count;
    }

    @Override
    public FeedBaseEntity getItem(int position) {
        // Footer and empty rows have no entity, so positions past the feeds give null.
        return position < super.getCount() ? items.get(position) : null;
    }

    private int rowOf(int position) {
        int count = super.getCount();
        // With no feeds every position maps to the empty row, since getCount yields at most one
        // row then.
        if (count == 0) {
            return ROW_EMPTY;
        }
        return position < count ? ROW_FEED : ROW_FOOTER;
    }

    @Override
    public int getViewTypeCount() {
        // Three fixed kinds plus one slot per feed type; ListView needs this count to cover every
        // value getItemViewType returns.
        return 3 + FeedBaseEntity.TYPE.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        int row = rowOf(position);
        if (row != ROW_FEED) {
            return row;
        }
        FeedBaseEntity.TYPE type = items.get(position).getType();
        // A type with ordinal 2, for example, gets view type 5; a null type takes 3.
        return 3 + (type == null ? 0 : type.ordinal());
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup container) {
        int row = rowOf(position);
        if (row == ROW_FOOTER) {
            // Footer and empty rows reuse any recycled view as is, since their own view types keep
            // them apart from feed rows.
            return convertView != null ? convertView : footerView();
        }
        if (row == ROW_EMPTY) {
            return convertView != null ? convertView : emptyView(container);
        }
        FeedBaseEntity feed = items.get(position);
        // A recycled ItemBaseView already matches this feed's type, because ListView recycles only
        // within one view type.
        ItemBaseView view = convertView instanceof ItemBaseView ? (ItemBaseView) convertView : feedView(feed.getType());
        // The top gap goes on every feed but the first, and on none in profile mode.
        view.needPadding(!profileMode && position > 0);
        // The feed views all draw the wrapped feed entity.
        if (feed instanceof FeedWrapperItemEntity) {
            view.setData(feed);
        }
        return view;
    }

    private ItemBaseView feedView(FeedBaseEntity.TYPE type) {
        // A null type and any type not listed below fall back to FeedCaseView.
        if (type == null) {
            return new FeedCaseView(context);
        }
        switch (type) {
            case FEED_TYPE_QUESTION:
                return new FeedQuestionView(context);
            case FEED_TYPE_VOTE:
                return new FeedVoteView(context);
            case FEED_TYPE_ANSWER:
                return new FeedAnswerView(context);
            case FEED_TYPE_DOCTOR:
                return new FeedDoctorView(context);
            case FEED_TYPE_CIRCLE:
                return new FeedHubView(context);
            case FEED_TYPE_POST:
                return new CircleFeedPostView(context);
            case FEED_TYPE_SICKROOM_POST:
                return new SickroomFeedPostView(context);
            case FEED_TYPE_VIDEO:
                return new FeedVideoView(context);
            case FEED_TYPE_EXTENSION:
                return new FeedExtensionView(context);
            default:
                return new FeedCaseView(context);
        }
    }

    private View footerView() {
        ProgressBar bar = new ProgressBar(context);
        // AbsListView layout params are what a ListView row needs; the spinner spans the full
        // width.
        bar.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    private View emptyView(ViewGroup container) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.circle_no_data_tips);
        // The empty row takes the list's current height, so its centred text sits in the middle of
        // the visible list; without a container it wraps its text.
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                container == null ? ViewGroup.LayoutParams.WRAP_CONTENT : container.getHeight()));
        return text;
    }
}
