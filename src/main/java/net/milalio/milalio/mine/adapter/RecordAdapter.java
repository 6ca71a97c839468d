/*
 * Lists watched videos from the play record store, each with cover, name and how far playback got.
 * Selection lives in selectionMap, keyed by row position and filled with false for every record at
 * construction. The screen reads or replaces the map through the getter and setter, and counts
 * chosen rows with getSelectedCountImpl. The flag set by setAllSelected only decides whether check
 * boxes are visible.
 */
package net.milalio.milalio.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.db.videorecord.VideoRecord;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * Rows of MyVideoRecordFragment: each watched video with where playing stopped. In edit mode
 * (setAllSelected(true)) every row shows its check box; the selection is kept by row position.
 */
public class RecordAdapter extends ListDataAdapter<VideoRecord> {

    /**
     * Keyed by position, not by record. After a removal, later records shift onto keys that still
     * hold the old rows' choices unless the map is rebuilt.
     */
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();
    private boolean editMode;

    public RecordAdapter(Context context, List<VideoRecord> records) {
        // An ArrayList is kept as it is, so the screen's list and the adapter share rows; any
        // other List is copied.
        super(context, records instanceof ArrayList ? (ArrayList<VideoRecord>) records : new ArrayList<>(records));
        for (int i = 0; i < records.size(); i++) {
            selectionMap.put(i, false);
        }
    }

    public HashMap<Integer, Boolean> getSelectionMap() {
        return selectionMap;
    }

    public void setSelectionMap(HashMap<Integer, Boolean> selectionMap) {
        this.selectionMap = selectionMap;
    }

    /** Shows (true) or hides the rows' check boxes. */
    public void setAllSelected(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Counts TRUE values only, and a null value counts as unselected; for example {0:true,
     * 1:false, 2:true} gives 2.
     */
    public int getSelectedCountImpl() {
        int count = 0;
        for (Boolean selected : selectionMap.values()) {
            if (Boolean.TRUE.equals(selected)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cached_video, parent, false);
        }
        VideoRecord record = getItem(position);
        ((MilalioImageView) convertView.findViewById(R.id.iv_video_icon)).setImageUrl(record.getCover_url());
        ((TextView) convertView.findViewById(R.id.tv_video_title)).setText(record.getVideo_name());
        // A null position means the video was never played and shows the not-watched text.
        // Otherwise formatDuration renders it into the playing-record string.
        Long played = record.getCurr_position();
        ((TextView) convertView.findViewById(R.id.tv_video_record_time)).setText(played == null
                ? context.getString(R.string.mine_video_not_watch)
                : context.getString(R.string.mine_video_playing_record, DateUtils.formatDuration(played)));
        convertView.findViewById(R.id.tv_video_size).setVisibility(View.GONE);
        convertView.findViewById(R.id.divider_line).setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_delete_check);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Set on every bind so a recycled check box never keeps another row's state; a missing key
        // reads as unchecked.
        checkBox.setChecked(Boolean.TRUE.equals(selectionMap.get(position)));
        return convertView;
    }
}
