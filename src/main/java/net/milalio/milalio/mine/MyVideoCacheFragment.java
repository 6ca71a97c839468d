/*
 * Shows the user's video downloads as two lists, unfinished records (caching) and records in state
 * 1 (cached), along with storage usage and a start/pause-all button. initData loads both lists
 * from DownloadStatusHelper and builds urlIndexMap, which maps each caching URL to its row. It
 * then registers a DownloadStoreListener whose callbacks use that map to update progress and to
 * move state 1 records into the cached list. Edit mode, select-all and new downloads arrive as
 * EventBus messages, and deleting removes store records and files. Positions are cached in
 * urlIndexMap and in the adapters' selection maps, so every change to either list must be followed
 * by rebuildUrlIndex and the matching reset method before the next lookup.
 */
package net.milalio.milalio.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.mine.adapter.CachedAdapter;
import net.milalio.milalio.mine.adapter.CachingAdapter;
import net.milalio.milalio.mine.adapter.DownloadTaskManager;
import net.milalio.milalio.util.CacheUtils;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.video.download.DownloadStatusHelper;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NoScrollListView;

/**
 * 缓存的视频
 *
 */

public class MyVideoCacheFragment extends BaseFragment{

    LinearLayout cachingLayout;
    LinearLayout cachedLayout;
    FrameLayout storageLayout;
    LinearLayout startOrStopAllLayout;
    ImageView startOrStopAllIcon;
    TextView cachingText;
    TextView startOrStopAllText;
    TextView cachedText;
    TextView cacheStorageText;
    TextView deleteText;
    private NoScrollListView cachingListView;
    private NoScrollListView cachedListView;
    ProgressBar progressBar;
    private View lineView;
    RelativeLayout emptyLayout;
    CachingAdapter cachingAdapter;
    CachedAdapter cachedAdapter;
    List<VideoDownloadRecord> cachingRecords;
    List<VideoDownloadRecord> cachedRecords;
    /**
     * While true, item clicks toggle selection instead of resuming downloads; set by an
     * EDIT_MY_VIDEO_MSG with index 1 and cleared after a delete.
     */
    boolean isRecording; // 是否开始编辑模式
    boolean isSelectAll; // 是否全选
    /**
     * Set only by updateStartPauseAllButton from the manager's downloading count being zero; it
     * decides whether the bottom button calls startAll or pauseAll.
     */
    boolean allPaused; // 没有正在下载的任务
    /**
     * Sum of the checked rows in both adapters; drives the delete button label.
     */
    int selectedCount;
    int totalCount;
    DownloadTaskManager downloadManager;
    DownloadStatusHelper downloadStore;
    /**
     * Maps each caching record's URL to its current position in cachingRecords. It is rebuilt
     * after every insert or removal, because a stale position would update or remove the wrong
     * row. If two rows share a URL, the later position wins.
     */
    HashMap<String, Integer> urlIndexMap;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Registered for connectivity changes in initData. When the network is lost while the fragment
     * is attached, it changes the state of the in-memory caching rows and redraws the list and the
     * start/pause button. The store is not updated here.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isNetWorkAvailable = NetworkUtils.isNetworkAvailable(context);

