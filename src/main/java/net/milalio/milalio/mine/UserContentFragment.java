/*
 * Lists all feed items published by the user given in the BUNDLE_ID argument, with pull-to-refresh
 * and paging through ApiClient3.getUserContents. Tapping a row opens it through ActionRouter. The
 * fragment registers on EventBus in onCreateView and unregisters in onDestroy; deletion events
 * remove the matching row and a refresh event reloads the list. When no rows remain, an
 * empty-state text is shown over a white background.
 */
package net.milalio.milalio.mine;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.ApiError;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.ResponseListener;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.common.tracking.EventTracker;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ActionRouter;
import net.milalio.milalio.widget.MListViewCustomer;

/**
 * 包含用户发表的所有内容
 */
public class UserContentFragment extends BaseStatisticAdapterFragment {

    private int userId;
    MListViewCustomer listView;
    ListRequest request;
    FeedListAdapter adapter;
    TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments userId stays 0.
            userId = bundle.getInt("BUNDLE_ID");
        }
    }

    /**
     * Runs from onCreateView once listView and emptyView are bound, and starts the first load.
     */
    private void setupList() {

        adapter = new FeedListAdapter(getActivity());
        adapter.setProfileMode(true);
        listView.enablePullRefresh();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from adapter indexes, so position 1 maps to item 0;
                // footer positions beyond getCount are ignored.
                if (adapter.isEmpty() || position > adapter.getCount())
                    return;
                FeedBaseEntity entity = adapter.getItem(position - 1);
                if (entity == null)
                    return;
                // Items that ActionRouter cannot turn into a URI do nothing when tapped.
                Uri uri = ActionRouter.buildUri(entity);
                if (uri != null) {
                    ActionRouter.open(getActivity(), uri, entity.getId());
                }
            }
        });
        // Refresh builds a fresh request through loadContent, while load-more pages the request
        // stored by the most recent loadContent.
        listView.setOnLoadingMoreListener(new MListViewCustomer.LoadingMoreListener() {
            @Override
            public void onRefresh() {
                adapter.clear();
                loadContent();
            }

            @Override
            public void onLoadMore() {
                request.loadMore();
            }
        });
        loadContent();

    }


    private void loadContent() {
        // Replaces the request field each time, so later load-more and refresh calls act on the
        // newest request.
        request = ApiClient3.getInstance().getUserContents(userId, new ResponseListener<List<FeedBaseEntity>>() {
            @Override
            public void onSuccess(List<FeedBaseEntity> result, boolean hasMore) {
                if (listView == null)
                    return;
                listView.setHasMore(hasMore);
                adapter.updateList(result);
                // Once updateList leaves the adapter empty, the footer is hidden and the empty
                // text is shown on white instead of the settings background set in onCreateView.
                if (adapter.isEmpty()) {
                    listView.hideFooter();
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setBackgroundResource(R.color.white);
                }

            }

            @Override
            public void onFailure(ApiError error) {
                listView.stopLoading();
            }
        });
        request.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment while onDestroy runs once, so
        // registration is skipped when already active.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View v = inflater.inflate(R.layout.fragment_user_case, container, false);
        listView = (MListViewCustomer) v.findViewById(R.id.inner_scroll_view);
        emptyView = (TextView) v.findViewById(android.R.id.empty);
        listView.setBackgroundResource(R.color.bg_color_settings);
        setupList();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            switch (eventMsg.getType()) {
                // an item of this user was deleted
                case EventMsg.DEL_QUESTION_OR_NEWS:
                // These types carry the deleted item's id as the message. The loop removes the
                // first matching row and returns at once, which ends iteration over a list it has
                // just modified.
                case EventMsg.UPDATE_MY_ANSWER_LIST:
                case EventMsg.DEL_CASE:
                    int store_id = (int) eventMsg.getMessage();
                    for (FeedBaseEntity entity : adapter.getData()) {
                        if (store_id == entity.getId()) {
                            adapter.getData().remove(entity);
                            adapter.notifyDataSetChanged();
                            if (adapter.isEmpty()) {
                                listView.hideFooter();
                                emptyView.setVisibility(View.VISIBLE);
                                listView.setBackgroundResource(R.color.white);
                            }
                            return;
                        }

                    }
                    break;
                // Reloads from the first page using the existing request.
                case EventMsg.REFRESH_CASE_DETAIL:
                    adapter.clear();
                    request.refresh();
                    break;

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible it logs my_tab_post with the user id. It also tracks
        // the page one level band below the host, so host level 1 becomes 21; this assumes the
        // host is a BaseActivity.
        if (isVisibleToUser) {
            onEvent("my_tab_post",String.valueOf(userId));
            if (getActivity() != null) {
                int level = ((BaseActivity) getActivity()).getTrackLevel() + 20;
                EventTracker.getInstance().trackPage(level, Analytics.getPageName(getClass()));
            }
        }
    }
}
