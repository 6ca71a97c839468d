/*
 * Home tab fragment: a banner, a visit-count block and, for normal doctor accounts, an extra async
 * header stand above a paged help list. onCreateView builds the views, registers with EventBus and
 * branches on account type: normal doctors start with a location request and get
 * DoctorRefreshListener, other accounts load their profile through HomeRefreshManager and get
 * PatientRefreshListener. loadHelpList builds the request parameters and creates a HelpListLoader
 * that fills listAdapter and refreshView. EventBus messages reload the list, update the visit
 * block or scroll to the top. Banner scrolling follows the fragment's visibility.
 */
package net.milalio.milalio.visit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.HomeRefreshManager;
import net.milalio.milalio.common.BaseStatisticMainFragment;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.Analytics;
import net.milalio.milalio.entity.DistrictEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.VisitCountEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.thirdsdk.map.MapUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.AsyncHeaderView;
import net.milalio.milalio.view.Banner;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.VisitBlockView;
import net.milalio.milalio.visit.adapter.HelpListAdapter2;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 行医中心主页
 */
public class DocHomeFragment extends BaseStatisticMainFragment {
    RefreshView refreshView;
    /**
     * Null until loadHelpList runs; the DOC_SYNC_SEND_SUCCEED event reloads this same loader.
     */
    ListLoader<HelpEntity> pagedLoader;
    private HelpListAdapter2 listAdapter;
    Banner banner;
    VisitBlockView visitBlock;
    /**
     * Not assigned by any method here; the UPDATE_INFO_PERCENT event changes its percentage in
     * place and passes it back to visitBlock.
     */
    VisitCountEntity visitCount;

    private void initViews(View root) {
        setupNavigationBar((NavigationBar) root.findViewById(R.id.navigation));
        refreshView = (RefreshView) root.findViewById(R.id.refreshview);
        // The refresh view must be initialised before its list view is used for headers and
        // adapter.
        refreshView.init();
        //banner
        banner = new Banner(getContext());
        // The banner starts hidden.
        banner.setBannerVisible(false);
        //visit
        visitBlock = new VisitBlockView(getContext());

        //config refresh view
        refreshView.getListView().addHeaderView(banner);
        refreshView.getListView().addHeaderView(visitBlock);
        //异步更新头部
        if (AccountUtil.isNormalDoctorType()) {
            AsyncHeaderView asyncHeaderView = new AsyncHeaderView(getContext(), 2, 0);
            refreshView.getListView().addHeaderView(asyncHeaderView);
        }


        //config list adapter
        listAdapter = new HelpListAdapter2(getContext(), new ArrayList<HelpEntity>());
        refreshView.getListView().setAdapter(listAdapter);
    }

    void loadHelpList(DistrictEntity defaultDistrict) {
        HashMap<String, String> params = CommonParams.getInstance().getCommonParams();
        // Requests the first page of 15 items. district is a JSON array with the single given
        // entity, e.g. [{...}].
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("isDone", String.valueOf(3));
        params.put("type", String.valueOf(4));
        List<DistrictEntity> districtList = new ArrayList<>();
        districtList.add(defaultDistrict);
        params.put("district", new Gson().toJson(districtList));
        //add param areaId
        if (AccountUtil.getCurrentUser2() != null) {
            if (AccountUtil.getCurrentUser2().getAddtionalInfo() != null) {
                params.put("areaId", String.valueOf(AccountUtil.getCurrentUser2().getAddtionalInfo().getAreaId()));
            }
        }
        // The loader gets this fragment twice, in two roles, plus the URL, the params, the entity
        // type and the views it fills.
        pagedLoader = new HelpListLoader(this, this, CertificateApi.HELP_LIST, params,
                HelpEntity.class, listAdapter, refreshView);
        // An empty result shows the default empty view.
        pagedLoader.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        pagedLoader.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_visit_home, null);
        initViews(view);
        // Guards against registering twice if the view is created again while the fragment is
        // alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (AccountUtil.isNormalDoctorType()) {
            // Normal doctors start with a location request; the refresh listener decides what a
            // pull-to-refresh reloads.
            loadDoctorInfo();
            refreshView.getRefreshlayout().setOnRefreshListener(new DoctorRefreshListener(this));
        } else {
            loadDoctorProfile(true);
            refreshView.getRefreshlayout().setOnRefreshListener(new PatientRefreshListener(this));
        }
        return view;
    }


    private void setupNavigationBar(NavigationBar nav) {
        nav.setTitle(getString(R.string.home_doctor_operator));
        nav.hideBackButton();
        nav.setTransparentBackground();
        // The edit button is added only for normal doctor accounts.
        if (AccountUtil.isNormalDoctorType()) {
            nav.setRightIcon(R.drawable.home_tab_edit);
            nav.showRightButton();
            nav.setRightButtonOnClickListener(new EditClickListener(this));
        }
    }

    void loadDoctorProfile(final boolean first) {
        // first is passed through to the callback, so it can tell the initial load from later
        // refreshes.
        HomeRefreshManager.refresh(HomeRefreshManager.HomeTab.DOCTOR, new ProfileCallback(this, first));
    }

    /**
     * Load visit count
     */
    final void loadVisitCount(final boolean show) {
        // show is passed through to the callback with the loaded count.
        CertificateApi.getInstance().getVisitCount(new VisitCountCallback(this, show));
    }

    private void toggleBannerScroll(boolean scroll) {
        if (scroll) {
            if (banner != null) banner.startScroll();
        } else {
            if (banner != null) banner.pauseScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(EventMsg<Integer> eventMsg) {
        if ((eventMsg.getType() == EventMsg.DCLICK_DOC_HOME)
                || (eventMsg.getType() == EventMsg.HELP_LIST_HELP_CLOSE_HELP)) {
            // Both a tap on the home tab and a closed help item run UpdateRunnable on the UI
            // thread.
            getActivity().runOnUiThread(new UpdateRunnable(this));
        } else if (eventMsg.getType() == EventMsg.UPDATE_INFO_PERCENT) {
            Integer value = eventMsg.getMessage();
            visitCount.setInfoPercentage(value);
            visitBlock.setData(visitCount);
        } else if (eventMsg.getType() == EventMsg.DOC_SYNC_SEND_SUCCEED) {
            if (AccountUtil.isNormalDoctorType()) {
                // Only normal doctor accounts reload the help list after a sync is sent.
                pagedLoader.load();
            }
        } else if (eventMsg.getType() == EventMsg.DOC_SYNC_SEND) {
            // Jumps the list back to its first row when a sync is sent.
            refreshView.getListView().setSelection(0);
        }

    }

    public void loadDoctorInfo() {
        // The location result goes to DoctorInfoCallback, which gets this fragment.
        MapUtils.requestLocation(getContext(), 999, new DoctorInfoCallback(this));
    }


    @Override
    public void onPause() {
        super.onPause();
        toggleBannerScroll(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assumes the host is MainActivity; when the hospital first page is current,
        // setUserVisibleHint(true) tracks the page and restarts the banner, otherwise the banner
        // stays paused.
        MainActivity activity = (MainActivity) getActivity();
        if (activity.getCurrentPage() == MainActivityPresenter.Tab.FIRST_PAGE_HOSPITAL) {
            setUserVisibleHint(true);
        } else {
            toggleBannerScroll(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Analytics.trackPage(getClass());
        }
        // Scrolling follows visibility both ways: it starts when shown and pauses when hidden.
        toggleBannerScroll(isVisibleToUser);
    }
}