            if(!isNetWorkAvailable && isAdded()){
                // 断网时把所有下载中的任务都暂停

                for(VideoDownloadRecord videoDownloadRecord : cachingRecords){
                    // States 3 and 0 become 2; every other state is left as is.
                    int state = videoDownloadRecord.getState().intValue();
                    if(state == 3 ||
                            state == 0){
                        videoDownloadRecord.setState(2);
                    }
                }

                cachingAdapter.notifyDataSetChanged();
                updateStartPauseAllButton();
            }
        }
    }

    /**
     * Receives DownloadStatusHelper callbacks once addListener and start have run in initData.
     * Each callback finds its row through urlIndexMap and does nothing for a URL that is not in
     * the caching list.
     */
    private DownloadStatusHelper.DownloadStoreListener downloadListener = new DownloadStatusHelper.DownloadStoreListener() {
        @Override
        public void onRecordsLoaded(List<VideoDownloadRecord> items) {
        }

        @Override
        public void onNewItemAdded(VideoDownloadRecord item) {
            // Creates the list, the map and the adapter if they are still null, so a callback that
            // arrives early still has a list and an adapter to update.
            if (cachingRecords == null) {
                cachingRecords = new ArrayList<>();
            }
            if (urlIndexMap == null) {
                urlIndexMap = new HashMap<>();
            }
            // The new item goes to the top, which moves every existing row down by one; that is
            // why the URL index and the selection map are rebuilt right after.
            cachingRecords.add(0, item);
            if (cachingAdapter == null) {
                cachingAdapter = new CachingAdapter(getContext(), cachingRecords);
                cachingListView.setAdapter(cachingAdapter);
            }
            rebuildUrlIndex();
            resetCachingSelection();
            cachingAdapter.notifyDataSetChanged();

        }

        @Override
        public void onItemProgress(String url, long diff, int speed) {
            // The store's record supplies the latest state and total size, while the row object
            // held in cachingRecords accumulates the downloaded bytes.
            VideoDownloadRecord item = downloadStore.getRecord(url);

            if (item == null) return;

            final Integer index = urlIndexMap.get(url);

            if (index == null) {
                return;
            }
            VideoDownloadRecord downloadRecord = cachingRecords.get(index);

            downloadRecord.setSpeed(speed);
            downloadRecord.decodeState(item.getState());
            // Keeps the larger of the two totals, so a smaller store value never shrinks a known
            // size; e.g. a row total of 500 and a store total of 0 stays 500.
            long totalSize = downloadRecord.getTotalSize() > item.getTotalSize() ? downloadRecord.getTotalSize() : item.getTotalSize();
            downloadRecord.setTotalSize(totalSize);
            // diff is the increment since the previous callback, so bytes are added rather than
            // copied; e.g. 1000 already downloaded plus a diff of 256 gives 1256.
            downloadRecord.setAlreadySize(downloadRecord.getAlreadySize() + diff);
            // Redraws just this row instead of refreshing the whole list on every progress tick.
            cachingAdapter.updateListViewItem(index, downloadRecord);
        }

        @Override
        public void onItemStateChanged(String url, VideoDownloadRecord item) {

            final Integer index = urlIndexMap.get(url);

            if (index == null) {
                return;
            }


            VideoDownloadRecord downloadRecord = cachingRecords.get(index);
            downloadRecord.refreshWith(item);
            downloadRecord.decodeState(item.getState());

            cachingAdapter.updateListViewItem(index, downloadRecord);

            int finalState = downloadRecord.getState().intValue();
            // 下载完成，移到已缓存列表
            if (finalState == 1) {
                // State 1 moves the record from the caching list to the top of the cached list.
                // The task is dropped from the manager, and both selection maps are reset to the
                // new list sizes. The URL index is rebuilt because every caching row after the
                // removed one moved up by one.
                downloadManager.removeTask(downloadRecord.getUrl());

                cachingRecords.remove(downloadRecord);
                cachedRecords.add(0, downloadRecord);
                resetCachingSelection();
                resetCachedSelection();
                if (cachedAdapter == null) {
                    cachedAdapter = new CachedAdapter(getContext(), cachedRecords);
                    cachedListView.setAdapter(cachedAdapter);
                } else {
                    cachedAdapter.notifyDataSetChanged();
                }

                cachingAdapter.notifyDataSetChanged();
                cachedLayout.setVisibility(View.VISIBLE);

                // The cached list now has at least one row, so the edit control is enabled.
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));

                // 更新url索引
                rebuildUrlIndex();
                updateStartPauseAllButton();
            }

        }

        @Override
        public void onItemsRemoved(List<String> urls) {
            // Records are collected first and removed in a second pass, because each removal
            // shifts the positions stored in urlIndexMap for the rows after it.
            List<VideoDownloadRecord> items = new ArrayList<>();
            for (String url : urls) {
                final Integer index = urlIndexMap.get(url);

                if (index != null) {
                    items.add(cachingRecords.get(index));
                }
            }
            // Each record is removed from the task manager and the store as well as from the list.
            for (VideoDownloadRecord r : items) {
                downloadManager.removeTask(r.getUrl());
                downloadStore.removeRecord(r.getUrl());
                cachingRecords.remove(r);
            }
            resetCachingSelection();

            cachingAdapter.notifyDataSetChanged();

            // 更新url索引
            rebuildUrlIndex();
        }

        @Override
        public void onItemAdded(String url, VideoDownloadRecord item) {

        }

        @Override
        public void onUserAdded(String url, VideoDownloadRecord item) {

        }

        @Override
        public void onSDCardChanged(String path) {

        }
    };

    /**
     * Registers on EventBus before building the view. initViews must run before initData, because
     * initData fills the views and attaches the adapters to the list views found there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_my_video_cache, container, false);
        initViews(view);
        initData();
        return view;
    }

    /**
     * Undoes the registrations made in initData. It then writes rows in state 4 or 2 back through
     * saveDownloadStates, which uses downloadStore, so releasing the store has to come last.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(networkReceiver);
        downloadManager.setTaskManagerListener(null);
        saveDownloadStates();
        downloadStore.release();
        downloadStore = null;
    }

    /**
     * The store must exist before records load, and both lists must be filled before the URL index
     * and the adapters are built from them.
     */
    private void initData() {
        // 初始化可用空间信息
        updateStorageInfo();

        downloadStore = new DownloadStatusHelper(getContext());

        cachingRecords = new ArrayList<>();
        cachedRecords = new ArrayList<>();
        loadCachingRecords();
        loadCachedRecords();
        rebuildUrlIndex();

        // The manager is a shared instance holding one listener, so it is replaced here and set
        // back to null in onDestroy.
        downloadManager = DownloadTaskManager.getInstance();
        downloadManager.setTaskManagerListener(new DownloadTaskManager.TaskManagerListener() {
            @Override
            public void onTaskRemoved(String url) {
                // List.remove matches by equals, so only a row equal to the store's record for
                // this URL is removed; the index is rebuilt because later rows move up.
                cachingRecords.remove(downloadStore.getRecord(url));
                cachingAdapter.notifyDataSetChanged();
                rebuildUrlIndex();
            }
        });

        // With nothing in progress, the caching header and the divider are hidden; a
        // VIDEO_DOWNLOAD_ADD event shows them again.
        if (cachingRecords.isEmpty()) {
            cachingLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        if (cachedRecords.isEmpty()) {
            cachedLayout.setVisibility(View.GONE);
        }

        cachingAdapter = new CachingAdapter(getContext(), cachingRecords);
        cachedAdapter = new CachedAdapter(getContext(), cachedRecords);

        cachingListView.setAdapter(cachingAdapter);
        cachedListView.setAdapter(cachedAdapter);

        cachingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isRecording) { // 编辑模式
                    boolean isChecked;
                    // The map is keyed by row position and is expected to hold an entry for every
                    // row; the reset methods fill each position with false.
                    isChecked = cachingAdapter.getSelectionMap().get(position);

                    // 点击item时，修改map里的value
                    cachingAdapter.getSelectionMap().put(position, !isChecked);
                    // 通知adapter
                    cachingAdapter.notifyDataSetChanged();

                    // 更新选中项的个数 并更新ui
                    selectedCount = cachedAdapter.getSelectedCountImpl()
                            + cachingAdapter.getSelectedCountImpl();
                    // E.g. 2 checked caching rows and 1 checked cached row give 3 on the label; a
                    // count of 0 falls back to the plain delete text.
                    deleteText.setText(selectedCount <= 0 ? getString(R.string.delete) : getString(R.string.mine_video_delete_str, selectedCount));
                } else { // 普通模式继续缓存

                    // Outside edit mode, a tap checks free space and then asks for confirmation;
                    // confirming calls startAll, which resumes every caching row, not only the
                    // tapped one.
                    VideoDownloadRecord record = cachingRecords.get(position);
                    if (hasEnoughMemory(record)) {
                        showCacheWarning(record);
                    }
                }

            }
        });
        cachedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cached rows react only in edit mode; outside it a tap does nothing here.
                if (isRecording) { // 编辑模式

                    boolean isChecked;
                    isChecked = cachedAdapter.getSelectionMap().get(position);
                    // 点击item时，修改map里的value
                    cachedAdapter.getSelectionMap().put(position, !isChecked);
                    // 通知adapter
                    cachedAdapter.notifyDataSetChanged();

                    // 更新选中项的个数
                    selectedCount = cachedAdapter.getSelectedCountImpl()
                            + cachingAdapter.getSelectedCountImpl();
                    deleteText.setText(selectedCount <= 0 ? getString(R.string.delete) : getString(R.string.mine_video_delete_str, selectedCount));

                }
            }
        });

        // The header counts are set here and set again after deletions and after a download is
        // added.
        cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
        cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));
        updateEmptyState();

        // 监听下载
        downloadStore.addListener(downloadListener);
        downloadStore.start();
        // 监听网络状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        // Unregistered in onDestroy through the same context.
        getContext().registerReceiver(networkReceiver, filter);

        // Sets allPaused from the manager's current count, so the first tap on the bottom button
        // runs the matching action.
        updateStartPauseAllButton();
    }

    private void initViews(View view) {
        cachingLayout = (LinearLayout) view.findViewById(R.id.ll_video_caching);
        cachedLayout = (LinearLayout) view.findViewById(R.id.ll_video_cached);
        storageLayout = (FrameLayout) view.findViewById(R.id.fl_storage);
        startOrStopAllLayout = (LinearLayout) view.findViewById(R.id.ll_start_or_stop_all);
        startOrStopAllIcon = (ImageView) view.findViewById(R.id.iv_start_or_stop_all);
        cachingText = (TextView) view.findViewById(R.id.tv_caching);
        startOrStopAllText = (TextView) view.findViewById(R.id.tv_start_or_stop_all);
        cachedText = (TextView) view.findViewById(R.id.tv_cached);
        cacheStorageText = (TextView) view.findViewById(R.id.tv_cache_storage);
        deleteText = (TextView) view.findViewById(R.id.tv_delete);
        cachingListView = (NoScrollListView) view.findViewById(R.id.lv_caching);
        cachedListView = (NoScrollListView) view.findViewById(R.id.lv_cached);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        lineView = view.findViewById(R.id.line_view);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.ry_empty);
        // The delete button starts hidden and is shown only in edit mode.
        deleteText.setVisibility(View.GONE);

        // Deletes every checked row in both lists by removing the store entries and save folders,
        // then the list rows. It then refreshes the URL index, the counts and the empty view, and
        // leaves edit mode.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<VideoDownloadRecord> caching = new ArrayList<>();
                List<VideoDownloadRecord> cached = new ArrayList<>();

                // 组装要删除的Caching项
                for (int i = 0; i < cachingAdapter.getSelectionMap().size(); i++) {
                    // Rows are collected by position before anything is removed, so each position
                    // still matches the list.
                    if (cachingAdapter.getSelectionMap().get(i)) {
                        caching.add(cachingRecords.get(i));
                    }
                }

                // totalCount is recomputed by updateEmptyState further down.
                selectedCount = 0;
                totalCount = 0;
                deleteRecords(caching);
                cachingRecords.removeAll(caching);
                caching.clear();

                // 组装要删除的Cached项
                for (int i = 0; i < cachedAdapter.getSelectionMap().size(); i++) {
                    if (cachedAdapter.getSelectionMap().get(i)) {
                        cached.add(cachedRecords.get(i));
                    }
                }
                deleteRecords(cached);
                cachedRecords.removeAll(cached);
                cached.clear();

                // The edit control is disabled here; if rows remain and this page is visible,
                // updateEmptyState below posts enabled again.
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));

                // 更新url索引
                rebuildUrlIndex();

                cachingAdapter.notifyDataSetChanged();
                cachedAdapter.notifyDataSetChanged();
                updateEmptyState();
                // 更新资源计数
                cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
                cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));
                // 更新底部删除计数
                deleteText.setText(getString(R.string.delete));
                // Leaving edit mode brings back the storage bar and the start/pause row that
                // entering it hid.
                if (isRecording) {
                    isRecording = false;
                    // 置为false
                    cachingAdapter.setAllSelected(false);
                    cachedAdapter.setAllSelected(false);
                    // 隐藏删除按钮
                    deleteText.setVisibility(View.GONE);
                    storageLayout.setVisibility(View.VISIBLE);
                    startOrStopAllLayout.setVisibility(View.VISIBLE);
                    updateStartPauseAllButton();

                }
            }
        });
        startOrStopAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts everything when the manager reported no downloads at the last button
                // update, and pauses everything otherwise.
                if (allPaused) {
                    startAll();
                } else {
                    pauseAll();
                }
            }
        });

        cachingListView.setFocusable(false);
        cachedListView.setFocusable(false);
    }

    /**
     * Builds a separate record with the same values, so pauseAll can give the manager an object
     * that later changes to the list row do not reach. Only the fields listed are set; speed keeps
     * the new object's default.
     */
    final VideoDownloadRecord copyRecord(VideoDownloadRecord videoDownloadRecord) {
        VideoDownloadRecord copy = new VideoDownloadRecord();
        copy.setId(videoDownloadRecord.getId());
        copy.setUserId(videoDownloadRecord.getUserId());
        copy.setTitle(videoDownloadRecord.getTitle());
        copy.setOriginalUrl(videoDownloadRecord.getOriginalUrl());
        copy.setUrl(videoDownloadRecord.getUrl());
        copy.setSave_path(videoDownloadRecord.getSave_path());
        copy.setThumb_url(videoDownloadRecord.getThumb_url());
        copy.setState(videoDownloadRecord.getState());
        copy.setAlreadySize(videoDownloadRecord.getAlreadySize());
        copy.setTotalSize(videoDownloadRecord.getTotalSize());
        copy.setCreateTime(videoDownloadRecord.getCreateTime());
        copy.setUpdateTime(videoDownloadRecord.getUpdateTime());
        return copy;
    }

    /**
     * For each record, removes the store entry, deletes its save path and posts
     * VIDEO_CACHE_DELETE_SUCCESS with the record id. Storage info is refreshed once after the
     * loop, and null or empty input returns without any refresh.
     */
    private void deleteRecords(List<VideoDownloadRecord> items) {
        if (items == null || items.isEmpty()) return;
        for (VideoDownloadRecord bean : items) {
            downloadStore.removeRecord(bean.getUrl());
            // 删除文件夹所有东西
            CacheUtils.deleteFile(bean.getSave_path());
            EventBus.getDefault().post(new EventMsg<>(EventMsg.VIDEO_CACHE_DELETE_SUCCESS, bean.getId()));
        }
        updateStorageInfo();
    }
    /**
     * Writes the value for every row of both adapters, then sets selectedCount straight from the
     * row counts; e.g. 2 caching rows and 3 cached rows selected give 5.
     */
    private void setAllSelected(boolean value) {
        for (int i = 0; i < cachingAdapter.getCount(); i++) {
            cachingAdapter.getSelectionMap().put(i, value);
        }
        for (int i = 0; i < cachedAdapter.getCount(); i++) {
            cachedAdapter.getSelectionMap().put(i, value);
        }
        cachingAdapter.notifyDataSetChanged();
        cachedAdapter.notifyDataSetChanged();

        // 改变并增加选中项的个数
        selectedCount = value ? cachingAdapter.getCount() + cachedAdapter.getCount() : 0;
        deleteText.setText(selectedCount <= 0 ? getString(R.string.delete) : getString(R.string.mine_video_delete_str, selectedCount));
    }

    /**
     * Compares the record's total size with the available space and returns false only if the
     * total is larger, so equal sizes pass. On failure it shows a toast; if the row is in state 3,
     * it sets state 2 on both the row and the store. E.g. a total of 800 with 500 available gives
     * false.
     */
    private boolean hasEnoughMemory(VideoDownloadRecord record) {
        boolean hasEnough = true;

        long canUsed = CacheUtils.getAvailableSize();
        if (record.getTotalSize().longValue() > canUsed) {
            hasEnough = false;
            ToastUtil.showToast(getContext(), getString(R.string.mine_video_cache_memory_not_enough));

            if (record.getState().intValue() == 3) {
                record.setState(2);
                downloadStore.updateState(record.getUrl(), 2);
                cachingAdapter.notifyDataSetChanged();
            }
            updateStartPauseAllButton();
        }

        return hasEnough;
    }

    /**
     * Asks before resuming. The space check runs again when the user confirms, against the space
     * available at that moment.
     */
    private void showCacheWarning(final VideoDownloadRecord record) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.mine_video_caching_hints));
        fragment.setPositiveButton(getString(R.string.caching), new MLAlertDialogFragment.OnClickListener() {
            @Override
            public void onClick(DialogFragment dialog) {
                if (hasEnoughMemory(record)) {
                    startAll();
                }
            }
        });
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.show(getFragmentManager(), "dialog_network_warn_video_cache");
    }

    /**
     * Starts all downloads only when given true; the edit-mode handler passes false, so entering
     * edit mode starts nothing.
     */
    private void handleRecordingState(boolean isRecording) {
        if (isRecording) {
            startAll();
        }
    }
    /**
     * Shows used space as a percentage of the total, truncated by the int cast; e.g. a total of
     * 1000 with 250 available gives 750 used and a progress of 75. A total of 0 sets the progress
     * to 0 instead of dividing.
     */
    final void updateStorageInfo() {
        long total = CacheUtils.getTotalSize();
        long canUsed = CacheUtils.getAvailableSize();
        long used = total - canUsed;
        if (total == 0) {
            progressBar.setProgress(0);
        } else {
            progressBar.setProgress((int) ((double) used / total * 100));
        }
        String usedSize = CacheUtils.formatSize(used);
        String canUsedSize = CacheUtils.formatSize(canUsed);

        cacheStorageText.setText(getString(R.string.mine_video_cache_percent, usedSize, canUsedSize));
    }
    /**
     * Recomputes totalCount from both lists and toggles the empty view. The edit-enable event is
     * posted only while getUserVisibleHint is true.
     */
    private void updateEmptyState() {

        totalCount = cachingRecords.size() + cachedRecords.size();
        if (totalCount > 0) {
            emptyLayout.setVisibility(View.GONE);
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
            }

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
            }
        }
    }
    /**
     * Edit and select-all messages apply here only when their "index" is 1; the record fragment
     * reacts to index 0. VIDEO_DOWNLOAD_ADD and VIDEO_RECORD_ADD are handled regardless of index.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {

        if (msg == null) {
            return;
        }
        if (msg.getType() == EventMsg.EDIT_MY_VIDEO_MSG) {// 是否开始编辑模式

            // The payload is expected to be a HashMap holding an Integer "index" and a Boolean
            // "isRecording".
            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.getMessage();
            int index = (int) hashMap.get("index");
            if (index == 1) {
                isRecording = (boolean) hashMap.get("isRecording");
                // Entering edit mode checks every row in both adapters and replaces the storage
                // and start/pause rows with the delete button.
                if (isRecording) {
                    cachingAdapter.setAllSelected(true);
                    cachedAdapter.setAllSelected(true);
                    // 显示删除按钮
                    deleteText.setVisibility(View.VISIBLE);
                    storageLayout.setVisibility(View.GONE);
                    startOrStopAllLayout.setVisibility(View.GONE);
                    cachedAdapter.notifyDataSetChanged();
                    handleRecordingState(false);
                    cachingAdapter.notifyDataSetChanged();
                } else {
                    // 置为false
                    cachingAdapter.setAllSelected(false);
                    cachedAdapter.setAllSelected(false);
                    // 隐藏删除按钮
                    deleteText.setVisibility(View.GONE);
                    storageLayout.setVisibility(View.VISIBLE);
                    startOrStopAllLayout.setVisibility(View.VISIBLE);
                    // 删除按钮计数value
                    setAllSelected(false);
                    updateStartPauseAllButton();
                }
            }
        } else if (msg.getType() == 504) {// 是否全选

            HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.getMessage();
            int index = (int) hashMap.get("index");
            if (index == 1) {
                isSelectAll = (boolean) hashMap.get("isSelectAll");
                setAllSelected(isSelectAll);
            }
        } else if (msg.getType() == EventMsg.VIDEO_DOWNLOAD_ADD) {

            // The message carries the record id as a decimal string; a non-numeric string makes
            // parseInt throw.
            String string = (String) msg.getMessage();
            int recordId = Integer.parseInt(string);
            VideoDownloadRecord videoDownloadRecord = downloadStore.getRecordById(recordId);
            if (videoDownloadRecord != null) {
                // Unlike onNewItemAdded, this appends at the end, so existing positions stay
                // valid, but the new row still needs a selection entry and an index entry.
                cachingRecords.add(videoDownloadRecord);
                resetCachingSelection();
                rebuildUrlIndex();
                cachingLayout.setVisibility(RelativeLayout.VISIBLE);
                lineView.setVisibility(RelativeLayout.VISIBLE);
                emptyLayout.setVisibility(RelativeLayout.GONE);
                cachingAdapter.notifyDataSetChanged();
                cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));

                totalCount = cachingRecords.size() + cachedRecords.size();
                updateStartPauseAllButton();
                if (getUserVisibleHint()) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
                }
            }
        } else if (msg.getType() == EventMsg.VIDEO_RECORD_ADD) {
            // Reloads the cached list from the store.
            reloadCachedRecords();
        }
    }
    /**
     * Replaces the caching selection map with one false entry per current row, so every position a
     * click handler reads exists; e.g. 3 rows give the keys 0, 1 and 2. cachingAdapter must
     * already exist.
     */
    final void resetCachingSelection() {
        HashMap<Integer, Boolean> selectMap = new HashMap<>();
        for (int i = 0; i < cachingRecords.size(); i++) {
            selectMap.put(i, false);
        }
        cachingAdapter.setSelectionMap(selectMap);
    }

    /**
     * Same as resetCachingSelection, applied to the cached list and its adapter.
     */
    final void resetCachedSelection() {
        HashMap<Integer, Boolean> selectMap = new HashMap<>();
        for (int i = 0; i < cachedRecords.size(); i++) {
            selectMap.put(i, false);
        }
        cachedAdapter.setSelectionMap(selectMap);
    }

    /**
     * Sets every caching row to state 4 and hands a copy of each to the manager. It then asks the
     * manager to pause everything against the store and refreshes the button from the manager's
     * count.
     */
    final void pauseAll() {
        for (VideoDownloadRecord bean : cachingRecords) {
            bean.setState(4);
            downloadManager.updateTask(copyRecord(bean));
        }
        cachingAdapter.notifyDataSetChanged();
        downloadManager.pauseAll(downloadStore);
        updateStartPauseAllButton();
    }

    /**
     * The manager starts everything with state 3, and each row is then set to 3 so the list
     * matches.
     */
    final void startAll() {
        downloadManager.startAll(downloadStore, 3);
        for (VideoDownloadRecord bean : cachingRecords) {
            bean.setState(3);
        }
        cachingAdapter.notifyDataSetChanged();
        updateStartPauseAllButton();
    }
    /**
     * 保存缓存下载状态
     */
    private void saveDownloadStates() {
        // Only rows in state 4 or 2 are written back; rows in any other state are left unchanged
        // in the store.
        for (VideoDownloadRecord bean : cachingRecords) {
            if (bean.getState().intValue() == 4) {
                downloadStore.updateState(bean.getUrl(), 4);
            } else if (bean.getState().intValue() == 2) {
                downloadStore.updateState(bean.getUrl(), 2);
            }
        }
    }
    /**
     * 加载缓存中视频数据
     */
    private void loadCachingRecords() {
        // Takes every stored record except those in state 1, keeping the store's order; state 1
        // records are loaded by loadCachedRecords.
        List<VideoDownloadRecord> records = downloadStore.getAllRecords();
        if (records == null || records.isEmpty()) {
            return;
        }
        for (VideoDownloadRecord record : records) {
            if (record.getState().intValue() == 1) {
                continue;
            }
            cachingRecords.add(record);
        }
    }
    /**
     * 加载已缓存数据
     */
    private void loadCachedRecords() {
        // Appends into the existing list object, so an adapter already holding it sees the new
        // rows after a refresh.
        List<VideoDownloadRecord> records = downloadStore.getRecordsByState(1);
        if (records == null || records.isEmpty()) {
            return;
        }
        for (VideoDownloadRecord record : records) {
            cachedRecords.add(record);
        }
    }
    /**
     * 重新构造IndexMap
     */
    final void rebuildUrlIndex() {
        // Rebuilds from scratch, so an insert or removal anywhere in the list is covered; e.g.
        // removing row 0 from [a, b, c] maps b to 0 and c to 1.
        if (urlIndexMap == null) {
            urlIndexMap = new HashMap<>();
        } else {
            urlIndexMap.clear();
        }
        for (int i = 0; i < cachingRecords.size(); i++) {
            urlIndexMap.put(cachingRecords.get(i).getUrl(), i);
        }
    }
    /**
     * 更新整体暂停开始状态
     */
    final void updateStartPauseAllButton() {

        // Uses the manager's downloading count rather than the row states; a count of zero shows
        // the start label and sets allPaused.
        int count = downloadManager.getDownloadingCount();

        if (count == 0) {
            startOrStopAllText.setText(getString(R.string.mine_video_all_start));
            startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_caching);
            allPaused = true;
        } else {
            startOrStopAllText.setText(getString(R.string.mine_video_all_pause));
            startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_paused);
            allPaused = false;
        }
    }

    /**
     * Refills the cached list in place, so the adapter keeps the same list reference, then resets
     * the selections and the empty view.
     */
    private void reloadCachedRecords() {

        cachedRecords.clear();
        loadCachedRecords();
        resetCachedSelection();
        cachedAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * May be called before onCreateView, when the adapters are still null; in that case the
     * empty-view update is skipped and only the page event is logged.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (cachingAdapter != null && cachedAdapter != null) {
                if (cachingAdapter.getCount() > 0 || cachedAdapter.getCount() > 0) {

                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
                    emptyLayout.setVisibility(RelativeLayout.GONE);

                } else {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
                    emptyLayout.setVisibility(RelativeLayout.VISIBLE);

                }
            }
            onEvent("my_video_cache", "");
        }
    }
}
