/*
 * Shows a course catalogue as a two-level list that always stays expanded, and keeps each entry's
 * download indicator current. The fragment registers on the event bus when its view is created and
 * unregisters in onDestroy. A details update event rebuilds the list: each child takes its status
 * from DownloadStatusHelper, any child whose video id matches the details id is marked selected,
 * and every group is expanded. A catalogue update event then changes one video's status inside the
 * same catalogs list and refreshes the adapter.
 */
package net.milalio.milalio.video;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import de.greenrobot.event.Subscribe;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.VideoCatalogEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.video.adapter.CatalogAdapter;
import net.milalio.milalio.video.download.DownloadStatusHelper;

/**
 * 视频目录
 */

public class VideoDirectoryFragment extends BaseFragment {

    private ExpandableListView directoryList;

    /**
     * Zero until the first details event; setUserVisibleHint reports only once it is positive.
     */
    private int courseId;
    /**
     * The same entities the adapter shows, so updateDownloadStatus edits them in place and only
     * needs to refresh the adapter.
     */
    private List<VideoCatalogEntity> catalogs;
    private CatalogAdapter catalogAdapter;

    private DownloadStatusHelper downloadStatusHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_directory, container, false);
        directoryList = (ExpandableListView) view.findViewById(R.id.elv_video_directory_list);
        setupList();
        return view;
    }

    /**
     * 初始化目录列表
     */
    private void setupList() {
        // Registration happens once the list view exists, so an event handled from here on has
        // directoryList to fill.
        EventBusUtils.register(this);
        downloadStatusHelper = new DownloadStatusHelper(getContext());
        // Null removes the expand arrow, which serves no purpose because groups cannot be
        // collapsed.
        directoryList.setGroupIndicator(null);
        directoryList.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        directoryList.setOnGroupClickListener(new ConsumeGroupClickListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg event) {
        if (event != null) {
            switch (event.getType()) {
                case EventMsg.VIDEO_DETAILS_TAB_UPDATE:
                    Object data = event.getMessage();
                    // Any other payload type is ignored for this event.
                    if (data instanceof VideoDetailsEntity) {
                        VideoDetailsEntity details = (VideoDetailsEntity) data;

                        courseId = details.getId();

                        //获取课程目录
                        VideoCourseEntity courseEntity = details.getCourseEntity();
                        // When the course has no catalogue entries, the adapter set earlier is
                        // kept, though catalogs may already have been replaced by the empty or
                        // null list.
                        if (courseEntity != null) {
                            catalogs = courseEntity.getCatalogEntityList();
                            if (catalogs != null && !catalogs.isEmpty()) {

                                //设置录播的下载状态和选中状态
                                for (VideoCatalogEntity catalog : catalogs) {
                                    List<VideoChildCatalogEntity> childs = catalog.getChildCatalogList();
                                    if (childs != null && !childs.isEmpty()) {
                                        for (VideoChildCatalogEntity child : childs) {
                                            //设置指示图标
                                            int state = downloadStatusHelper.getDownloadStatus(child.getVideoId());
                                            child.setDownloadStatus(state);
                                            // The comparison uses the details id stored in
                                            // courseId, and every matching child is selected.
                                            if (courseId == child.getVideoId()) {
                                                //定位当前选中的录播
                                                child.setSelect(true);
                                            }
                                        }
                                    }
                                }

                                //适配器
                                catalogAdapter = new CatalogAdapter(getContext(), catalogs);
                                // A new adapter is built on every details event rather than the
                                // old one being updated.
                                directoryList.setAdapter(catalogAdapter);
                                //目录默认展开
                                if (catalogAdapter.getGroupCount() != 0) {
                                    for (int i = 0; i < catalogAdapter.getGroupCount(); i++) {
                                        directoryList.expandGroup(i);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case EventMsg.VIDEO_CATALOG_LIST_UPDATE:
                    Object videoId = event.getMessage();
                    // arg1 carries the new download state for the video id in the message.
                    int arg1 = event.getArg1();
                    // A message that is not an Integer is dropped.
                    if (videoId instanceof Integer) {
                        int id = (int) videoId;
                        //更新录播下载状态
                        updateDownloadStatus(id, arg1);
                    }
                    break;
            }
        }
    }

    /**
     * 更新录播下载状态
     * @param videoId 录播id
     * @param state 下载状态
     */
    private void updateDownloadStatus(int videoId, int state) {
        // Before any details event catalogs is null and the update is ignored.
        if (catalogs != null && !catalogs.isEmpty()) {
            for (VideoCatalogEntity catalog : catalogs) {
                List<VideoChildCatalogEntity> childs = catalog.getChildCatalogList();
                if (childs != null && !childs.isEmpty()) {
                    for (VideoChildCatalogEntity child : childs) {
                        if (videoId == child.getVideoId()) {
                            //更新录播下载状态指示
                            child.setDownloadStatus(state);
                            if (catalogAdapter != null) {
                                catalogAdapter.notifyDataSetChanged();
                            }
                            // The break ends only the current group's child loop; later groups are
                            // still scanned and refreshed if they hold the same video id.
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing is reported until a details event has set a positive id.
        if (isVisibleToUser && courseId > 0) {
            onEvent("video_tab_category", String.valueOf(courseId));
        }
    }

    /**
     * 拦截分组的点击事件，使目录保持展开
     */
    private class ConsumeGroupClickListener implements ExpandableListView.OnGroupClickListener {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Returning true consumes the click, so tapping a group never collapses it.
            return true;//拦截点击事件
        }
    }
}
