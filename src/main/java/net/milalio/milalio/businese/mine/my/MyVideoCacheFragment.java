/*
 * Shows the user's video downloads as two lists, rows still being fetched and rows already in the
 * cached list, and drives their downloads. initialize() loads records from a VideoDownloader,
 * splitting them on state 1, binds both lists to adapters that share the same List instances, and
 * wires click handlers, a download listener, a queue listener and a connectivity receiver. Row
 * clicks and the start/pause-all toggle set integer states on rows and push copies into the shared
 * VideoDownloadQueue, which drives the downloader. Downloader callbacks find rows through
 * urlPositions and move them between lists. Edit mode arrives over EventBus and enables
 * check-and-delete, and onDestroy unregisters everything and writes row states back before
 * stopping the downloader.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.mine.adapter.CachedVideoAdapter;
import net.milalio.milalio.businese.mine.adapter.CachingVideoAdapter;
import net.milalio.milalio.businese.mine.adapter.VideoDownloadQueue;
import net.milalio.milalio.businese.video.VideoDetailsActivity;
import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.CacheUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.MineEmptyView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NoScrollListView;

public class MyVideoCacheFragment extends BaseFragment {
    private LinearLayout cachingLayout;
    private LinearLayout cachedLayout;
    private FrameLayout storageLayout;
    private LinearLayout startOrStopAllLayout;
    private ImageView startOrStopAllIcon;
    private TextView cachingText;
    private TextView startOrStopAllText;
    private TextView cachedText;
    private TextView cacheStorageText;
    private TextView deleteText;
    private NoScrollListView cachingListView;
    private NoScrollListView cachedListView;
    private ProgressBar progressBar;
    private View lineView;
    private MineEmptyView emptyView;
    /**
     * Edit (check-and-delete) mode flag, set only from the "isRecording" entry of an
     * EDIT_MY_VIDEO_MSG event and cleared after a delete; both list click handlers branch on it.
     */
    private boolean isRecording;
    /**
     * Mirrors the start/pause-all label: true means the label offers "start all".
     * updateAllToggleState recomputes it from the queue size, and the toggle click flips it before
     * acting.
     */
    private boolean allPaused;
    /**
     * Number of checked rows across both lists, kept in step with the adapters' checked states by
     * the click handlers, setAllSelected and the delete handler.
     */
    private int selectedCount;
    /**
     * Row count of both lists together, recomputed by updateEmptyState and on VIDEO_DOWNLOAD_ADD,
     * and decremented by selectedCount after a delete; reaching 0 there disables edit mode and
     * shows the empty view.
     */
    private int totalCount;
    private CachingVideoAdapter cachingAdapter;
    private CachedVideoAdapter cachedAdapter;
    /**
     * Rows not in state 1. The same instance is handed to cachingAdapter, so changes here show
     * after notifyDataSetChanged.
     */
    private List<VideoDownloadRecord> cachingRecords;
    /**
     * Rows in state 1, shared by instance with cachedAdapter; onStart inserts new rows at index 0.
     */
    private List<VideoDownloadRecord> cachedRecords;
    /**
     * Maps each caching row's url to its index in cachingRecords so downloader and queue callbacks
     * can find the row. Indexes shift on every add or remove, so rebuildUrlIndex must run after
     * each change: with [A, B, C] the map is {A:0, B:1, C:2}, and after removing A a stale lookup
     * of B would return index 1, now C.
     */
    private HashMap<String, Integer> urlPositions;
    private VideoDownloader downloadManager;
    /**
     * Obtained through getInstance(), so it outlives this fragment; its listener is cleared in
     * onDestroy.
     */
    private VideoDownloadQueue downloadQueue;
    private NetworkChangeReceiver networkReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard prevents a second registration when the view is recreated while the fragment
        // instance is still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_my_video_cache, container, false);
        // Views must be bound before initialize(), which writes to the storage bar, text labels
        // and list views.
        bindViews(view);
        initialize();
        return view;
    }

    private void bindViews(View view) {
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
        emptyView = (MineEmptyView) view.findViewById(R.id.mine_empty_view);

        // The delete button only appears in edit mode; the EDIT_MY_VIDEO_MSG handler makes it
        // visible.
        deleteText.setVisibility(View.GONE);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the click only shows a hint and leaves the lists and edit
                // mode as they are.
                if (selectedCount == 0) {
                    ToastUtils.show(getContext(), getString(R.string.mine_video_delete_hints));
                } else {
                    // Checked rows are collected first and removed afterwards, because removing
                    // while scanning would shift positions and misalign them with the adapters'
                    // position-keyed checked states.
                    List<VideoDownloadRecord> toDeleteCaching = new ArrayList<>();
                    List<VideoDownloadRecord> toDeleteCached = new ArrayList<>();
                    // get checked items
                    for (int i = 0; i < cachingRecords.size(); i++) {
                        if (cachingAdapter.getCheckedStates().get(i)) {
                            toDeleteCaching.add(cachingRecords.get(i));
                        }
                    }
                    for (int i = 0; i < cachedRecords.size(); i++) {
                        if (cachedAdapter.getCheckedStates().get(i)) {
                            toDeleteCached.add(cachedRecords.get(i));
                        }
                    }

                    // remove from source
                    cachingRecords.removeAll(toDeleteCaching);
                    // removeAll matches through the record's equals; the deleted rows are still
                    // held in the two toDelete lists for the file and record cleanup below.
                    cachedRecords.removeAll(toDeleteCached);

                    // reset check state
                    resetCachingSelection();
                    resetCachedSelection();
                    cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
                    startOrStopAllLayout.setVisibility(View.VISIBLE);
                    updateAllToggleState();
                    // Positions of the remaining caching rows changed, so the url index is rebuilt
                    // before any download callback reads it.
                    rebuildUrlIndex();

                    cachingAdapter.setEditMode(false);
                    cachedAdapter.setEditMode(false);
                    cachingAdapter.notifyDataSetChanged();
                    cachedAdapter.notifyDataSetChanged();
                    cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
                    if (cachingRecords.isEmpty()) {
                        cachingLayout.setVisibility(View.GONE);
                    }

                    cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));
                    if (cachedRecords.isEmpty()) {
                        cachedLayout.setVisibility(View.GONE);
                    }

                    // delete records and their files
                    deleteRecords(toDeleteCaching);
                    // Each deleted row loses its downloader record and saved file, and a
                    // VIDEO_CACHE_DELETE_SUCCESS event is posted with its id; storage info is
                    // refreshed once per non-empty list.
                    deleteRecords(toDeleteCached);

                    // For example, 5 rows with 2 checked leaves totalCount at 3; at 0 edit mode is
                    // disabled and the empty view is shown.
                    totalCount -= selectedCount;
                    selectedCount = 0;
                    deleteText.setText(getString(R.string.delete));
                    deleteText.setVisibility(View.GONE);
                    storageLayout.setVisibility(View.VISIBLE);
                    startOrStopAllText.setVisibility(View.VISIBLE);
                    isRecording = false;
                    // Tells the owner of the edit control that edit mode has ended, matching the
                    // isRecording reset above.
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EXIT_EDIT_MY_VIDEO_MSG, null));
                    if (totalCount == 0) {
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
                        emptyView.showEmptyDefault(R.string.mine_video_no_collect);
                    }
                }
            }
        });

        startOrStopAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before acting; each resume path that does not start caching,
                // dialog cancel or no network, flips it back so it still matches the label.
                allPaused = !allPaused;
                if (allPaused) {
                    startOrStopAllText.setText(getString(R.string.mine_video_all_start));
                    startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_caching);
                    pauseAllCaching();
                } else {
                    // Resuming requires a connection, and wifi starts immediately; any other
                    // connection first shows a confirmation dialog.
                    if (NetworkUtils.isConnected(getContext())) {
                        if (NetworkUtils.isWifi(getContext())) {
                            startOrStopAllText.setText(getString(R.string.mine_video_all_pause));
                            startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_paused);
                            startAllCaching();
                        } else {
                            // not on wifi, warn before caching over cellular data
                            MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                            dialog.setMessage(getString(R.string.mine_video_caching_hints));
                            dialog.setPositiveButton(getString(R.string.caching), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startOrStopAllText.setText(getString(R.string.mine_video_all_pause));
                                    startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_paused);
                                    startAllCaching();
                                }
                            });
                            dialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling undoes the earlier flip, so allPaused returns to
                                    // true and the "start all" label stays correct.
                                    allPaused = !allPaused;
                                }
                            });
                            dialog.show(getFragmentManager(), "dialog_network_warn_video_cache");
                        }
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.settings_network_connected_failed_tips));
                        allPaused = !allPaused;
                    }
                }
            }
        });

        // Both lists are made non-focusable, so focus is not taken by the list views.
        cachingListView.setFocusable(false);
        cachedListView.setFocusable(false);
    }

    private void initialize() {
        // Storage info only needs the bound views, so it runs before the downloader exists.
        updateStorageInfo();
        // The downloader must exist before loading, because both load methods read their records
        // from it.
        downloadManager = new VideoDownloader(getContext());
        cachingRecords = new ArrayList<>();
        cachedRecords = new ArrayList<>();
        loadCachingRecords();
        loadCachedRecords();
        // The index is built before the queue listener and download listener are attached, since
        // both look rows up by url.
        rebuildUrlIndex();

        downloadQueue = VideoDownloadQueue.getInstance();
        // Called by the queue when a record leaves it: that row is set to 2 and every other row in
        // 4 or 0 is reset to 3, then the toggle label is recomputed from the queue size.
        downloadQueue.setListener(new VideoDownloadQueue.DownloadListener() {
            @Override
            public void onRecordRemoved(String url) {
                Integer position = urlPositions.get(url);
                // A url with no caching row yields null and skips the row update, but the toggle
                // state is still refreshed.
                if (position != null && position >= 0) {
                    VideoDownloadRecord record = cachingRecords.get(position);
                    record.setState(2);
                    for (VideoDownloadRecord cachingRecord : cachingRecords) {
                        if (cachingRecord.getState() == 4 || cachingRecord.getState() == 0) {
                            cachingRecord.setState(3);
                        }
                    }
                    cachingAdapter.notifyDataSetChanged();
                }
                updateAllToggleState();
            }
        });

        if (cachingRecords.isEmpty()) {
            cachingLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        if (cachedRecords.isEmpty()) {
            cachedLayout.setVisibility(View.GONE);
        }

        // Adapters receive the same List instances the fragment mutates, so every list change
        // needs only notifyDataSetChanged.
        cachingAdapter = new CachingVideoAdapter(getContext(), cachingRecords);
        cachedAdapter = new CachedVideoAdapter(getContext(), cachedRecords);
        cachingListView.setAdapter(cachingAdapter);
        cachedListView.setAdapter(cachedAdapter);
        cachingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In edit mode a tap toggles the row's check; once the checked total reaches the
                // row count of both lists a select-all true event is posted, and any uncheck posts
                // select-all false.
                if (isRecording) {
                    boolean isChecked = cachingAdapter.getCheckedStates().get(position);
                    cachingAdapter.getCheckedStates().put(position, !isChecked);
                    cachingAdapter.notifyDataSetChanged();
                    if (isChecked) {
                        selectedCount--;
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG, false));
                    } else {
                        selectedCount++;
                        if (selectedCount == cachedAdapter.getCount() + cachingAdapter.getCount()) {
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG, true));
                        }
                    }
                    deleteText.setText(selectedCount > 0 ? getString(R.string.mine_video_delete_str, selectedCount) : getString(R.string.delete));
                } else {
                    // Outside edit mode the tap acts on the row's state; states 2 and 3 start it,
                    // 0 pauses it, 4 moves it to the queue head, and others are ignored.
                    VideoDownloadRecord record = cachingRecords.get(position);
                    switch (record.getState()) {
                        case 2:
                        case 3:
                            // A shortage of free space stops the start here and already shows a
                            // toast inside checkStorageEnough.
                            if (checkStorageEnough(record)) {
                                if (NetworkUtils.isConnected(getContext())) {
                                    if (NetworkUtils.isWifi(getContext())) {
                                        record.setState(4);
                                        // The queue gets a copy, so state changes the queue makes
                                        // do not reach the list row; the row itself is set to 4
                                        // here.
                                        downloadQueue.enqueueAndStartVideo(downloadManager, copyRecord(record));
                                        updateAllToggleState();
                                    } else {
                                        // not on wifi, warn before caching over cellular data
                                        showCachingWarning(record);
                                    }
                                } else {
                                    ToastUtils.show(getContext(), getString(R.string.settings_network_connected_failed_tips));
                                }
                            }
                            break;

                        case 0: {
                            // pause it and start the next one in the queue
                            record.setState(3);
                            downloadManager.pause(record.getUrl());
                            downloadQueue.dequeue();
                            VideoDownloadRecord wait2Start = downloadQueue.peek();
                            if (wait2Start != null) {
                                // Queue entries are copies, so the list row is found with indexOf,
                                // which uses the record's equals; -1 leaves the list untouched.
                                int index = cachingRecords.indexOf(wait2Start);
                                if (index > -1) {
                                    cachingRecords.get(index).setState(4);
                                }
                                wait2Start.setState(0);
                                downloadManager.enqueue(wait2Start.getUrl(), wait2Start);
                            }
                            updateAllToggleState();
                            break;
                        }

                        case 4: {
                            // start it
                            VideoDownloadRecord prior = downloadQueue.peek();
                            if (prior != null) {
                                // already the current task
                                if (prior.getUrl().equals(record.getUrl())) {
                                    // Returning here skips the notifyDataSetChanged at the end of
                                    // the handler, since nothing changed.
                                    return;
                                }
                                downloadManager.pause(prior.getUrl());
                                int index = cachingRecords.indexOf(prior);
                                if (index > -1) {
                                    cachingRecords.get(index).setState(4);
                                }
                            }
                            record.setState(0);
                            // A copy goes into the queue at the front, then the queue is told to
                            // start with this row's save path.
                            downloadQueue.prioritize(copyRecord(record));
                            downloadQueue.startVideoTask(downloadManager, record.getSave_path());
                            updateAllToggleState();
                            break;
                        }

                        default:
                            break;
                    }
                    cachingAdapter.notifyDataSetChanged();
                }
            }
        });

        cachedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same check toggling as the caching list, counting against the combined total of
                // both lists.
                if (isRecording) {
                    boolean isChecked = cachedAdapter.getCheckedStates().get(position);
                    cachedAdapter.getCheckedStates().put(position, !isChecked);
                    cachedAdapter.notifyDataSetChanged();
                    if (isChecked) {
                        selectedCount--;
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG, false));
                    } else {
                        selectedCount++;
                        if (selectedCount == cachedAdapter.getCount() + cachingAdapter.getCount()) {
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_OR_DESELECT_ALL__MY_VIDEO_MSG, true));
                        }
                    }
                    deleteText.setText(selectedCount > 0 ? getString(R.string.mine_video_delete_str, selectedCount) : getString(R.string.delete));
                } else {
                    // to video detail
                    VideoDownloadRecord record = cachedRecords.get(position);
                    // The details screen is opened only when the saved file is still on disk; the
                    // record id is parsed with Integer.parseInt, which throws
                    // NumberFormatException for a non-numeric id.
                    if (new File(record.getSave_path()).exists()) {
                        Intent intent = VideoDetailsActivity.createIntent(getContext(), Integer.parseInt(record.getId()));
                        getContext().startActivity(intent);
                    } else {
                        ToastUtils.show(getContext(), getString(R.string.mine_video_file_not_exist));
                        // A missing file drops the row from the list and the downloader, then
                        // refreshes the count, visibility and empty state.
                        cachedRecords.remove(record);
                        downloadManager.deleteRecord(record.getUrl());
                        cachedAdapter.notifyDataSetChanged();
                        cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));
                        if (cachedRecords.isEmpty()) {
                            cachedLayout.setVisibility(View.GONE);
                        }
                        updateEmptyState();
                    }
                }
            }
        });

        cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
        cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));
        updateEmptyState();
        // The download listener is attached before start() is called on the downloader.
        downloadManager.setListener(downloadListener);
        downloadManager.start();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver = new NetworkChangeReceiver();
        // Registered on the context here and unregistered in onDestroy; the receiver handles
        // connectivity broadcasts while the fragment lives.
        getContext().registerReceiver(networkReceiver, intentFilter);

        // The initial label comes from the queue size, so tasks already queued before this
        // fragment was created show as "pause all".
        updateAllToggleState();
    }

    private void updateStorageInfo() {
        long totalSize = CacheUtils.getTotalStorageSize();
        long freeSize = CacheUtils.getAvailableStorageSize();
        long usedSize = totalSize - freeSize;
        // A total of zero skips the division and shows an empty bar.
        if (totalSize == 0) {
            progressBar.setProgress(0);
        } else {
            // The cast to double avoids integer division: with total 200 and free 50, used is 150
            // and 150.0 / 200 * 100 gives 75, whereas long division would give 0.
            int usedPercent = (int) ((double) usedSize / totalSize * 100);
            progressBar.setProgress(usedPercent);
        }
        String info = getString(R.string.mine_video_cache_percent,
                CacheUtils.formatSizeRounded(usedSize),
                CacheUtils.formatSizeRounded(freeSize));
        cacheStorageText.setText(info);
    }

    private void updateEmptyState() {
        // Recomputes totalCount from both lists; the enable or disable event is posted only while
        // this fragment is visible to the user.
        totalCount = cachingRecords.size() + cachedRecords.size();
        if (totalCount > 0) {
            emptyView.dismiss();
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
            }
        } else {
            emptyView.showEmptyDefault(R.string.mine_video_no_collect);
            if (getUserVisibleHint()) {
                EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
            }
        }
    }

    /**
     * Handles edit mode changes, newly added caching tasks and reloads of the cached list.
     */
    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event != null) {
            if (event.getType() == EventMsg.EDIT_MY_VIDEO_MSG) {
                HashMap<String, Object> params = (HashMap) event.getMessage();
                // The message must be a HashMap holding a Boolean under "isRecording"; a missing
                // entry fails when unboxed.
                isRecording = (boolean) params.get("isRecording");
                if (isRecording) {
                    cachingAdapter.setEditMode(true);
                    cachedAdapter.setEditMode(true);
                    deleteText.setVisibility(View.VISIBLE);
                    storageLayout.setVisibility(View.GONE);
                    startOrStopAllLayout.setVisibility(View.GONE);
                    cachedAdapter.notifyDataSetChanged();

                    // Entering edit mode pauses every caching row through pauseAllCaching.
                    setRecordingMode(true);
                    cachingAdapter.notifyDataSetChanged();
                } else {
                    cachingAdapter.setEditMode(false);
                    cachedAdapter.setEditMode(false);
                    deleteText.setVisibility(View.GONE);
                    storageLayout.setVisibility(View.VISIBLE);
                    startOrStopAllLayout.setVisibility(View.VISIBLE);
                    // Leaving edit mode clears all checks and resets selectedCount to 0 before the
                    // toggle label is recomputed.
                    setAllSelected(false);
                    updateAllToggleState();
                }
            } else if (event.getType() == EventMsg.VIDEO_DOWNLOAD_ADD) {
                // The message carries the video id as a String, parsed to int for the downloader
                // lookup; an unknown id returns null and the event is ignored.
                String videoId = (String) event.getMessage();
                VideoDownloadRecord record = downloadManager.findRecord(Integer.parseInt(videoId));
                if (record != null) {
                    // The new row is appended, so existing positions keep their indexes, but
                    // selection and url index are still rebuilt to cover the new size.
                    cachingRecords.add(record);
                    resetCachingSelection();
                    rebuildUrlIndex();
                    cachingLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    emptyView.dismiss();

                    cachingAdapter.notifyDataSetChanged();
                    cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
                    totalCount = cachingRecords.size() + cachedRecords.size();
                    updateAllToggleState();
                    if (getUserVisibleHint()) {
                        EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
                    }
                }
            } else if (event.getType() == EventMsg.VIDEO_RECORD_ADD) {
                // The cached list is reloaded wholesale from the downloader rather than patched.
                reloadCachedRecords();
            }
        }
    }

    private VideoDownloader.DownloadListener downloadListener = new VideoDownloader.DownloadListener() {
        // Lives as long as this listener, so the toggle is forced to "pause all" only on the first
        // progress callback after creation.
        boolean pauseShown = false;

        @Override
        public void onStart(String url, String savePath, int total) {
            // Callbacks arriving while the fragment is not attached are dropped, as getString and
            // view updates need it attached.
            if (isAdded()) {
                Integer position = urlPositions.get(url);
                if (position != null && position >= 0) {
                    VideoDownloadRecord record = cachingRecords.get(position);
                    // The row is set to 1 and moved from the caching list to the front of the
                    // cached list as a copy; urlPositions is rebuilt at once because later
                    // callbacks look up the shifted rows.
                    record.setState(1);
                    cachingRecords.remove(record);
                    resetCachingSelection();
                    rebuildUrlIndex();

                    cachingAdapter.notifyDataSetChanged();
                    cachingText.setText(getString(R.string.mine_video_caching, cachingRecords.size()));
                    startOrStopAllLayout.setVisibility(View.VISIBLE);
                    if (cachingRecords.isEmpty()) {
                        cachingLayout.setVisibility(View.GONE);
                    }

                    cachedRecords.add(0, copyRecord(record));
                    resetCachedSelection();
                    updateAllToggleState();
                    cachedAdapter.notifyDataSetChanged();
                    cachedText.setText(getString(R.string.mine_video_cached_str, cachedRecords.size()));

                    if (cachedLayout.getVisibility() == View.GONE) {
                        cachedLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Storage info is refreshed only when its views exist.
                if (progressBar == null || cacheStorageText == null) {
                    return;
                }
                updateStorageInfo();
            }
        }

        @Override
        public void onProgress(BaseDownloadTask task, int progress, int total, int speed) {
            if (isAdded()) {
                Integer position = urlPositions.get(task.getUrl());
                if (position != null && position >= 0) {
                    VideoDownloadRecord record = cachingRecords.get(position);
                    // Sizes come straight from the download task; the adapter is redrawn once per
                    // callback.
                    record.setAlreadySize(progress);
                    record.setTotalSize(total);
                    // correct the ui state if the download manager reports this task as downloading
                    if (downloadManager.isDownloading(record.getUrl(), task.getPath())) {
                        record.setState(0);
                    }
                    // update at start of the actual downloading mode
                    if (!pauseShown) {
                        startOrStopAllText.setText(getString(R.string.mine_video_all_pause));
                        startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_paused);
                        allPaused = false;
                        pauseShown = true;
                    }

                    cachingAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onPaused(String savePath) {
        }

        @Override
        public void onCompleted(String url, String savePath) {
            if (isAdded()) {
                Integer position = urlPositions.get(url);
                if (position != null && position >= 0) {
                    // A completed task's row is set to 2 and stays in the caching list.
                    VideoDownloadRecord record = cachingRecords.get(position);
                    record.setState(2);
                    cachingAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void setAllSelected(boolean selected) {
        for (int i = 0; i < cachingAdapter.getCount(); i++) {
            cachingAdapter.getCheckedStates().put(i, selected);
        }
        for (int i = 0; i < cachedAdapter.getCount(); i++) {
            cachedAdapter.getCheckedStates().put(i, selected);
        }
        cachingAdapter.notifyDataSetChanged();
        cachedAdapter.notifyDataSetChanged();
        // For example, 3 caching and 2 cached rows with selected true gives 5; false always gives
        // 0.
        selectedCount = selected ? cachingAdapter.getCount() + cachedAdapter.getCount() : 0;
        deleteText.setText(selectedCount > 0 ? getString(R.string.mine_video_delete_str, selectedCount) : getString(R.string.delete));
    }

    private void resetCachingSelection() {
        // Builds a fresh all-false array sized to the current caching list, so stale checks from
        // removed positions cannot carry over.
        SparseBooleanArray resetCaching = new SparseBooleanArray();
        for (int i = 0; i < cachingRecords.size(); i++) {
            resetCaching.put(i, false);
        }
        cachingAdapter.setCheckedStates(resetCaching);
    }

    private void resetCachedSelection() {
        // Same reset for the cached adapter, which takes a HashMap keyed by position.
        HashMap<Integer, Boolean> resetCached = new HashMap<>();
        for (int i = 0; i < cachedRecords.size(); i++) {
            resetCached.put(i, false);
        }
        cachedAdapter.setCheckedStates(resetCached);
    }

    private void setRecordingMode(boolean recording) {
        if (recording) {
            pauseAllCaching();
        }
    }

    private void startAllCaching() {
        // Each row is set to 4 and a copy queued; the queue is then started once with the
        // downloader's save directory.
        for (VideoDownloadRecord record : cachingRecords) {
            record.setState(4);
            downloadQueue.enqueue(copyRecord(record));
        }
        cachingAdapter.notifyDataSetChanged();
        downloadQueue.startVideoTask(downloadManager, VideoDownloader.saveDir);
    }

    private void pauseAllCaching() {
        // The queue updates its own copies and the downloader to state 3; list rows are set to 3
        // separately because they are not the queued objects.
        downloadQueue.setAllVideoStates(downloadManager, 3);
        for (VideoDownloadRecord record : cachingRecords) {
            record.setState(3);
        }
        cachingAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Adapters are null until initialize() runs, so a visibility change before the view
            // exists only reaches the onEvent call.
            if (cachingAdapter != null && cachedAdapter != null) {
                if (cachingAdapter.getCount() > 0 || cachedAdapter.getCount() > 0) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, true));
                    emptyView.dismiss();
                } else {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.EDIT_MY_VIDEO_ENABLE_MSG, false));
                    emptyView.showEmptyDefault(R.string.mine_video_no_collect);
                }
            }
            onEvent("my_video_cache", "");
        }
    }

    private void saveCacheStates() {
        // Only rows in state 4 or 2 are written back to the downloader; other states are not
        // persisted here.
        for (VideoDownloadRecord record : cachingRecords) {
            if (record.getState() == 4) {
                downloadManager.updateState(record.getUrl(), 4);
            } else if (record.getState() == 2) {
                downloadManager.updateState(record.getUrl(), 2);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering must happen here because the bus and the context hold references to this
        // fragment and its receiver.
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(networkReceiver);
        // The queue is a shared instance, so its listener is cleared to stop callbacks into this
        // destroyed fragment.
        downloadQueue.setListener(null);
        // States are saved while downloadManager still exists, before stop() and nulling it.
        saveCacheStates();
        downloadManager.stop();
        downloadManager = null;
    }

    private void loadCachingRecords() {
        // Every record not in state 1 goes to the caching list; together with loadCachedRecords
        // this splits all records between the two lists.
        List<VideoDownloadRecord> allRecords = downloadManager.listAll();
        if (allRecords == null || allRecords.isEmpty()) {
            return;
        }
        for (VideoDownloadRecord record : allRecords) {
            if (record.getState() != 1) {
                cachingRecords.add(record);
            }
        }
    }

    private void loadCachedRecords() {
        // Only state 1 records are loaded; a null or empty result leaves the list unchanged.
        List<VideoDownloadRecord> allRecords = downloadManager.listByState(1);
        if (allRecords == null || allRecords.isEmpty()) {
            return;
        }
        for (VideoDownloadRecord record : allRecords) {
            cachedRecords.add(record);
        }
    }

    private void rebuildUrlIndex() {
        // The map is created lazily on first use and cleared on later calls, so the same instance
        // is reused.
        if (urlPositions == null) {
            urlPositions = new HashMap<>();
        } else {
            urlPositions.clear();
        }
        for (int i = 0; i < cachingRecords.size(); i++) {
            urlPositions.put(cachingRecords.get(i).getUrl(), i);
        }
    }

    private void deleteRecords(List<VideoDownloadRecord> toDeleteRecords) {
        // Null or empty input returns before touching storage info.
        if (toDeleteRecords == null || toDeleteRecords.isEmpty()) {
            return;
        }

        for (VideoDownloadRecord record : toDeleteRecords) {
            downloadManager.deleteRecord(record.getUrl());
            CacheUtils.deleteFile(record.getSave_path());
            EventBus.getDefault().post(new EventMsg<>(EventMsg.VIDEO_CACHE_DELETE_SUCCESS, record.getId()));
        }
        updateStorageInfo();
    }

    private boolean checkStorageEnough(VideoDownloadRecord record) {
        long freeSize = CacheUtils.getAvailableStorageSize();
        boolean enough = true;
        // For example, a row with total size 500 and 300 free fails; a row whose total size is not
        // yet known compares as its stored value.
        if (record.getTotalSize() > freeSize) {
            ToastUtils.show(getContext(), getString(R.string.mine_video_cache_memory_not_enough));
            // Only a state 3 row is rewritten to 2 and persisted; other states stay as they are.
            if (record.getState() == 3) {
                record.setState(2);
                downloadManager.updateState(record.getUrl(), 2);
                cachingAdapter.notifyDataSetChanged();
            }
            updateAllToggleState();
            enough = false;
        }
        return enough;
    }

    private void showCachingWarning(final VideoDownloadRecord record) {
        // not on wifi, warn before caching over cellular data
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.mine_video_caching_hints));
        dialog.setPositiveButton(getString(R.string.caching), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record.setState(4);
                downloadQueue.enqueueAndStartVideo(downloadManager, copyRecord(record));
                updateAllToggleState();
                cachingAdapter.notifyDataSetChanged();
            }
        });
        // A null negative listener means cancelling just closes the dialog and leaves the row
        // unchanged.
        dialog.setNegativeButton(getString(R.string.cancel), null);
        dialog.show(getFragmentManager(), "dialog_network_warn_video_cache");
    }

    private void updateAllToggleState() {
        // The label depends only on the queue size, not on row states: an empty queue offers
        // "start all", anything queued offers "pause all".
        if (downloadQueue.size() == 0) {
            startOrStopAllText.setText(getString(R.string.mine_video_all_start));
            startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_caching);
            allPaused = true;
        } else {
            startOrStopAllText.setText(getString(R.string.mine_video_all_pause));
            startOrStopAllIcon.setImageResource(R.mipmap.ic_video_all_paused);
            allPaused = false;
        }
    }

    private void reloadCachedRecords() {
        // Clearing first keeps reloads from duplicating rows; selection is reset to the new size
        // before redrawing.
        cachedRecords.clear();
        loadCachedRecords();
        resetCachedSelection();
        cachedAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    private VideoDownloadRecord copyRecord(VideoDownloadRecord original) {
        // Field-by-field copy used for every record handed to the queue or inserted into the
        // cached list, so later setState calls on one object do not change the other.
        VideoDownloadRecord copy = new VideoDownloadRecord();
        copy.setId(original.getId());
        copy.setUserId(original.getUserId());
        copy.setTitle(original.getTitle());
        copy.setOriginalUrl(original.getOriginalUrl());
        copy.setUrl(original.getUrl());
        copy.setSave_path(original.getSave_path());
        copy.setThumb_url(original.getThumb_url());
        copy.setState(original.getState());
        copy.setAlreadySize(original.getAlreadySize());
        copy.setTotalSize(original.getTotalSize());
        copy.setCreateTime(original.getCreateTime());
        copy.setUpdateTime(original.getUpdateTime());
        return copy;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Leaving wifi pauses the queued tasks through the downloader and rewrites list rows
            // in 4 or 0 to 2.
            if (!NetworkUtils.isWifi(context)) {
                // The receiver stays registered until onDestroy, so broadcasts arriving while the
                // fragment is detached are ignored.
                if (!isAdded()) {
                    return;
                }
                // not on wifi: stop active and waiting tasks
                downloadQueue.setAllVideoStates(downloadManager, 3);
                for (VideoDownloadRecord cachingRecord : cachingRecords) {
                    if (cachingRecord.getState() == 4 || cachingRecord.getState() == 0) {
                        cachingRecord.setState(2);
                    }
                }
                cachingAdapter.notifyDataSetChanged();
                updateAllToggleState();
            }
        }
    }
}
