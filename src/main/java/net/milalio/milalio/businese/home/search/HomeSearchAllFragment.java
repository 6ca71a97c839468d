/*
 * Fragment tab that runs a category search for the keyword and type held in its arguments, then
 * flattens the grouped response into a single feed list before the inherited list handling sees
 * it. loadData copies the arguments into fields that create later passes to
 * SearchApi.searchCategories. Until loadData runs, those fields hold 0 and null. onViewCreated
 * shows the loading state and then has the paginator create its presenter. The listener's
 * handleListResponse replaces the response's data list in place, and only for successful
 * responses.
 */
package net.milalio.milalio.businese.home.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.api.SearchApi;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeMoreViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeTitleViewBinder;
import net.milalio.milalio.businese.home.BaseHomeItemFragment;
import net.milalio.milalio.businese.home.support.PullRefreshController;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.SearchCategoryResult;
import net.milalio.milalio.view.PullRefreshRecyclerView;

public class HomeSearchAllFragment extends BaseHomeItemFragment {

    /**
     * Holds 0 until loadData reads the "type" argument.
     */
    private int type = 0;
    private String keyword;


    @Override
    public PageRequestLoader create(PullRefreshController<FeedWrapperItemEntity> mRefreshController, PullRefreshRecyclerView homeRefreshView, final RecyclerView.Adapter adapter) {
        return SearchApi.searchCategories(keyword, type, true, new ListResponseListener() {
            @Override
            public void onResponse(BaseListEntity<FeedWrapperItemEntity> response) {
                handleListResponse((BaseListEntity) response);
            }
            @Override
            public void handleListResponse(BaseListEntity response) {
                // Once the activity is destroyed, the response is dropped, and the inherited
                // handling is skipped too.
                if (!isActDestroyed()) {
                    // A failed response reaches the inherited handling unchanged.
                    if(response.isSuccess()){
                        ArrayList<FeedWrapperItemEntity> list = buildFeedList(response.getData().getList());
                        response.getData().setList(list);
                    }
                    super.handleListResponse(response);
                }
            }
        });
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshView.showLoading();
        paginator.createPresenter();

    }

    @Override
    protected void loadData() {
        super.loadData();
        type = getArguments().getInt("type");
        keyword = getArguments().getString("keyword");
    }

    /**
     * Flattens grouped results into headed sections. A group is used only if its result list is
     * non-null and non-empty and its type is not 3. Such a group yields a title item, all its
     * results, and then a "more" item unless its type is 11. Example: groups {type 1: 2 results,
     * type 3: 5 results, type 11: 1 result} give [title1, r, r, more1, title11, r].
     */
    final ArrayList<FeedWrapperItemEntity> buildFeedList(List<SearchCategoryResult> mList) {

        final ArrayList<FeedWrapperItemEntity> feeds = new ArrayList<>();
        IterableObservable.from(mList).subscribe(new Consumer<SearchCategoryResult>() {
            @Override
            public void accept(SearchCategoryResult categoryResult) throws Exception {
                if(categoryResult.getCategoryResults()!=null && categoryResult.getCategoryResults().size()>0 && categoryResult.getType()!= 3){
                    feeds.add(FeedTypeTitleViewBinder.createTitleItem(categoryResult.getType(),-1));
                    feeds.addAll(categoryResult.getCategoryResults());
                    if(categoryResult.getType()!= 11){
                        feeds.add(FeedTypeMoreViewBinder.createMoreEntity(categoryResult.getType(),1));
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error is only printed, and the list built so far is still returned.
                throwable.printStackTrace();
            }
        });
        return feeds;
    }
}
