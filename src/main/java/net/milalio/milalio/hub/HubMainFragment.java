/*
 * Builds the circles home tab: a scrolling banner, a column layout, the user's own circles in a
 * GridView, and a section of recommended circles. onActivityCreated shows the loading view and
 * starts the loads for sudoku entries, banners, my circles and recommended circles, whose results
 * go to listener objects built with this fragment. EventBus messages keep the sections in step
 * after follow, unfollow and list changes, and after login or logout. needsRefresh carries a login
 * over to the next onStart, which reloads my circles. The inflated root view is kept and reused
 * across onCreateView calls, and banner scrolling follows whether the tab is visible.
 */
package net.milalio.milalio.hub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.heaven7.core.util.BundleHelper;
import com.heaven7.core.util.Logger;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.common.ApiRequest;
import net.milalio.milalio.common.BaseStatisticMainFragment;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.entity.SudokuOpenStateEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.settings.WebPagerActivity;
import net.milalio.milalio.utils.ActionRouter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DistrictService;
import net.milalio.milalio.utils.IntentRouter;
import net.milalio.milalio.utils.PermissionHelper;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.ColumnLayout;

public class HubMainFragment extends BaseStatisticMainFragment implements View.OnClickListener {
    Banner banner;
    ColumnLayout recommendLayout;
    ColumnLayout recommendCircles;
    private GridView myCircleView;
    LoadingView loadingView;

    private View rootView, recommendCirclesLabel;
    private View searchLayout;
    /**
     * Recreated on every onCreateView. It backs myCircleView, is changed directly by the follow,
     * unfollow and list-change events, and its list is handed to the manage screen.
     */
    TabClickListener circleAdapter;
    /**
     * Built on the first loadMyCircles call and reused by every later call.
     */
    private ListRequest circleLoader;
    /**
     * 是否需要重新拉取我的圈子列表
     */
    boolean needsRefresh = false;


    /**
     * The recommended section starts hidden and stays hidden until showCircleList(true) is called.
     */
    private void bindRecommendLayouts() {
        recommendCircles.setViewBinder(new PositiveClickListener(this));
        recommendCircles.setOnItemClick(new NegativeClickListener(this));
        showCircleList(false);
    }

