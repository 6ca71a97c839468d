/*
 * Shows a disease's video list in the same layout as the disease case page. The intent gives the
 * disease id and name. The name titles the title bar and a header whose change tip names the case
 * view. DiseaseVideoLoader fills FeedListAdapter from the disease video endpoint. initViews reads
 * the id and name before it calls setupShare, which builds the popup that showMoreMenu opens. One
 * DiseaseVideoClickListener serves the title and the header tip.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.common.FeedListAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.SpUtils;
import net.milalio.milalio.view.DiseaseHeaderView;
import net.milalio.milalio.view.DiseaseMainPageTitleBar;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

/**
 * 疾病视频页面
 */
public class DiseaseVideoPageActivity extends BaseActivity3 {
    DiseaseMainPageTitleBar titleBar;
    private RefreshView refreshView;
    private FeedListAdapter adapter;
    private ListLoader<FeedBaseEntity> loader;
    DiseaseHeaderView headerView;
    int diseaseId;
    String diseaseName;

    private View.OnClickListener clickListener = new DiseaseVideoClickListener(this);
    private MoreMenuPopup moreMenu;

    private boolean shareTagEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.activity_disease_main_page, null);
        setContentView(view);
        refreshView = (RefreshView) view.findViewById(R.id.refreshview);
        titleBar = (DiseaseMainPageTitleBar) view.findViewById(R.id.title);
        initViews();
        loadVideos();
    }

    private void initViews() {
        // A missing BUNDLE_ID falls back to 1.
        diseaseId = getIntent().getIntExtra("BUNDLE_ID", 1);
        diseaseName = getIntent().getStringExtra("BUNDLE_DATA");
        titleBar.setOnTitleClickListener(clickListener);
        titleBar.setDiseaseTitle(diseaseName);
        adapter = new FeedListAdapter(mContext, new ArrayList<FeedBaseEntity>());
        headerView = new DiseaseHeaderView(mContext);
        headerView.setDiseaseTitle(diseaseName);
        headerView.setChangeTip(R.string.change_to_disease_case);
        headerView.setOnChangeListener(clickListener);
        MListViewCustomer listView = refreshView.getListView();
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);
        listView.setListOnScrollListener(new DiseaseVideoScrollListener(this));
        // Must stay after diseaseId and diseaseName are read, because the share title, link and
        // target id all come from them.
        setupShare();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel(new TrackEvent("circle_disease_view", String.valueOf(diseaseId)).getName());
    }

    final void showMoreMenu(View view) {
        if (moreMenu != null && !moreMenu.isShowing()) {
            moreMenu.showAtBottom(view);
        }
    }

    private void setupShare() {
        // Only a stored value of exactly 1 enables full sharing; otherwise showOnlyMedSixin
        // narrows the menu.
        shareTagEnabled = SpUtils.getInt(mContext, "contribution_share_tag", 0) == 1;
        moreMenu = new MoreMenuPopup(mContext);
        moreMenu.showWithoutDoctorCircle();
        if (!shareTagEnabled)
            moreMenu.showOnlyMedSixin();
        ShareSdkHelper.ShareContentParams shareParams = new ShareSdkHelper.ShareContentParams();
        shareParams.setTitle(diseaseName);
        shareParams.setSubtitle(diseaseName);
        shareParams.setContent(getString(R.string.msg_disease_video));
        // With diseaseId 5 the link is diseaseVideoShareUrl followed by 5.
        shareParams.setTargetUrl(ApiUrls.diseaseVideoShareUrl + diseaseId);
        shareParams.setImageUrl("http://static.example/logo2x.png");
        shareParams.setTargetId(String.valueOf(diseaseId));
        // User type 1 and share type 12 mark a video share, unlike the 0 and 10 of the case page.
        shareParams.setUserType(String.valueOf(1));
        shareParams.setType(String.valueOf(12));

        moreMenu.setShareParams(shareParams);
    }

    /**
     * 加载视频列表信息
     */
    private void loadVideos() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        // Asks for videos by diseaseId, first page only, with start 0 and limit 15.
        params.put("diseaseId", String.valueOf(diseaseId));
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        loader = new DiseaseVideoLoader(
                this,
                this, ApiUrls.diseaseVideoListUrl,
                params, FeedWrapperItemEntity.class, adapter,
                refreshView);
        // DEFAULT_EMPTY sets the empty view, and refresh() starts the first load, where the case
        // page calls load() instead.
        loader.setEmptyViewType(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        loader.refresh();
    }
}
