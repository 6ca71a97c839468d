/*
 * Shows one tab of a topic's feed, with the tab kind taken from the "BUNDLE_DATA" argument as a
 * FeedBaseEntity.TYPE. onCreateView builds a RefreshView and FeedListAdapter, then posts a delayed
 * load task chosen by kind. loadData builds the request parameters and a FeedListLoader that fills
 * the adapter. A tab double-click event from the bus whose index matches this tab's kind scrolls
 * to the top, refreshes the loader and reloads contributors. Becoming visible reports a tracking
 * level and a labelled event.
 */
package net.milalio.milalio.topic;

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
import net.milalio.milalio.api.ContributionApi;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.EventTracker;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.TopContriUserView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;

/**
 * 话题专区的列表页（主题页tab）
 */
public class TopicItemFragment extends BaseStatisticAdapterFragment {

    RefreshView refreshView;
    private FeedListAdapter adapter;
    private ListLoader<FeedBaseEntity> dataLoader;

    /**
     * Every switch on it expects one of the three kinds: case, video or question.
     */
    FeedBaseEntity.TYPE feedType;         //此类型是tab的标识
    int topicId;           //topic ID
    private String bundleArg;      //topic传参

    /**
     * Created in onCreateView only for the case tab; other tabs create it on their first matching
     * double-click.
     */
    TopContriUserView contributorView;     //有贡献度的列表头

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        feedType = (FeedBaseEntity.TYPE) bundle.getSerializable("BUNDLE_DATA");
        topicId = getArguments().getInt("BUNDLE_ID");
        bundleArg = getArguments().getString("BUNDLE_ARGE");
    }

    @Override
    public String getStatisticName() {
        // Reads the argument directly instead of the field; a missing or unlisted kind gives null.
        feedType = (FeedBaseEntity.TYPE) getArguments().getSerializable("BUNDLE_DATA");
        if (feedType == null) {
            return null;
        }
        switch (feedType) {
            case FEED_TYPE_QUESTION:
                return "TopicItemFragment_question";
            case FEED_TYPE_CASE:
                return "TopicItemFragment_case";
            case FEED_TYPE_VIDEO:
                return "TopicItemFragment_video";
        }
        return null;
    }

    @Override
    public String getTrackName() {
        return getStatisticName();
    }

    /**
     * 创建列表，并按tab类型延时加载数据
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so bus events reach this fragment only while
        // its view exists.
        EventBus.getDefault().register(this);
        refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);

        adapter = new FeedListAdapter(inflater.getContext());
        adapter.setShowEmpty(false);
        adapter.init();
        final MListViewCustomer listView = refreshView.getListView();
        switch (feedType) {
            case FEED_TYPE_QUESTION: {
                listView.setAdapter(adapter);
                refreshView.startRefresh();
                // The case, video and question tabs start loading after 0, 300 and 600 ms, so the
                // three tabs' first requests are spread out.
                refreshView.postDelayed(new QuestionLoadTask(this), 600);
                break;
            }
            case FEED_TYPE_VIDEO: {
                listView.setAdapter(adapter);
                refreshView.startRefresh();
                refreshView.postDelayed(new VideoLoadTask(this), 300);
                break;
            }
            case FEED_TYPE_CASE: {
                contributorView = new TopContriUserView(getContext());
                listView.addHeaderView(contributorView);
                contributorView.setContributListTitle(R.string.section_contribute_list);
                listView.setAdapter(adapter);                               //先添加头部再设置适配器，随后移除头部
                listView.removeHeaderView(contributorView);
                refreshView.startRefresh();
                refreshView.postDelayed(new CaseLoadTask(this), 0);
                // The contributor view keeps its charts listener even after being taken out of the
                // list as a header.
                contributorView.setOnGoToContriChartsListener(new ContributorChartsListener(this));
                break;
            }
            default:
                break;
        }

        return refreshView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * 跳转到对应的tab并刷新
     */
    @Subscribe
    public void onEventMainThread(EventMsg<Integer> msg) {
        if (msg.getType() == EventMsg.DCLICK_TAB_TOPIC) {
            Integer tab = msg.getMessage();
            // Tab indexes 0, 1 and 2 map to case, video and question, the order TopicMainFragment
            // adds its tabs. For example, a double-click on tab 1 refreshes only the video
            // fragment.
            if ((feedType.equals(FeedBaseEntity.TYPE.FEED_TYPE_CASE) && tab == 0) ||
                    (feedType.equals(FeedBaseEntity.TYPE.FEED_TYPE_VIDEO) && tab == 1) ||
                    (feedType.equals(FeedBaseEntity.TYPE.FEED_TYPE_QUESTION) && tab == 2)) {
                refreshView.getRefreshlayout().setRefreshing(true);
                refreshView.getListView().setSelection(0);
                // dataLoader is assigned only in loadData.
                dataLoader.refresh();

                // Non-case tabs get no contributor view in onCreateView, so one is made here
                // before the contributors request.
                if (contributorView == null)
                    contributorView = new TopContriUserView(getContext());
                loadContributors(contributorView);
            }
        }
    }

    /**
     * Builds a first-page request for 15 items starting at 0. Video tabs query videoFeedsUrl with
     * the id as topicId; other tabs query feedsUrl with the kind's value and the id as sectionId.
     * Each call replaces dataLoader with a new FeedListLoader and refreshes it.
     */
    final void loadData() {
        String url = ApiUrls.feedsUrl;
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        if (feedType == FeedBaseEntity.TYPE.FEED_TYPE_VIDEO) {
            params.put("topicId", String.valueOf(topicId));
            url = ApiUrls.videoFeedsUrl;
        } else {
            params.put("type", feedType.getValue());
            params.put("sectionId", String.valueOf(topicId));
        }
        dataLoader = new FeedListLoader(this, this, url, params, FeedWrapperItemEntity.class, adapter, refreshView);
        // The empty state also depends on the kind: video uses the video category view, and the
        // other kinds use the section result view.
        dataLoader.setEmptyViewType((feedType == FeedBaseEntity.TYPE.FEED_TYPE_VIDEO) ?
                LoadingView.EmptyViewType.VIDEO_CATEGORY_LIST_EMPTY :
                LoadingView.EmptyViewType.SECTION_RESULT_EMPTY);
        dataLoader.refresh();
    }

    /**
     * A null view is skipped; otherwise the contributors of this topic are requested with kind
     * "topic". ContributorsCallback receives both the fragment and the view to fill.
     */
    final void loadContributors(TopContriUserView topContributView) {
        if (topContributView != null) {
            ContributionApi.getContributors(topicId, "topic", new ContributorsCallback(this, topContributView));
        }
    }

    /**
     * 上报统计事件
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a show with a live activity is reported; hiding reports nothing.
        if (!isVisibleToUser || isActDestroyed()) {
            return;
        }
        // The track level is the activity's level plus 20; for example, level 10 reports at 30.
        int trackLevel = ((BaseActivity) getActivity()).getTrackLevel() + 20;
        EventTracker.getInstance().track(trackLevel, getTrackName());
        // The label is the topic id plus the tab kind, e.g. topic 42 on the video tab gives
        // "42,video".
        String label = String.valueOf(topicId);
        switch (feedType) {
            case FEED_TYPE_QUESTION:
                label += ",qa";
                break;
            case FEED_TYPE_VIDEO:
                label += ",video";
                break;
            case FEED_TYPE_CASE:
                label += ",case";
                break;
        }
        onEvent("circle_section_tab", label);
    }

}
