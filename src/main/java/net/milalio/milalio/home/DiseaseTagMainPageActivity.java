/*
 * Shows a disease's case feed, taking the disease id and name from the intent. The name titles
 * both the title bar and a list header. DiseaseFeedLoader fills FeedListAdapter with the first 15
 * case items filtered by that id. A top-contributors view is prepared as a second header, and
 * loadContributions asks for the disease ranking through DiseaseContributorCallback. Share data is
 * built once in onCreate after initViews has read the id and name it needs, and showMoreMenu opens
 * that popup.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ContributionApi;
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
import net.milalio.milalio.view.TopContriUserView;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.RefreshView;
import net.milalio.milalio.widget.moremenu.MoreMenuPopup;

/**
 * 疾病首页
 */
public class DiseaseTagMainPageActivity extends BaseActivity3 {
    DiseaseMainPageTitleBar titleBar;
    private RefreshView refreshView;
    private FeedListAdapter adapter;
    private ListLoader<FeedBaseEntity> loader;
    DiseaseHeaderView headerView;
    TopContriUserView topUserView;
    int diseaseId;
    String diseaseName;
    MListViewCustomer listView;

    private View.OnClickListener clickListener = new TabClickListener(this);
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
        setupShare();
        loadFeeds();
    }

    private void initViews() {
        // A missing BUNDLE_ID falls back to 1, so the page then queries disease 1.
        diseaseId = getIntent().getIntExtra("BUNDLE_ID", 1);
        diseaseName = getIntent().getStringExtra("BUNDLE_DATA");
        topUserView = new TopContriUserView(mContext);
        titleBar.setOnTitleClickListener(clickListener);
        titleBar.setDiseaseTitle(diseaseName);
        adapter = new FeedListAdapter(mContext);
        headerView = new DiseaseHeaderView(mContext);
        headerView.setDiseaseTitle(diseaseName);
        headerView.setChangeTip(R.string.change_to_disease_video);
        headerView.setOnChangeListener(clickListener);
        listView = refreshView.getListView();
        listView.addHeaderView(headerView);
        // topUserView is added and then removed right away so the list is wrapped for headers
        // before setAdapter; until it is added again, headerView is the only header.
        listView.addHeaderView(topUserView);
        listView.removeHeaderView(topUserView);
        listView.setAdapter(adapter);
        topUserView.setOnGoToContriChartsListener(clickListener);
        listView.setListOnScrollListener(new DiseaseTagScrollListener(this));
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
        // Only a stored value of exactly 1 enables full sharing.
        shareTagEnabled = SpUtils.getInt(mContext, "contribution_share_tag", 0) == 1;
        moreMenu = new MoreMenuPopup(mContext);
        // Doctor circle is removed for every disease share; when sharing is not enabled,
        // showOnlyMedSixin narrows the menu further.
        moreMenu.showWithoutDoctorCircle();
        if (!shareTagEnabled)
            moreMenu.showOnlyMedSixin();
        ShareSdkHelper.ShareContentParams shareParams = new ShareSdkHelper.ShareContentParams();
        shareParams.setTitle(diseaseName);
        shareParams.setSubtitle(diseaseName);
        shareParams.setContent(getString(R.string.msg_disease_medcase));
        // With diseaseId 5 the link is diseaseShareUrl followed by 5.
        shareParams.setTargetUrl(ApiUrls.diseaseShareUrl + diseaseId);
        shareParams.setImageUrl("http://static.example/logo2x.png");
        shareParams.setTargetId(String.valueOf(diseaseId));
        // User type 0 and share type 10 go with this case page, while the video page uses 1 and
        // 12.
        shareParams.setUserType(String.valueOf(0));
        shareParams.setType(String.valueOf(10));

        moreMenu.setShareParams(shareParams);
        // All five platforms report the same tracking event name.
        HashMap<ShareSdkHelper.PlatformType, String> platformUrls = new HashMap<>();
        platformUrls.put(ShareSdkHelper.PlatformType.SIXIN,
                "circle_disease_share");
        platformUrls.put(ShareSdkHelper.PlatformType.WECHAT,
                "circle_disease_share");
        platformUrls.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS,
                "circle_disease_share");
        platformUrls.put(ShareSdkHelper.PlatformType.QQ,
                "circle_disease_share");
        platformUrls.put(ShareSdkHelper.PlatformType.SINA_WEIBO,
                "circle_disease_share");
        moreMenu.setPlatformUrls(platformUrls);
        moreMenu.setShareSource(String.valueOf(diseaseId));
    }

    private void loadFeeds() {
        HashMap<String, String> params = CommonParams.getInstance().getParams();
        // Asks for the first page, start 0 and limit 15, of case feeds whose sectionId is the
        // disease id, with feedType 2.
        params.put("type", FeedBaseEntity.TYPE.FEED_TYPE_CASE.getValue());
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("sectionId", String.valueOf(diseaseId));
        params.put("feedType", String.valueOf(2));
        loader = new DiseaseFeedLoader(
                DiseaseTagMainPageActivity.this,
                this, ApiUrls.feedListUrl,
                params, FeedWrapperItemEntity.class, adapter,
                refreshView);
        // HOME_RESULT_EMPTY picks which empty view appears when the feed returns no items.
        loader.setEmptyViewType(LoadingView.EmptyViewType.HOME_RESULT_EMPTY);
        loader.load();
    }

    /**
     * 加载贡献数据
     */
    final void loadContributions() {
        // Uses the fixed type "disease" instead of a value from the intent.
        ContributionApi.fetchContributorsByType(diseaseId, "disease", new DiseaseContributorCallback(this));
    }
}
