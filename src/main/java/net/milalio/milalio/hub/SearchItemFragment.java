/*
 * Loads one tab of search results for the feed type passed in its arguments. onCreateView builds
 * the RefreshView and list adapter; onActivityCreated, which runs after it, builds the ListLoader
 * with request params and binds it to them. SearchActivity writes the keyword into the loader
 * params through setKeyword, then calls refreshData, which reloads only for a non-empty keyword
 * that is new or when a reset is asked. lastKeywords records the keyword of the last reload.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.BaseStatisticAdapterFragment;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.EventTracker;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.RefreshView;

public class SearchItemFragment extends BaseStatisticAdapterFragment {
    private ListLoader<FeedBaseEntity> dataLoader;
    private FeedListAdapter listAdapter;
    private RefreshView refreshView;
    private FeedBaseEntity.TYPE feedType;
    /**
     * Null after onActivityCreated, so the first refreshData with any keyword always reloads.
     */
    private String lastKeywords;

    private void reload() {
        dataLoader.reload();
    }

    public void setKeyword(String keyword) {
        // This only writes to the loader params; no request is made until refreshData. It is
        // skipped before onActivityCreated or for an empty keyword.
        if (dataLoader != null && !TextUtils.isEmpty(keyword)) {
            Map<String, String> params = dataLoader.getParams();
            params.put("content", keyword);
        }
    }

    public void refreshData(boolean pageReset) {
        LogUtils.d2("dev", "SearchItemFragment refreshData mLastKeywords=" + lastKeywords);
        // dataLoader is built in onActivityCreated; this method must not be called before then.
        Map<String, String> params = dataLoader.getParams();
        String content = params.get("content");
        // A repeated keyword reloads only with pageReset. For example, with lastKeywords "a" and
        // content "a", false skips the reload and true reloads.
        if (!TextUtils.isEmpty(content) && (pageReset || !content.equals(lastKeywords))) {
            lastKeywords = content;
            reload();
        }
    }

    @Override
    public String getStatisticName() {
        // An enum case not listed below reaches the NullPointerException. These names match the
        // tag list in SearchActivity.initViews.
        feedType = (FeedBaseEntity.TYPE) getArguments().getSerializable("BUNDLE_DATA");
        switch (feedType) {
            case FEED_TYPE_ALL:
                return "SearchItemFragment_all";
            case FEED_TYPE_DOCTOR:
                return "SearchItemFragment_doctor";
            case FEED_TYPE_CIRCLE:
                return "SearchItemFragment_circle";
            case FEED_TYPE_CASE:
                return "SearchItemFragment_case";
            case FEED_TYPE_QUESTION:
                return "SearchItemFragment_question";
            case FEED_TYPE_VIDEO:
                return "SearchItemFragment_video";
        }
        throw new NullPointerException();
    }

    /**
     * Used as the event name when the page becomes visible.
     */
    public String getTrackName() {
        return getStatisticName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        feedType = (FeedBaseEntity.TYPE) getArguments().getSerializable("BUNDLE_DATA");
        CommonParams commonParams = CommonParams.getInstance();
        HashMap<String, String> map = commonParams.getParams();
        map.put("index", feedType.getValue());
        // The request starts from offset 0. The "all" tab asks for 20 items per page and the other
        // tabs ask for 15.
        map.put("start", String.valueOf(0));
        map.put("limit", String.valueOf(
                feedType.equals(FeedBaseEntity.TYPE.FEED_TYPE_ALL) ? 20 : 15));
        int userId = (int) AccountUtil.getUserId();
        // A user id of 0 is taken as no user, so the userId param is left out.
        if (userId != 0) {
            map.put("userId", String.valueOf(userId));
        }

        dataLoader = new ListLoader(this, ApiUrls.SEARCH, map, FeedWrapperItemEntity
                .class, listAdapter, refreshView);
        dataLoader.setEmptyViewType(LoadingView.EmptyViewType.SEARCH_RESULT_EMPTY);
        lastKeywords = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // refreshView is built once and kept across view recreation. Header, colour, id and
        // disabled pull-to-refresh are set only on that first build.
        if (refreshView == null) {
            refreshView = (RefreshView) inflater.inflate(R.layout.common_refreshview, null);
            refreshView.setBackgroundColor(getResources().getColor(R.color.bg_color_gray_2));
            // An empty header with header dividers enabled draws a divider above the first result.
            refreshView.getListView().addHeaderView(new View(inflater.getContext()));
            refreshView.getListView().setHeaderDividersEnabled(true);
            refreshView.setId(R.id.search_item_fragment_header);

            refreshView.getRefreshlayout().setEnabled(false);
        }
        listAdapter = new FeedListAdapter(inflater.getContext());
        refreshView.getListView().setAdapter(listAdapter);
        // A view can have only one parent, so a kept RefreshView is detached from its previous
        // parent before being returned.
        if (refreshView.getParent() != null) {
            ((ViewGroup) refreshView.getParent()).removeView(refreshView);
        }
        return refreshView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before the fragment is attached, when getActivity is null; then
        // nothing is tracked. The event level is the activity's track level plus 20.
        if (isVisibleToUser && getActivity() != null) {
            int level = ((BaseActivity) getActivity()).getTrackLevel() + 20;
            EventTracker.getInstance().track(level, getTrackName());
        }
    }
}
