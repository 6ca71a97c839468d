/*
 * Fills a list of downloads in progress. Each row shows a title, a rounded cover, a done-of-total
 * size text, a 0–100 progress bar, and a status text and icon chosen from the record's state code.
 * Rows are recycled through a view holder kept in the view tag, and getView rewrites each field on
 * every bind. Edit mode, set from outside, shows a checkbox on each row whose state comes from a
 * SparseBooleanArray keyed by position, and it moves the row's right padding onto an inner swipe
 * view. The adapter only stores the mode and the check states, so callers must refresh the list to
 * show changes.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class CachingVideoAdapter extends BaseAdapter {

    /**
     * Used for string and drawable lookups while binding, and passed to the holder's updateStatus.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<VideoDownloadRecord> records;
    /**
     * Checkbox state by position, seeded with false for 0 to size-1. SparseBooleanArray.get
     * returns false for a position with no entry, so positions added later read as unchecked.
     */
    private SparseBooleanArray checkedStates;
    private boolean editMode;

    public CachingVideoAdapter(Context context, List<VideoDownloadRecord> records) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;
        checkedStates = new SparseBooleanArray();
        for (int i = 0; i < records.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    @Override
    public int getCount() {
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CachingVideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_caching_video, null);
            holder = new CachingVideoViewHolder();
            holder.cover = (MilalioImageView) convertView.findViewById(R.id.iv_video_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_video_cache_status);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_video_cache_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete_check);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pb_caching);
            holder.divider = (LineView) convertView.findViewById(R.id.divider_line);
            holder.swipeView = (LinearLayout) convertView.findViewById(R.id.swipe_view);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (CachingVideoViewHolder) convertView.getTag();
        }

        VideoDownloadRecord record = records.get(position);
        holder.titleView.setText(record.getTitle());
        GlideUtil.load(convertView.getContext(), record.getThumb_url())
                .apply(
                        new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)))
                ).into(holder.cover);

        // The downloaded size is formatted with one decimal and the total with none, both after
        // narrowing to int. The two are filled into the caching-size template.
        holder.sizeView.setText(context.getString(R.string.mine_video_caching_size, CacheUtils.formatSizeOneDecimal(record.getAlreadySize().intValue()), CacheUtils.formatSizeNoDecimal(record.getTotalSize().intValue())));
        // Progress is the downloaded fraction scaled to percent and truncated: 30 of 120 gives
        // 0.25 and so 25. The float cast makes the division fractional. A total of 0 or less sets
        // 0, which avoids dividing by zero.
        if (record.getTotalSize().intValue() > 0) {
            float progress = (float) record.getAlreadySize().intValue() / record.getTotalSize().intValue();
            holder.progressBar.setProgress((int) (progress * 100));
        } else {
            holder.progressBar.setProgress(0);
        }

        // The state code sets the status text, icon, text colors and progress drawable; see
        // updateStatus.
        holder.updateStatus(context, record.getState());

        // divider
        holder.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // editMode
        if (editMode) {
            // In edit mode the checkbox shows the stored state, the row drops its 12 dp right
            // padding, and the swipe view takes 12 dp on its right instead. Outside edit mode the
            // row pads both sides by 12 dp and the swipe view pads none, so the visible right
            // margin stays the same either way.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedStates.get(position));
            convertView.setPadding(DensityUtils.dpToPx(12.0), 0, 0, 0);
            holder.swipeView.setPadding(0, 0, DensityUtils.dpToPx(12.0), 0);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            convertView.setPadding(DensityUtils.dpToPx(12.0), 0, DensityUtils.dpToPx(12.0), 0);
            holder.swipeView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Only stores the flag; rows change on their next getView, such as after notifyDataSetChanged.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live array, so changes to it show on the next bind.
     */
    public SparseBooleanArray getCheckedStates() {
        return checkedStates;
    }

    /**
     * Replaces the array read by getView; positions missing from it read as unchecked.
     */
    public void setCheckedStates(SparseBooleanArray checkedStates) {
        this.checkedStates = checkedStates;
    }

    /**
     * Holds one row's views between binds. updateStatus changes only these views.
     */
    static class CachingVideoViewHolder {
        private MilalioImageView cover;
        private TextView titleView;
        private TextView statusView;
        private TextView sizeView;
        private CheckBox checkBox;
        private ProgressBar progressBar;
        private LineView divider;
        private LinearLayout swipeView;
        private ImageView statusIcon;

        /**
         * States 0, 3 and 4 each set grey status and size text and the normal progress drawable,
         * and they differ only in the string and icon. State 2 sets its own string, red size text,
         * no icon, no cover color filter and the failed drawable, and it leaves the status text
         * color unchanged. Any other code changes nothing, so a recycled row keeps whatever status
         * it showed last. A new drawable is fetched from resources on every call.
         */
        public void updateStatus(Context context, int state) {
            switch (state) {
                case 0:
                    statusView.setText(R.string.mine_video_cache_status_started);
                    statusIcon.setImageResource(R.mipmap.ic_video_downloading);
                    statusView.setTextColor(Color.parseColor("#b3b3b3"));
                    sizeView.setTextColor(Color.parseColor("#b3b3b3"));
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cache_progress_color));
                    break;
                case 3:
                    statusView.setText(R.string.mine_video_cache_status_paused);
                    statusIcon.setImageResource(R.mipmap.ic_video_download_paused);
                    statusView.setTextColor(Color.parseColor("#b3b3b3"));
                    sizeView.setTextColor(Color.parseColor("#b3b3b3"));
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cache_progress_color));
                    break;
                case 2:
                    statusView.setText(R.string.mine_video_cache_status_failed);
                    sizeView.setTextColor(Color.parseColor("#FF412D"));
                    cover.setColorFilter(null);
                    statusIcon.setImageResource(0);
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cache_progress_color_failed));
                    break;
                case 4:
                    statusView.setText(R.string.mine_video_cache_status_pending);
                    statusIcon.setImageResource(R.mipmap.ic_video_download_pending);
                    statusView.setTextColor(Color.parseColor("#b3b3b3"));
                    sizeView.setTextColor(Color.parseColor("#b3b3b3"));
                    progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.cache_progress_color));
                    break;
                default:
                    break;
            }
        }
    }
}
