/*
 * Group search screen: on start it shows recommended "hot" groups, and typing a keyword switches
 * the same list to paged search results. onCreate binds the views, injects the presenter, wires
 * the input and list listeners, then requests the recommendations, which arrive in
 * showSearchResult. Text changes are debounced into search(), or back to the hot list when the
 * trimmed text is empty; the keyboard search action searches at once. Search pages arrive in
 * showMoreSearchResult, which shares keyword, start and hasMore with the load-more and retry
 * listeners. A single adapter field is swapped between the hot list and the search results.
 */
package net.milalio.milalio.businese.feed.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.feed.group.adapter.GroupSearchAdapter;
import net.milalio.milalio.businese.feed.group.contract.GroupSearchContract;
import net.milalio.milalio.businese.feed.group.injection.DaggerSearchPageComponent;
import net.milalio.milalio.businese.feed.group.injection.SearchPageModule;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.businese.feed.group.presenter.GroupSearchPresenter;
import net.milalio.milalio.common.NavigationActivity;
import net.milalio.milalio.entity.DataWraperEntity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * Describe: 搜索小组界面
 */

public class GroupSearchPageActivity extends NavigationActivity implements GroupSearchContract.GroupSearchView {
    @Inject
    GroupSearchPresenter presenter;
    @BindView(R.id.et_search)
    ClearableEditText et_search;
    @BindView(R.id.tv_hot)
    TextView tv_hot;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.rv_member)
    RefreshView rv_member;

    private GroupSearchAdapter adapter;
    /**
     * Starts as an empty list so it is non-null before any result arrives; a non-empty first page
     * replaces it with the response list.
     */
    private List<GroupSummary> searchResults = new ArrayList<>();
    /**
     * Recommended groups kept after loading, so clearing the search box restores them without a
     * new request.
     */
    private List<GroupSummary> hotList;
    /**
     * Trimmed keyword of the current search; load-more and footer retry reuse it together with
     * start.
     */
    private String keyword;
    private boolean hasMore = true;
    private int start = 0;
    private int pageSize = 15;

    @Override
    protected void setupNavigationBar(NavigationBar bar) {
        super.setupNavigationBar(bar);
        bar.setTitle(R.string.groups);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.home_group_search_page);
        ButterKnife.bind(this);
        initInjection();
        // Listeners are wired before the recommendations request, so an early response finds the
        // list configured.
        bindSearchInput();
        presenter.loadRecommended();
    }

    private void initInjection() {
        DaggerSearchPageComponent.builder()
                .appComponent(MilalioApp.getApplication().getAppComponent())
                .initialize(new SearchPageModule(this))
                .build()
                .inject(this);
    }

    private void bindSearchInput() {
        // skip(1) drops the current text that is emitted on subscribe, so nothing is searched
        // before the user types; debounce passes the latest change once the text has been still
        // for 300 ms, delivered on the main thread.
        RxTextView.textChanges(et_search)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) throws Exception {
                        // Trimmed first, so text of only spaces is treated as empty and brings
                        // back the hot list.
                        keyword = charSequence.toString().trim();
                        if (!TextUtils.isEmpty(keyword)) {
                            search();
                        } else {
                            showHotList();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Enter with actionId 0 covers key events that carry no IME action, and
                // IME_ACTION_SEARCH covers the soft keyboard button; event can be null for IME
                // actions, hence the null check. An empty keyword sends no request, but the
                // keyboard is still hidden.
                if ((actionId == 0 && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = et_search.getText().toString().trim();
                    search();

                    KeyboardUtils.hideKeyboardFor(view.getContext(), et_search);
                    handled = true;
                }
                return handled;
            }
        });

        // Pull-to-refresh is disabled; further pages come only through the load-more footer.
        rv_member.getRefreshlayout().setEnabled(false);
        rv_member.setOnLoadMoreListener(new MListViewCustomer.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    presenter.search(keyword, start, pageSize, 4);
                }
            }
        });
        rv_member.getListView().setRetryOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasMore) {
                    presenter.search(keyword, start, pageSize, 4);
                }
            }
        });
        // 设置首次加载时错误控件的重试监听器
        rv_member.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击重新加载
                keyword = et_search.getText().toString().trim();
                // The retry choice depends on the current box text: empty reloads the
                // recommendations, otherwise the search restarts at offset 0 as a first load.
                if (TextUtils.isEmpty(keyword)) {
                    presenter.loadRecommended();
                } else {
                    presenter.search(keyword, 0, pageSize, 1);
                }
            }
        });
    }

    private void search() {
        if (!TextUtils.isEmpty(keyword)) {
            // 1: 首次加载，4: 加载更多
            start = 0;
            // A new search restarts paging, so load-more works for new results even after the
            // previous keyword reached its last page.
            hasMore = true;
            presenter.search(keyword, start, pageSize, 1);
        }
    }

    @Override
    public void showLoading() {
        rv_member.showLoading();
    }

    @Override
    public void hideLoading() {
        rv_member.showContent();
    }

    public void showEmptyState() {
        // Full-screen empty state used both when there are no recommendations and when a first
        // search page is empty.
        rv_member.getLoadingView().showEmpty(LoadingView.EmptyViewType.HOME_TEAM_DATA_EMPTY);
    }

    @Override
    public void onSearchStart() {
        rv_member.getLoadingView().show(0);
    }

    @Override
    public void onSearchEnd() {
        rv_member.getListView().showLoadingMore();
    }

    @Override
    public void onSearchEmpty() {
        rv_member.getListView().showLoadMoreError(null);
    }

    public void showNoMoreFooter() {
        rv_member.getListView().showNoMore();
    }

    @Override
    public void showSearchResult(DataWraperEntity<GroupSummary> resultListEntity) {
        // Response to loadRecommended rather than to a keyword search; the list is stored and
        // shown as the hot list.
        hotList = resultListEntity.getList();
        showHotList();
    }

    private void showHotList() {
        // Hot mode shows the hot label, hides the divider and hides the footer, so no load-more
        // footer appears under recommendations.
        tv_hot.setVisibility(View.VISIBLE);
        divider.setVisibility(View.GONE);
        rv_member.showContent();
        rv_member.getListView().hideFooter();
        // A non-empty hot list gets its own adapter with a null keyword; otherwise searchResults
        // is cleared, the current adapter is refreshed and the empty state is shown.
        if (hotList != null && hotList.size() > 0) {
            adapter = new GroupSearchAdapter(this, hotList, null);
            rv_member.getListView().setAdapter(adapter);
        } else {
            if (adapter != null) {
                searchResults.clear();
                adapter.notifyDataSetChanged();
            }
            showEmptyState();
        }
    }

    @Override
    public void showMoreSearchResult(DataWraperEntity<GroupSummary> resultListEntity, int loadType) {
        // Reads the box again instead of trusting keyword, so a result arriving after the user
        // cleared the box shows the hot list rather than stale results.
        keyword = et_search.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            showHotList();
        } else {
            tv_hot.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            // Example: hasMore true with start "15" makes the next load-more request offset 15;
            // hasMore false shows the no-more footer and stops further requests.
            hasMore = resultListEntity.hasMore();
            if (hasMore) {
                start = Integer.parseInt(resultListEntity.getStart());
                rv_member.getListView().resetLoadMore();
            } else {
                showNoMoreFooter();
            }
            ArrayList<GroupSummary> resultList = resultListEntity.getList();
            // A first load replaces the list and adapter; an empty first page clears the shown
            // rows and switches to the empty state.
            if (loadType == 1) {
                //首次加载或重新加载需要对adapter实例化
                if (resultList != null && resultList.size() > 0) {
                    searchResults = resultList;
                    adapter = new GroupSearchAdapter(this, searchResults, keyword);
                    rv_member.getListView().setAdapter(adapter);
                } else {
                    if (adapter != null) {
                        searchResults.clear();
                        adapter.notifyDataSetChanged();
                    }
                    showEmptyState();
                }
            } else if (loadType == 4) {
                //更多数据直接添加
                if (resultList != null && resultList.size() > 0) {
                    // Appends into the list the adapter holds, so notifyDataSetChanged shows the
                    // new rows.
                    searchResults.addAll(resultList);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