    /**
     * The circle id travels to the detail screen as "BUNDLE_ID" and is also sent, as text, with
     * the "circle_favorite_click" event.
     */
    void openCircleDetail(CircleItemEntity circle) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", circle.getId());
        ActivityNavigator.startActivity(getActivity(), CircleDetailsActivity.class, bundle);
        onEvent("circle_favorite_click", String.valueOf(circle.getId()));
    }

    /**
     * Shows a loading dialog, then asks the server whether this entry may be opened, sending its
     * id along with the common base parameters. SudokuOpenStateCallback receives both the reply
     * and the entry.
     */
    void checkSudokuOpen(final SudokuEntity sudoku) {
        showDialogLoading();
        final HashMap<String, String> params = CommonParams.getInstance().getBaseParams();
        params.put("id", String.valueOf(sudoku.getId()));
        new ApiRequest<SudokuOpenStateEntity>(ApiUrls.SUDOKU_OPEN_STATE, params, SudokuOpenStateEntity.class,
                new SudokuOpenStateCallback(this, sudoku)).execute();
    }


    /**
     * banner is only assigned in onCreateView, and setUserVisibleHint can reach this method before
     * that, hence the null checks.
     */
    private void controlBanner(boolean isStart) {
        if (isStart) {
            if (banner != null) {
                banner.startScroll();
            }
        } else {
            if (banner != null) {
                banner.pauseScroll();
            }
        }

    }

    private void bindColumnLayouts() {
        recommendLayout.setViewBinder(new ColumnViewBinder(this));
        recommendLayout.setOnItemClick(new ContactClickListener(this));
    }

    /**
     * The H5 URL is rewritten by IntentRouter and stored back on the entity before branching, so
     * each branch, and any later user of the entity, sees the processed URL. Flag 1 opens
     * MidnightSickroomActivity when the type is 1 and a web page otherwise. Flag 2 opens the daily
     * recommendation, 4 the doctor circle screen, and 5 only shows a toast. Any other flag, such
     * as 3, opens WebPagerActivity with the URL and name as "web_url" and "web_title".
     */
    void openSudoku(final SudokuEntity sudoku) {
        Logger.i("circle", "openSudoku", "flag = " + sudoku.getFlag());
        sudoku.setH5Url(IntentRouter.getInstance().processUrl(sudoku.getH5Url()));
        switch (sudoku.getFlag()) {
            case 1:
                if (sudoku.getType() == 1) {
                    startActivity(new Intent(getActivity(), MidnightSickroomActivity.class));
                } else {
                    ActivityNavigator.openWebPage(getActivity(), 1, sudoku.getName(), sudoku.getH5Url());
                }
                break;
            case 2:  //每日推荐
                openDailyRecommend(sudoku);
                break;
            case 4:
                onEvent("ysq_index", "");
                ActivityNavigator.openActivity(getActivity(), DoctorCircleActivity.class);
                break;
            case 5:
                // The toast needs a context, so nothing is shown when the fragment is detached.
                if (getActivity() != null) ToastUtils.show(getActivity(), R.string.notic_server_not_work_now);
                break;
            default:
                ActivityNavigator.launchActivity(getActivity(), WebPagerActivity.class,
                        new BundleHelper().putString("web_url", sudoku.getH5Url()).putString("web_title", sudoku.getName()).getBundle());
                break;
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden label and list take no space in the layout.
     */
    void showCircleList(boolean visible) {
        recommendCirclesLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        recommendCircles.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void loadMyCircles() {
        if (circleLoader == null) {
            circleLoader = new ListRequest(ApiUrls.MY_CIRCLES, CommonParams.getInstance().getBaseParams(),
                    CircleItemEntity.class, new LocationClickListener(this));
        }
        circleLoader.load();
    }

    /**
     * Adds the session as a "sess" query parameter. Uri.Builder appends it after any existing
     * query, so ".../daily?a=1" becomes ".../daily?a=1&sess=...". The bundle also carries web_type
     * 3.
     */
    private void openDailyRecommend(SudokuEntity sudoku) {
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", 3);
        Uri.Builder builder = Uri.parse(sudoku.getH5Url()).buildUpon();
        builder.appendQueryParameter("sess", AccountUtil.getSession());
        bundle.putString("web_url", builder.build().toString());
        Intent intent = new Intent(getActivity(), DailyRecommendActivity.class);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Builds a new request on every call, unlike loadMyCircles, which reuses one.
     */
    private void loadRecommendCircles() {
        new ListRequest(ApiUrls.RECOMMEND_CIRCLES, CommonParams.getInstance().getBaseParams(), CircleItemEntity.class,
                new HeadClickListener(this)).load();
    }

    private void loadBanners() {
        DistrictService.getInstance().fetchBanners(getContext(), new CenterClickListener(this));
    }

    private void loadSudokuList() {
        HomeRefreshManager.refresh(HomeRefreshManager.HomeTab.CIRCLE, new ConfirmClickListener(this));
    }

    /**
     * The unread count is stored per user, under the key prefix followed by the user id; any count
     * above zero means there are unread messages.
     */
    final boolean hasUnreadCircleMessage() {
        return SpUtils.getInt(getContext(), "med_circle_unread_number" + AccountUtil.getUserId()) > 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view is shown first, then the four loads start in this order; their
        // listeners handle the results.
        loadingView.showLoading();
        loadSudokuList();
        loadBanners();
        loadMyCircles();
        loadRecommendCircles();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hub_search_layout:
                // Search needs a logged-in user. The layout is disabled at once so a quick second
                // tap cannot open a second search screen, and onResume enables it again.
                if (!AccountUtil.isNotLoggedIn(getActivity())) {
                    searchLayout.setEnabled(false);//防连点
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
                break;
            case R.id.qr_scan:
                // The QR scanner opens, and the scan event is logged, only when the permission
                // check passes.
                if (PermissionHelper.checkPermission(getActivity(), 5)) {
                    ActionRouter.startQrScan(getActivity(), null, 0);
                    onEvent("circle_qrcode_scan", "");
                }
                break;
            case R.id.circle_manage_button:
                // The manage screen receives the adapter's current list as a parcelable ArrayList
                // under "BUNDLE_DATA".
                ArrayList<CircleItemEntity> circles = circleAdapter.getCircles();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("BUNDLE_DATA", circles);
                ActivityNavigator.openActivity(getContext(), getString(R.string.circle_manage), CircleManageFragment.class.getName(), bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once; later calls reuse the same view and its
        // listeners.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_hub_main, null);

            loadingView = (LoadingView) rootView.findViewById(R.id.loading_view);
            banner = (Banner) rootView.findViewById(R.id.banner);
            recommendLayout = (ColumnLayout) rootView.findViewById(R.id.hub_recommend_layout);

            rootView.findViewById(R.id.circle_manage_button).setOnClickListener(this);

            searchLayout = rootView.findViewById(R.id.hub_search_layout);
            searchLayout.setOnClickListener(this);
            rootView.findViewById(R.id.qr_scan).setOnClickListener(this);

            myCircleView = (GridView) rootView.findViewById(R.id.my_circle_view);
            myCircleView.setOnItemClickListener(new MyCircleItemClickListener(this));

            recommendCircles = (ColumnLayout) rootView.findViewById(R.id.recommend_circles_layout);
            recommendCirclesLabel = rootView.findViewById(R.id.recommend_circles_label);
            bindColumnLayouts();
            bindRecommendLayouts();
        }

        // A reused root may still be attached to its previous container, and Android refuses to
        // add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        circleAdapter = new TabClickListener(inflater.getContext());
        myCircleView.setAdapter(circleAdapter);
        // 注册订阅
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in onCreateView, so each created view registers exactly
        // once; greenrobot EventBus rejects a second register of the same subscriber.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(final EventMsg eventMsg) {
        // Events that arrive after the activity is destroyed are dropped.
        if (isActDestroyed()) {
            return;
        }
        switch (eventMsg.getType()) {
            // A followed circle joins my circles and leaves the recommended list. If that removal
            // empties the list, the section is hidden. For example, with one recommended circle
            // that gets followed, removeItem returns true, the count drops to 0 and the section
            // hides.
            case EventMsg.FOLLOW_CIRCLE:
                CircleItemEntity circle = (CircleItemEntity) eventMsg.getMessage();
                circleAdapter.addCircle(circle);
                //移除在热门圈的
                if (recommendCircles.removeItem(circle)) {
                    if (recommendCircles.getCount() <= 0) {
                        showCircleList(false);
                    }
                }
                break;
            // An unfollowed circle leaves my circles only; it is not put back into the recommended
            // list.
            case EventMsg.UNFOLLOW_CIRCLE:
                circle = (CircleItemEntity) eventMsg.getMessage();
                circleAdapter.removeCircle(circle);
                break;
            case EventMsg.MYCIRCLE_CHANGED:
                // The message is cast, unchecked, to a list of circles, which replaces the
                // adapter's data completely.
                final List<CircleItemEntity> data = (List<CircleItemEntity>) eventMsg.getMessage();
                circleAdapter.setCircles(data);
                break;
            // Marks my circles for reloading at the next onStart, and posts LoginRefreshRunnable
            // to the UI thread.
            case 205:
                needsRefresh = true;
                getActivity().runOnUiThread(new LoginRefreshRunnable(this));
                break;
            // Posts LogoutRefreshRunnable to the UI thread without setting needsRefresh.
            case 207:
                getActivity().runOnUiThread(new LogoutRefreshRunnable(this));
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner stops scrolling whenever the fragment pauses.
        controlBanner(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the search layout that a search click disabled.
        myCircleView.setFocusable(false);
        searchLayout.setEnabled(true);
        // Requires the host activity to be a MainActivity. Only when its current page is this tab
        // does resuming mark the fragment visible, which starts the banner and tracks the page;
        // otherwise the banner stays paused.
        if (((MainActivity) getActivity()).getCurrentPage() == MainActivityPresenter.Tab.FIRST_PAGE_ANGEL_HOME) {
            setUserVisibleHint(true);
        } else {
            controlBanner(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The column layout is refreshed on every start, whether or not a reload is pending.
        recommendLayout.refresh();

        if (needsRefresh) {
            // The flag is cleared before reloading, so one login event leads to exactly one reload
            // under the loading dialog.
            needsRefresh = false;
            showDialogLoading();
            loadMyCircles();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Page-start tracking happens only on becoming visible, while banner scrolling follows the
        // hint in both directions.
        if (isVisibleToUser) {
            Analytics.trackPageStart(getClass());
        }
        controlBanner(isVisibleToUser);
    }
}
