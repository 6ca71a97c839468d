/*
 * Shows a course's catalog as a flat list in which each section that has children is followed by
 * its child entries, and keeps that list in step with event-bus messages. setupRecycler reads the
 * video details from the same argument key that VideoCommentFragment.newInstance writes, flattens
 * them with buildCatalogItems, and registers a binder for each of the two item types. A details
 * update for the current video rebuilds the whole list, while a download-status message changes
 * one matching child row in place. The event-bus registration made in setupRecycler is undone in
 * onDestroy.
 */
package net.milalio.milalio.businese.video;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.Subscribe;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.common.BaseFragment;
import net.milalio.milalio.entity.VideoCatalogEntity;
import net.milalio.milalio.entity.VideoChildCatalogEntity;
import net.milalio.milalio.entity.VideoCourseEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.eventbus.EventMsg;

public class VideoDirectoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private MultiTypeAdapter catalogAdapter;
    private int currentVideoId;
    private VideoDownloader downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        setupRecycler();
        return recyclerView;
    }

    private void setupRecycler() {
        EventBusUtils.register(this);
        // The downloader must exist before buildCatalogItems runs, because each child row's
        // download state is read from it.
        downloadManager = new VideoDownloader(getContext());
        VideoDetailsEntity videoDetailsEntity = getArguments().getParcelable("key_video_commentlist_details");

        catalogAdapter = new MultiTypeAdapter(buildCatalogItems(videoDetailsEntity));
        catalogAdapter.register(VideoCatalogEntity.class, new VideoCategoryTitleViewBinder());
        catalogAdapter.register(VideoChildCatalogEntity.class, new VideoChildCatalogViewBinder());

        recyclerView.setAdapter(catalogAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Sections with a null or empty child list are skipped entirely. For example, section A with
     * two children and section B with none give [A, a1, a2]. currentVideoId is also set here, and
     * the child whose video id matches it is marked selected.
     */
    private List<?> buildCatalogItems(VideoDetailsEntity videoDetailsEntity) {
        Items dataStore = new Items();
        currentVideoId = videoDetailsEntity.getId();
        VideoCourseEntity courseEntity = videoDetailsEntity.getCourseEntity();
        if (courseEntity != null && courseEntity.getCatalogEntityList() != null) {
            List<VideoCatalogEntity> catalogEntityList = courseEntity.getCatalogEntityList();
            for (VideoCatalogEntity catalogEntity : catalogEntityList) {
                List<VideoChildCatalogEntity> childCatalogList = catalogEntity.getChildCatalogList();
                if (childCatalogList != null && !childCatalogList.isEmpty()) {
                    dataStore.add(catalogEntity);
                    for (VideoChildCatalogEntity childCatalogEntity : childCatalogList) {
                        childCatalogEntity.setDownloadStatus(downloadManager.getState(childCatalogEntity.getVideoId()));
                        if (currentVideoId == childCatalogEntity.getVideoId()) {
                            childCatalogEntity.setSelect(true);
                        }
                        dataStore.add(childCatalogEntity);
                    }
                }
            }
        }
        return dataStore;
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (null == eventMsg) {
            return;
        }
        switch (eventMsg.getType()) {
            // 详情变化
            case EventMsg.VIDEO_DETAILS_TAB_UPDATE:
                // 详情是否是当前视频的
                if (currentVideoId != eventMsg.getArg1()) {
                    return;
                }
                Object message = eventMsg.getMessage();
                if (message instanceof VideoDetailsEntity) {
                    List<?> catalogList = buildCatalogItems((VideoDetailsEntity) message);
                    // An empty rebuild keeps the list already shown.
                    if (catalogList != null && !catalogList.isEmpty()) {
                        catalogAdapter.setItems(catalogList);
                        catalogAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case EventMsg.VIDEO_CATALOG_LIST_UPDATE:

                Object messageObj = eventMsg.getMessage();
                // The message carries the video id and arg1 carries the new download status.
                if (messageObj instanceof Integer) {
                    updateDownloadStatus((int) messageObj, eventMsg.getArg1());
                }

                break;
            default:
                break;

        }
    }


    /**
     * Stops at the first child row with that video id and notifies only that position.
     */
    private void updateDownloadStatus(int videoId, int status) {
        if (catalogAdapter != null) {
            for (int i = 0, size = catalogAdapter.getItems().size(); i < size; i++) {
                Object obj = catalogAdapter.getItems().get(i);
                if (obj instanceof VideoChildCatalogEntity) {
                    if (((VideoChildCatalogEntity) obj).getVideoId() == videoId) {
                        ((VideoChildCatalogEntity) obj).setDownloadStatus(status);
                        catalogAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // currentVideoId stays 0 until the arguments are read, so a visibility change before then
        // records no event.
        if (isVisibleToUser && currentVideoId > 0) {
            onEvent("video_tab_category", String.valueOf(currentVideoId));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

}
