/*
 * Supplies feed data for one video tab, or for the combined video home page when no tab is set.
 * onCreate reads the tab id from the arguments. fetchFeed then chooses a request: a paged feed for
 * that tab, or two requests zipped together. The zipped result has the pick list first and a block
 * of rows for each tab after it. Both paths switch threads through RxTransformers.applySchedulers
 * before the presenter subscribes.
 */
package net.milalio.milalio.businese.feed.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import net.milalio.milalio.businese.feed.homepage.type.FeedTypeMoreViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeTitleViewBinder;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.VideoMainTabEntity;
import net.milalio.milalio.entity.VideoTabEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;

public class HomeMediaFragment extends BaseFeedFragment {

    /**
     * Stays 0 when there are no arguments, and 0 (or any value below 1) selects the combined
     * home-page branch.
     */
    private int tabId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabId = getArguments().getInt("BUNDLE_PARAMS");
        }
    }

    @Override
    public Observable<DataWraperEntity<FeedWrapperItemEntity>> fetchFeed() {
        // The end-of-list tip is turned off on every fetch, before either request is built.
        feedPresenter.showEndTips = false ;
        // A positive tab id requests 10 items starting at the presenter's cursor. The other branch
        // ignores the cursor and always asks for the first 3 items from "0".
        return tabId > 0 ?
                ServiceManager.getHomepageService()
                        .getVideoTabFeeds(feedPresenter.startCursor, 10, tabId)
                        .map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>())
                        .compose(RxTransformers.applySchedulers()) :
                Observable.zip(
                        ServiceManager.getHomepageService()
                                .getVideoFeeds("0", 3)
                                .map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>()),
                        ServiceManager.getHomepageService().getVideoMainTab()
                                .map(new ResponseFunction<VideoMainTabEntity>()),
                        new BiFunction<DataWraperEntity<FeedWrapperItemEntity>, VideoMainTabEntity, DataWraperEntity<FeedWrapperItemEntity>>() {
                            // Runs once both requests have emitted. For example, 3 feed items and
                            // 2 tabs produce 11 rows in this order: title, 3 items, a more row,
                            // then for each tab a title, a type-1004 row and a more row.
                            @Override
                            public DataWraperEntity<FeedWrapperItemEntity> apply(DataWraperEntity<FeedWrapperItemEntity> wrapperEntity, VideoMainTabEntity videoMainTabEntity) throws Exception {
                                //精选标题
                                wrapperEntity.getList().add(0, FeedTypeTitleViewBinder.createTitleItem(101,wrapperEntity.getNewAddCounts()));
                                // Once the title is at index 0, a size above 1 means at least one
                                // feed item exists. The last element is then the last feed item,
                                // because the more row has not been added yet. With no items, the
                                // title is left alone.
                                if(wrapperEntity.getList().size() > 1){
                                    wrapperEntity.getList().get(wrapperEntity.getList().size()-1).isShowUnderLine = false;
                                }
                                //更多标题
                                wrapperEntity.getList().add(FeedTypeMoreViewBinder.createMoreEntity(101, 4));
                                // Each tab adds three rows in a fixed order. An empty tab list
                                // leaves only the pick section.
                                for (VideoTabEntity videoTabEntity : videoMainTabEntity.getVideoTabEntities()) {
                                    wrapperEntity.getList().add(FeedTypeTitleViewBinder.createTitleItemFromVideoTab(videoTabEntity));
                                    FeedWrapperItemEntity feedWrapperItemEntity = new FeedWrapperItemEntity();
                                    // This row carries the whole tab entity, not a feed item.
                                    feedWrapperItemEntity.setType(1004);
                                    feedWrapperItemEntity.setVideoTabEntity(videoTabEntity);
                                    wrapperEntity.getList().add(feedWrapperItemEntity);
                                    wrapperEntity.getList().add(FeedTypeMoreViewBinder.createVideoMoreEntity(videoTabEntity));
                                }
                                return wrapperEntity;
                            }
                        })
                        .compose(RxTransformers.applySchedulers());
    }
}
