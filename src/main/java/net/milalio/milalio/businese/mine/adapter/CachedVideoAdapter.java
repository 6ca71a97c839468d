/*
 * Fills a list of downloaded videos, one row per record, with its title, a rounded cover, a
 * rounded size and a play-progress line that is looked up for each row as it binds. Rows are
 * recycled through a view holder kept in the view tag, so getView rewrites every field on each
 * bind. An edit mode, switched from outside, shows a checkbox on each row whose state is read from
 * a map keyed by position that callers can read or replace. The adapter only stores the mode and
 * the map, so callers must refresh the list for changes to appear.
 */
package net.milalio.milalio.businese.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.cn.glidelib.GlideUtil;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.db.videorecord.VideoRecord;
import net.milalio.milalio.db.videorecord.VideoRecordDBManager;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class CachedVideoAdapter extends BaseAdapter {

    /**
     * The list reference is kept as given. getCount treats null as empty, but the constructor
     * walks the list to seed the check map, so it needs a non-null list.
     */
    private LayoutInflater inflater;
    private List<VideoDownloadRecord> records;
    /**
     * Checkbox state by row position, seeded with false for positions 0 to size-1. It is keyed by
     * position, not by record, so reordering the list does not move the ticks.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private boolean editMode;

    public CachedVideoAdapter(Context context, List<VideoDownloadRecord> records) {
        inflater = LayoutInflater.from(context);
        this.records = records;
        initCheckStates();
    }

    private void initCheckStates() {
        checkedStates = new HashMap<>();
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
        CachedVideoViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cached_video, null);
            holder = new CachedVideoViewHolder();
            holder.cover = (MilalioImageView) convertView.findViewById(R.id.iv_video_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
            holder.recordTimeView = (TextView) convertView.findViewById(R.id.tv_video_record_time);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_video_size);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete_check);
            holder.divider = (LineView) convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (CachedVideoViewHolder) convertView.getTag();
        }

        // Every field is set on each bind because a recycled row still shows the previous record's
        // data.
        VideoDownloadRecord record = records.get(position);
        holder.titleView.setText(record.getTitle());
        GlideUtil.load(convertView.getContext(), record.getThumb_url())
                .apply(
                        new RequestOptions()
                                .transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dpToPx(4.0)))
                ).into(holder.cover);

        // getTotalSize is boxed; intValue narrows it to int before the rounded size text is
        // formatted.
        holder.sizeView.setText(CacheUtils.formatSizeRounded(record.getTotalSize().intValue()));
        // An empty result means no play record exists for this video, which selects the
        // not-watched text. Otherwise the formatted position goes into the playing-record
        // template.
        String playProgress = getPlayProgressText(record);
        if (TextUtils.isEmpty(playProgress)) {
            holder.recordTimeView.setText(R.string.mine_video_not_watch);
        } else {
            holder.recordTimeView.setText(parent.getContext().getString(R.string.mine_video_playing_record, playProgress));
        }

        // The first row shows no divider; every later row shows one.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // editMode
        if (editMode) {
            // In edit mode the checkbox shows the stored state and the row loses its 12 dp right
            // padding. Outside edit mode the checkbox is hidden and both sides get 12 dp. get
            // unboxes the map value, so every shown position needs an entry.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedStates.get(position));
            convertView.setPadding(DensityUtils.dpToPx(12.0), 0, 0, 0);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            convertView.setPadding(DensityUtils.dpToPx(12.0), 0, DensityUtils.dpToPx(12.0), 0);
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
     * Returns the live map, so a caller that flips an entry changes what the next bind shows.
     */
    public HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    /**
     * Replaces the map used by getView. The new map must hold an entry for each position bound in
     * edit mode.
     */
    public void setCheckedStates(HashMap<Integer, Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    static class CachedVideoViewHolder {
        private MilalioImageView cover;
        private TextView titleView;
        private TextView recordTimeView;
        private TextView sizeView;
        private CheckBox checkBox;
        private LineView divider;
    }

    /**
     * Queries the play record by the download's user id and id on every bind. A missing record
     * gives the empty string; otherwise the current position is formatted as a duration.
     */
    private String getPlayProgressText(VideoDownloadRecord record) {
        VideoRecord playRecord = VideoRecordDBManager.getInstance().loadByUrl(record.getUserId(), record.getId());
        return playRecord == null ? "" : DateUtils.formatDuration(playRecord.getCurr_position().longValue());
    }
}
