/*
 * Shows the subject tab: a feed of FEED_TYPE_CASE items under a header that contains a
 * SubjectHeaderView. onCreateView builds the list and posts an InitSubjectRunnable that runs 400
 * ms later. subjectLoader stays null until loadSubjects runs, so the EventMsg handler checks it
 * before refreshing. loadSubjectChannels builds its ListRequest once and executes it again on each
 * call, sending results to a SubjectChannelCallback that holds this fragment.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.SubjectEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.SubjectHeaderView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 首页-》专题主界面
 */

public class HomeSubjectFragment extends BaseStatisticAdapterFragment {

    private RefreshView refreshView;
    private FeedListAdapter adapter;
    private ListLoader<FeedBaseEntity> subjectLoader;
    private ListRequest channelLoader;
    SubjectHeaderView subjectHeader;

    final void loadSubjects() {
        HashMap<String, String> param = CommonParams.getInstance().getParams();
        // Requests case-type feed items, first page of 15 from offset 0.
        param.put("type", FeedBaseEntity.TYPE.FEED_TYPE_CASE.getValue());
        param.put("start", String.valueOf(0));
        param.put("limit", String.valueOf(15));
        // Each call replaces subjectLoader, binding it to the current adapter and refreshView.
        subjectLoader = new SubjectFeedLoader(HomeSubjectFragment.this, this, ApiUrls.FEED_LIST, param, FeedWrapperItemEntity.class, adapter, refreshView);
        subjectLoader.setEmptyViewType(LoadingView.EmptyViewType.HOME_RESULT_EMPTY);
        subjectLoader.load();
    }

    final void loadSubjectChannels() {
        // Built once, with the common parameters only and no paging values.
        if (channelLoader == null) {
            HashMap<String, String> param = CommonParams.getInstance().getParams();
            channelLoader = new ListRequest(ApiUrls.SUBJECT_LIST, param, SubjectEntity.class, new SubjectChannelCallback(HomeSubjectFragment.this));
        }
        channelLoader.execute();
    }

    @Override
    public String getStatisticName() {
        return "HomeItemFragment_subject";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
        adapter = new FeedListAdapter(inflater.getContext());
        adapter.init();

        MListViewCustomer listView = refreshView.getListView();
        View subjectView = inflater.inflate(R.layout.view_home_subject, null);
        // The header is added before setAdapter. subjectHeader is then found inside that inflated
        // header view.
        listView.addHeaderView(subjectView);
        subjectHeader=(SubjectHeaderView)subjectView.findViewById(R.id.shv_home);
        listView.setAdapter(adapter);
        // The first loads are deferred 400 ms to a runnable that holds this fragment.
        refreshView.postDelayed(new InitSubjectRunnable(this), 400L);
        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg eventMsg) {
        int eventType = eventMsg.getType();
        // 701 refreshes only while the subject page (index 1) is current. 706, 307 and 311 refresh
        // regardless of the current tab. Every branch first checks that subjectLoader exists.
        if (eventType == 701) {
            if (1 == HomeMainFragment.currentTab && subjectLoader != null) {
                refreshView.getRefreshlayout().setRefreshing(true);
                refreshView.getListView().setSelection(0);
                subjectLoader.load();
            }
        } else if (eventType == 706 && subjectLoader != null) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            subjectLoader.load();
        } else if ((eventType == 307 || eventType == 311) && subjectLoader != null) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            subjectLoader.load();
        }

    }

    @Subscribe
    public void onEventMainThread(NoticeEventMsg eventMsg) {
        // Topic subscribe and unsubscribe notices refresh the feed with the same steps as the
        // EventMsg branches.
        if (eventMsg.type.equals(NoticeEventMsg.NoticeType.SUBSCRIBLE_TOPIC) ||
                eventMsg.type.equals(NoticeEventMsg.NoticeType.UNSUBSCRIBLE_TOPIC)) {
            refreshView.getRefreshlayout().setRefreshing(true);
            refreshView.getListView().setSelection(0);
            subjectLoader.load();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This tab only reports visibility to Analytics and has no banner to pause.
        if(isVisibleToUser){
            Analytics.onPageVisible(getClass());
        }
    }
}
