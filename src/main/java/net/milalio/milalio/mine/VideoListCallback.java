/*
 * Turns each page of a user's videos from the list request into feed items for UserVideoFragment's
 * adapter. Each video is wrapped in a FeedWrapperItemEntity typed FEED_VIDEO that carries the
 * video's own id, so the feed adapter can render it. After appending, the request's hasMore
 * decides the footer.
 */
package net.milalio.milalio.mine;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoItemEntity;

/**
 * A page of UserVideoFragment's videos: each video joins the feed list as a video feed item; the
 * footer then says whether more pages remain.
 */
class VideoListCallback implements ListRequest.OnListRequestListener<VideoItemEntity> {

    private final UserVideoFragment fragment;

    VideoListCallback(UserVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadFinished(List<VideoItemEntity> videos) {
        fragment.listView.onLoadMoreComplete();
        // A null page hides the footer and appends nothing. An empty list also appends nothing,
        // but still goes on to update the footer from hasMore.
        if (videos == null) {
            fragment.listView.hideFooter();
            return;
        }
        List<FeedWrapperItemEntity> feeds = new ArrayList<>(videos.size());
        for (VideoItemEntity video : videos) {
            FeedWrapperItemEntity feed = new FeedWrapperItemEntity();
            feed.setType(FeedBaseEntity.FEED_VIDEO);
            feed.setId(video.getId());
            feed.setVideo(video);
            feeds.add(feed);
        }
        fragment.adapter.appendData(feeds);
        if (fragment.request.hasMore()) {
            fragment.listView.showLoadingMore();
        } else {
            fragment.listView.showNoMore();
        }
    }
}
