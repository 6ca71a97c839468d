/*
 * Lists the current account's play records from VideoRecordDBManager and lets them be deleted in
 * an edit mode driven by EventBus messages whose index is 0. records is the adapter's own list and
 * is refilled in place on pull-to-refresh or VIDEO_RECORD_ADD, and the adapter's position-keyed
 * selection map is reset each time. Deleting stamps a deleteAt time on each checked record, saves
 * them in one batch update and then drops them from the list.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.db.videorecord.VideoRecord;
import net.milalio.milalio.db.videorecord.VideoRecordDBManager;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.RecordAdapter;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CustomSwipeToRefresh;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class MyVideoRecordFragment extends BaseFragment {

    CustomSwipeToRefresh refreshLayout;
    private SwipeMenuListView recordListView;
    RelativeLayout emptyLayout;
    RecordAdapter recordAdapter;
    List<VideoRecord> records;
    TextView deleteText;
    boolean isRecording; // 是否开始编辑模式
    boolean isSelectAll; // 是否全选
    /**
     * Number of checked rows shown on the delete button.
     */
    int selectedCount;

    private void initData() {
        records = new ArrayList<>();
        records.addAll(VideoRecordDBManager.getInstance().getAll(String.valueOf(AccountUtil.getUserId())));
        recordAdapter = new RecordAdapter(getContext(), records);
        recordListView.setRecord(true);
        recordListView.setAdapter(recordAdapter);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isRecording) {// 编辑模式
                    boolean isCheck;

                    // The selection map is keyed by row position and is expected to hold an entry
                    // for every row; resetSelection fills each position with false.
                    isCheck = recordAdapter.getSelectionMap().get(position);

                    // 点击item时，修改map里的value
                    recordAdapter.getSelectionMap().put(position, !isCheck);
                    // 通知adapter
                    recordAdapter.notifyDataSetChanged();

                    // 更新选中项的个数
                    selectedCount = recordAdapter.getSelectedCountImpl();
                    // E.g. 2 checked rows show a delete label with 2; a count of 0 falls back to
                    // the plain delete text.
                    deleteText.setText(selectedCount <= 0 ? getString(R.string.delete) : getString(R.string.mine_video_delete_str, selectedCount));

                }
            }
        });

        // The reload reads the database synchronously, so the spinner is stopped as soon as it
        // returns.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadRecords();

                refreshLayout.setRefreshing(false);
            }
        });
        updateEmptyState();

    }

    /**
     * Writes the value for every row, then sets selectedCount from the row count; e.g. 4 rows
     * selected give 4, and false gives 0.
     */
    private void setAllSelected(boolean value) {
        for (int i = 0; i < recordAdapter.getCount(); i++) {
            recordAdapter.getSelectionMap().put(i, value);
        }
        recordAdapter.notifyDataSetChanged();
        // 改变并增加选中项的个数
        selectedCount = value ? recordAdapter.getCount() : 0;
        deleteText.setText(selectedCount <= 0 ? getString(R.string.delete) : getString(R.string.mine_video_delete_str, selectedCount));
    }
    /**
     * Toggles between the list and the empty view; the edit-enable event is posted only while
     * getUserVisibleHint is true.
     */
    final void updateEmptyState() {

        if (recordAdapter.getCount() > 0) {
            emptyLayout.setVisibility(RelativeLayout.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
            }
        } else {
            emptyLayout.setVisibility(RelativeLayout.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
            }
        }
    }
    /**
     * One false entry per current row, so every position read by the click handler exists; e.g. 2
     * records give the keys 0 and 1.
     */
    final void resetSelection() {
        HashMap<Integer, Boolean> selectMap = new HashMap<>();
        for (int i = 0; i < records.size(); i++) {
            selectMap.put(i, false);
        }
        recordAdapter.setSelectionMap(selectMap);
    }

    /**
     * Refills the same list object the adapter holds, then resets the selection map to the new
     * size.
     */
    private void reloadRecords() {
        records.clear();
        records.addAll(VideoRecordDBManager.getInstance().getAll(String.valueOf(AccountUtil.getUserId())));
        resetSelection();
        recordAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one fragment instance, while unregistering
        // happens only in onDestroy, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_play_record, container, false);
        refreshLayout = (CustomSwipeToRefresh) view.findViewById(R.id.refreshlayout);
        recordListView = (SwipeMenuListView) view.findViewById(R.id.swipe_lv);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ry_empty);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoRecord> selected = new ArrayList<>();

                // 组装要删除的项
                for (int i = 0; i < recordAdapter.getSelectionMap().size(); i++) {
                    // Rows are read by position before removeAll, so each position still matches
                    // the list.
                    if (recordAdapter.getSelectionMap().get(i)) {
                        VideoRecord record = records.get(i);
                        // 标记为删除
                        record.setDeleteAt(System.currentTimeMillis());
                        selected.add(record);
                    }
                }
                // The records are only marked with a delete time and saved in one batch; the same
                // objects are then removed from the displayed list.
                VideoRecordDBManager.getInstance().updateBatch(selected);
                records.removeAll(selected);
                selected.clear();

                selectedCount = 0;
                recordAdapter.notifyDataSetChanged();
                updateEmptyState();

                // 删除按钮计数重置
                deleteText.setText(getString(R.string.delete));
                if (isRecording) {
                    // 退出编辑模式
                    isRecording = false;
                    // 置为false
                    recordAdapter.setAllSelected(false);
                    // 隐藏删除按钮
                    deleteText.setVisibility(View.GONE);
                    // 删除按钮计数value
                    setAllSelected(false);
                }
            }
        });
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Edit and select-all messages apply only when their "index" is 0; the cache fragment uses 1.
     * VIDEO_RECORD_ADD reloads the list whatever the index.
     */
    @Subscribe
    public void onEventMainThread(EventMsg<HashMap<String, Object>> msg) {

        if (msg == null) {
            return;
        }
        if (msg.getType() == EventMsg.EDIT_MY_VIDEO_MSG) {// 是否开始编辑模式

            HashMap<String, Object> hashMap = msg.getMessage();

            int index = (int) hashMap.get("index");
            if (index == 0) {
                isRecording = (boolean) hashMap.get("isRecording");
                if (isRecording) {
                    recordAdapter.setAllSelected(true);
                    // 显示删除按钮
                    deleteText.setVisibility(View.VISIBLE);
                    recordAdapter.notifyDataSetChanged();
                    refreshLayout.setClickable(false);

                } else {
                    // 置为false
                    recordAdapter.setAllSelected(false);
                    // 隐藏删除按钮
                    deleteText.setVisibility(View.GONE);

                    setAllSelected(false);
                    refreshLayout.setClickable(true);
                }
            }
        } else if (msg.getType() == 504) {// 是否全选

            HashMap<String, Object> hashMap = msg.getMessage();
            int index = (int) hashMap.get("index");
            if (index == 0) {
                isSelectAll = (boolean) hashMap.get("isSelectAll");
                setAllSelected(isSelectAll);
            }

        } else if (msg.getType() == EventMsg.VIDEO_RECORD_ADD) {
            reloadRecords();
        }
    }
    /**
     * When the page becomes visible, it logs a page event and, once the adapter exists, posts
     * whether there is anything to edit and toggles the empty view to match.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onEvent("my_video_history", "");
            if (recordAdapter != null) {
                if (recordAdapter.getCount() > 0) {

                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
                    emptyLayout.setVisibility(RelativeLayout.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
                    emptyLayout.setVisibility(RelativeLayout.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
