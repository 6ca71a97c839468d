/*
 * Lists a user's live sessions in a RecyclerView and counts down the sessions that have not
 * started. Each row shows a cover, a title, and a status text and label chosen by the live's
 * status code. Binding a status 1 row may start a once-a-second Handler chain. That chain lowers
 * every positive countdown by one and rebinds those rows. It stops when no countdown is left above
 * zero or the hosting BaseActivity is destroyed. countdownPending keeps a second chain from
 * starting, and type picks the track tag recorded on a tap before the live page opens.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.view.VideoLabelView;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.ListDataContainer;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;

public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ListDataContainer<List<FeedWrapperItemEntity>> {

    private Context context;
    /**
     * 1 selects the "tab/created/live/" tag prefix on click; any other value selects
     * "tab/applied/live/".
     */
    private int type;
    private ArrayList<FeedWrapperItemEntity> items;
    /**
     * Guards against starting more than one tick chain. The first bind of a status 1 row starts it
     * and clears the flag; the chain sets it again when it stops.
     */
    boolean countdownPending = true;

    public LiveAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        items = new ArrayList<>();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_mine_live, null);
        return new LiveViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LiveViewHolder viewHolder = (LiveViewHolder) holder;
        // Assumes every wrapper in the list holds a live; the listener captures it together with
        // the bind-time position.
        final LiveItemEntity live = items.get(position).getLive();
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof BaseActivity) {
                    if (type == 1) {
                        ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("tab/created/live/" + live.getId() + ":" + position));
                    } else {
                        ((BaseActivity) context).setFrom(TrackUtils.buildFromTag("tab/applied/live/" + live.getId() + ":" + position));
                    }
                }

                ActivityNavigator.navigateToLive(context, live.getId());
            }
        });

        // Crops the cover to the center and rounds its corners by 4 dp, converted to pixels for
        // the current screen.
        GlideUtil.load(viewHolder.cover.getContext(), live.getCoverUrl())
                .apply(new RequestOptions()
                        .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)))
                )
                .into(viewHolder.cover);

        viewHolder.titleView.setText(live.getTitle());
        // Has no default case, so a row with an unlisted status keeps the text, color and label of
        // whatever row the recycled view showed before.
        switch (live.getStatus()) {
            case 1:
                // A countdown of -1 means none, and the start and end times are shown instead.
                // Seconds are converted to milliseconds, so a countdown of 90 is formatted from
                // 90000 ms.
                if (live.getCountdown() != -1) {

                    // Resources.getColor(int, Theme) exists only from API 23 (M); older devices
                    // use the single-argument form. The same split repeats in each case below.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.blue_500,null));
                    }else {
                        viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.blue_500));
                    }
                    viewHolder.statusView.setText(this.context.getString(R.string.live_until_start,
                            DateUtils.formatCountdown(live.getCountdown() * 1000L)));
                } else {
                    viewHolder.statusView.setText(DateUtils.formatTimeRange(live.getStartTime() * 1000L, live.getEndTime() * 1000L));
                }
                // Only a status 1 bind while no chain runs schedules a tick. Later binds rely on
                // the chain that is already running.
                if (countdownPending) {
                    countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    countdownPending = false;
                }

                viewHolder.labelView.setLabelStyle(2);
                break;
            case 2:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6,null));
                }else {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6));
                }
                viewHolder.statusView.setText(R.string.video_live_loading);

                viewHolder.labelView.setLabelStyle(5);
                break;
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6,null));
                }else {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6));
                }
                viewHolder.statusView.setText(R.string.video_live_end);

                viewHolder.labelView.setLabelStyle(3);
                break;

            case 4:
            case 5:
            case 11:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6,null));
                }else {
                    viewHolder.statusView.setTextColor(this.context.getResources().getColor(R.color.font_color_c3c3c6));
                }
                viewHolder.statusView.setText(R.string.live_play_back);

                viewHolder.labelView.setLabelStyle(3);
                break;
        }
    }

    /**
     * Created together with the adapter without an explicit Looper, so its messages run on the
     * thread that built the adapter.
     */
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean flag = false;
                    // Each tick lowers every positive countdown by one and rebinds that row. For
                    // example, 2 becomes 1 and 1 becomes 0, which still counts as work this tick.
                    // On the next tick no count is above zero, so the chain stops. A row at 0
                    // still shows a formatted countdown, because only -1 switches to the time
                    // range.
                    for (int i = 0; i < items.size(); i++) {
                        LiveItemEntity live = items.get(i).getLive();
                        long countdown = live.getCountdown();
                        if (countdown > 0) {
                            live.setCountdown(countdown - 1);
                            notifyItemChanged(i);
                            flag = true;
                        }
                    }
                    // Schedules the next tick only while some row changed and the host is a live
                    // BaseActivity. A context that is not a BaseActivity therefore gets a single
                    // tick.
                    if (flag && context instanceof BaseActivity && !((BaseActivity) context).hasDestroyed()
                            && countdownHandler != null) {
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        // Resetting the flag lets the next bind of a status 1 row start a new
                        // chain.
                        countdownPending = true;
                    }
                    break;
            }
            return true;
        }
    });

    @Override
    public void clear() {
        // Skips the full rebind when the list is already empty.
        if (getItemCount() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public void addItems2(List<FeedWrapperItemEntity> items) {
        if (items == null || items.isEmpty()) return;
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // start is the old size, so three incoming items on a list of four are announced as an
        // insert at positions 4 to 6.
        int start = size2();
        // this.items is the adapter's list; the parameter of the same name is the incoming batch.
        this.items.addAll(items);
        notifyItemRangeInserted(start < 0 ? 0 : start, items.size());
    }

    @Override
    public boolean hasItems() {
        return getItemCount() > 0;
    }

    @Override
    public int size2() {
        return getItemCount();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    /**
     * Looks up each child view once per holder so that binding does not search the row again.
     */
    static class LiveViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView titleView;
        TextView statusView;
        VideoLabelView labelView;

        public LiveViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            titleView = (TextView) itemView.findViewById(R.id.tv_live_title);
            statusView = (TextView) itemView.findViewById(R.id.tv_live_status);
            labelView = (VideoLabelView) itemView.findViewById(R.id.video_label_view);
        }
    }

}
