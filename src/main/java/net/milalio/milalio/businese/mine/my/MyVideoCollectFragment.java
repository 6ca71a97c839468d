/*
 * Shows the user's collected videos in one pull-to-refresh list filled from two sources.
 * loadVideos first fetches up to 1000 followed-course items in a single request, sets each item's
 * video type to 3, and inserts them at the top of the adapter. When that request ends, with or
 * without success, initLoader creates a paged loader for followed videos that fills the same
 * adapter and view. Pull-to-refresh goes back to loadVideos, so each refresh repeats both steps.
 * noMoreData records whether the course fetch came back empty and is read by the loader's finish
 * callback.
 */
package net.milalio.milalio.businese.mine.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.businese.mine.adapter.VideoAdapter;
import net.milalio.milalio.businese.mine.follow.FollowCourseApi;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.SelectablePageDataLoader;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RetrofitClient;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyVideoCollectFragment extends BaseStatisticAdapterFragment {

    private PullRefreshRecyclerView2 recyclerView;
    private VideoAdapter videoAdapter;
    private SelectablePageDataLoader<FeedWrapperItemEntity> videoLoader;
    private boolean noMoreData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The recycler view survives onCreateView calls, but it gets a new empty adapter each
        // time.
        if (recyclerView == null) {
            recyclerView = new PullRefreshRecyclerView2(getContext());
        }
        videoAdapter = new VideoAdapter(R.layout.item_my_video, new ArrayList<FeedWrapperItemEntity>());
        recyclerView.setAdapter(videoAdapter);
        return recyclerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadVideos();
    }

    private void loadVideos() {
        // With items already shown, only the swipe spinner runs; on a first load the full loading
        // view is shown.
        if (videoAdapter.hasItems()) {
            recyclerView.getRefreshlayout().setRefreshing(true);
        } else {
            recyclerView.showLoading();
        }
        LifecycleTransformer lifecycleTransformer = bindToLifecycle();
        // Offset 0 and size 1000 take every course item in one request; this source is not paged.
        RetrofitClient.getInstance().createService(FollowCourseApi.class).fetchFollowCourses(0, 1000)
                .compose(lifecycleTransformer)
                .compose(RxTransformers.<DataWraperEntity<FeedWrapperItemEntity>>applySchedulers())
                .map(new ResponseFunction<DataWraperEntity<FeedWrapperItemEntity>>())
                .map(new Function<DataWraperEntity<FeedWrapperItemEntity>, List<FeedWrapperItemEntity>>() {
                    @Override
                    public List<FeedWrapperItemEntity> apply(DataWraperEntity<FeedWrapperItemEntity> entity) throws Exception {
                        return entity.getList();
                    }
                })
                .flatMap(new Function<List<FeedWrapperItemEntity>, ObservableSource<FeedWrapperItemEntity>>() {
                    @Override
                    public ObservableSource<FeedWrapperItemEntity> apply(List<FeedWrapperItemEntity> o) throws Exception {
                        return Observable.fromIterable(o);
                    }
                })
                .map(new Function<FeedWrapperItemEntity, FeedWrapperItemEntity>() {
                    @Override
                    public FeedWrapperItemEntity apply(FeedWrapperItemEntity entity) throws Exception {
                        entity.getVideo().setType(3);
                        return entity;
                    }
                })
                .toList()
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        initLoader();
                    }
                })
                .subscribe(new Consumer<List<FeedWrapperItemEntity>>() {
                    @Override
                    public void accept(List<FeedWrapperItemEntity> videos) throws Exception {
                        if (videos != null && !videos.isEmpty()) {
                            noMoreData = false;
                            videoAdapter.resetSections();
                            // Course items go in at position 0, above anything the paged loader
                            // adds.
                            videoAdapter.getAdapterManager().addItems(0, videos);
                            recyclerView.showContent();
                            recyclerView.getSwipeRefreshHelper().finishRefresh();
                        } else {
                            // On an empty result nothing is cleared or shown here; the loader's
                            // onLoadFinished stops the spinner.
                            noMoreData = true;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; doFinally still starts the paged loader.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * A new loader is built on every loadVideos run, starting again from offset 0 with 15 per
     * page.
     */
    private void initLoader() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        videoLoader = new SelectablePageDataLoader<FeedWrapperItemEntity>(this, UserApi.followedVideoListUrl, params, FeedWrapperItemEntity.class, videoAdapter, recyclerView) {
            @Override
            protected void setLoading(boolean loading) {

            }

            @Override
            public void refresh() {
                // Routes refresh through loadVideos, so the course items are fetched again before
                // the followed videos.
                loadVideos();
            }

            @Override
            protected void onLoadFinished(boolean hasList) {
                // Stops the refresh spinner in every case, including after an empty course fetch.
                recyclerView.getRefreshlayout().setRefreshing(false);
                recyclerView.getSwipeRefreshHelper().finishLoadMore(hasList);
                // Sections are reset only when the course fetch was empty and the loader reports
                // further pages.
                if (hasMorePages() && noMoreData && videoAdapter != null) {
                    videoAdapter.resetSections();
                }
            }
        };
        videoLoader.setEmptyViewType(LoadingView.EmptyViewType.NO_COLLECT_VIDEO_EMPTY);
        videoLoader.load();
    }


}
