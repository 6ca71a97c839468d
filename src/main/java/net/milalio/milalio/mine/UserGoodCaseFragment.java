/*
 * Shows a paged feed of a user's good cases, fetched through a ListRequest from ApiClient3 for the
 * id in the fragment arguments. onCreateView registers with EventBus and binds the list and the
 * empty view. initList then sets up the adapter and the click, load-more and retry handlers before
 * loadGoodCases creates and starts the request. Each successful page is appended to the adapter,
 * and the request's hasMore flag drives the footer. Events either remove a deleted feed in place
 * or clear the list and reload it.
 */
package net.milalio.milalio.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.common.tracking.EventTracker;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.NavigationUtils;
import net.milalio.milalio.widget.LoadingMoreListener;
import net.milalio.milalio.widget.MListViewCustomer;

public class UserGoodCaseFragment extends BaseStatisticAdapterFragment {

    MListViewCustomer listView;
    /**
     * Stays 0 when the arguments are missing or lack BUNDLE_ID.
     */
    private int userId;
    FeedListAdapter adapter;
    TextView emptyView;
    ListRequest dataRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getInt("BUNDLE_ID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_user_case, container, false);
        listView = (MListViewCustomer) view.findViewById(R.id.inner_scroll_view);
        emptyView = (TextView) view.findViewById(android.R.id.empty);
        // This background stays until the first successful page switches it to transparent.
        listView.setBackgroundResource(R.color.bg_color_settings);
        initList();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initList() {
        adapter = new FeedListAdapter(getActivity());
        // The footer and the loading-more state are turned on before any data arrives, so the
        // first request shows as a loading row.
        adapter.setShowFooter(true);
        listView.showLoadingMore();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FeedBaseEntity entity = (FeedBaseEntity) parent.getAdapter().getItem(position);
                // A position with no entity is ignored. Otherwise the click is recorded for feed
                // statistics before the detail opens.
                if (entity != null) {
                    getStatEventFeedOriInfo().onFeedClick();
                    NavigationUtils.gotoFeedDetail(getActivity(), entity);
                }
            }
        });
        listView.setOnLoadingMoreListener(new LoadingMoreListener() {
            @Override
            public void onRetry() {
                dataRequest.loadNextPage();
            }

            @Override
            protected boolean canReload() {
                // Blocks loads when the last request reports no more; the list itself asks only
                // once per page. dataRequest is set by loadGoodCases at the end of initList, before
                // this can be called.
                return dataRequest.hasMore();
            }
        });
        listView.setRetryOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks again for the page that failed.
                listView.showLoadingMore();
                dataRequest.requestRefresh();
            }
        });
        loadGoodCases();
    }

    private void loadGoodCases() {
        dataRequest = ApiClient3.getInstance().getGoodCases(userId, new ListRequest.ListReqListener<FeedBaseEntity>() {
            @Override
            public void onSuccess(ArrayList<FeedBaseEntity> data, int totalCount) {
                // A null or empty page hides the footer but keeps rows already shown, and it does
                // not make the empty view visible.
                if (data == null || data.isEmpty()) {
                    adapter.setShowFooter(false);
                    listView.hideFooter();
                } else {
                    // Pages append to the adapter's own list. hasMore then sets both whether the
                    // list may ask again and whether the adapter draws its footer row.
                    adapter.getData().addAll(data);
                    listView.setHasMore(dataRequest.hasMore());
                    adapter.setShowFooter(dataRequest.hasMore());
                }
                listView.setBackgroundResource(android.R.color.transparent);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                // The spinner row gives way to the list's footer, which offers a retry.
                adapter.setShowFooter(false);
                listView.showLoadMoreError(null);
            }
        });
        dataRequest.load();
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            int type = eventMsg.getType();
            // 311: a feed was deleted, 802: a feed was operated on
            if (type == 311) {
                // A 311 message must be an Integer feed id. Any other payload fails the cast, and
                // null throws on unboxing.
                int feedId = (Integer) eventMsg.getMessage();
                ArrayList<FeedBaseEntity> feedList = adapter.getData();
                for (FeedBaseEntity entity : feedList) {
                    if (feedId == entity.getId()) {
                        // The break right after removal ends the for-each before its iterator runs
                        // again and throws ConcurrentModificationException, so only the first
                        // match is removed.
                        feedList.remove(entity);
                        adapter.notifyDataSetChanged();
                        // When the last row goes, the footer is hidden, the empty view shown and
                        // the background set to white. This is the only place the empty view
                        // becomes visible.
                        if (adapter.isEmpty()) {
                            listView.hideFooter();
                            emptyView.setVisibility(View.VISIBLE);
                            listView.setBackgroundResource(R.color.white);
                        }
                        break;
                    }
                }
            } else if (type == 802) {
                // Every row is dropped before the current request's reload is called.
                adapter.clear();
                dataRequest.reload();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // There is no userId check here, so my_tab_case is logged even with id 0. When attached,
        // the page is tracked at the host's track level plus 20, so level 3 tracks at 23. The host
        // must be a BaseActivity or the cast throws.
        if (isVisibleToUser) {
            onEvent("my_tab_case", String.valueOf(userId));
            if (getActivity() != null) {
                int trackLevel = ((BaseActivity) getActivity()).getTrackLevel();
                EventTracker.getInstance().trackPage(trackLevel + 20, Analytics.getPageName(getClass()));
            }
        }
    }
}
