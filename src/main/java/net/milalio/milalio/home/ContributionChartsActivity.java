/*
 * Shows a ranking of contributing users, which ContributorListLoader loads into
 * ContributionAdapter inside a RefreshView with pull-to-refresh turned off. The intent's BUNDLE_ID
 * and BUNDLE_DATA choose the ranking. BUNDLE_DATA becomes dataType, which drives the title, the
 * request's type parameter, the share link and the share type. One click listener serves both the
 * navigation bar's right button and the publish button. The share popup exists only after
 * showShareMenu has run with the count and price, so showMoreMenu does nothing before then.
 */
package net.milalio.milalio.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ContributionApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.home.adapter.ContributionAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.ContributionHeadView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 月度贡献排行界面
 */
public class ContributionChartsActivity extends BaseActivity2 {
  NavigationBar navigationBar;
  RefreshView refreshView;
  Button publishButton;
  private ContributionAdapter adapter;
  ContributionHeadView headView;
  /**
   * Set to true at the end of showShareMenu, once moreMenu holds complete share data.
   */
  boolean shareParamsReady;
  private View.OnClickListener clickListener = new ContributionClickListener(this);
  private MoreMenuPopupView moreMenu;
  private ListLoader<ContributeUserEntity> dataLoader;
  private boolean shareTagEnabled;
  private String dataType;
  /**
   * Is -1 when the intent has no BUNDLE_ID; loadUsers then leaves out the id parameter.
   */
  private int contributionId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view =
        LayoutInflater.from(mContext).inflate(R.layout.activity_contribution_charts, null);
    setContentView(view);
    bindViews(view);
    initData();
  }

  private void initData() {
    adapter = new ContributionAdapter(mContext, new ArrayList<ContributeUserEntity>());
    headView = new ContributionHeadView(mContext);
    ListView listView = refreshView.getListView();
    // Adding the header before setAdapter and removing it right after leaves the list wrapped for
    // headers, so on older Android versions the head view can still be added after the adapter is
    // set.
    listView.addHeaderView(headView);
    listView.setAdapter(adapter);
    listView.removeHeaderView(headView);
    contributionId = getIntent().getIntExtra("BUNDLE_ID", -1);
    dataType = getIntent().getStringExtra("BUNDLE_DATA");
    // A missing BUNDLE_DATA becomes empty, so neither equalsIgnoreCase here nor the string switch
    // in showShareMenu ever sees null.
    if (dataType == null)
      dataType = "";
    if (dataType.equalsIgnoreCase("topic")) {
      // navigationBar is assigned only in initActionBar, so this line relies on that call having
      // run before onCreate reaches initData.
      navigationBar.setTitle(R.string.section_contribute_list);
    }
    // Only a stored value of exactly 1 enables full sharing; 0, a missing value or any other
    // number limits the menu in showShareMenu.
    shareTagEnabled = PreferenceUtil.getInt(mContext, "contribution_share_tag", 0) == 1;
    loadUsers(contributionId);
  }

  private void loadUsers(int contributionId) {
    HashMap<String, String> params = CommonParams.getInstance().getParams();
    params.put("type", dataType);
    if (contributionId != -1) {
      params.put("id", String.valueOf(contributionId));
    }
    dataLoader = new ContributorListLoader(
        this,
        ContributionApi.url,
        params,
        ContributeUserEntity.class,
        adapter,
        refreshView);
    dataLoader.load();
  }

  @Override
  protected void initActionBar(NavigationBar navigationBar) {
    super.initActionBar(navigationBar);
    this.navigationBar = navigationBar;
    navigationBar.setRightButtonEnable(true);
    navigationBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
    navigationBar.setTitle(R.string.activity_title_contribution_chats);
    navigationBar.setRightButtonOnClickListener(clickListener);
  }

  /**
   * 准备分享菜单及分享内容
   */
  final void showShareMenu(int contributeCount, int price) {
    // A fresh popup is built on every call and replaces any earlier one.
    moreMenu = new MoreMenuPopupView(this);
    moreMenu.setOnClickListener(clickListener);
    if (!shareTagEnabled) {
      moreMenu.getMoreMenuView().onlyShareInMed();
    }
    ShareSdkHelper.ShareContentParams shareParams = new ShareSdkHelper.ShareContentParams();
    shareParams.setTitle(getString(R.string.share_title_contribution_chats));
    shareParams.setContent(getString(R.string.share_contribution_content, Integer.valueOf(contributeCount), price));
    // For dataType "topic" and user id 42 the link is the base URL followed by "topic/42"; the
    // empty default dataType gives the base URL followed by "/42".
    shareParams.setTargetUrl(ApiUrls.contributionShareUrl + dataType + "/" + UserManager.getUserId());
    shareParams.setImageUrl(UserManager.getCurrentUser().getAvatar());
    shareParams.setTargetId(String.valueOf(contributionId));
    shareParams.setUserType(dataType);
    // topic maps to share type 9, disease to 8, and any other value, including the empty default,
    // to 7.
    switch (dataType){
      case "topic":
        shareParams.setType(String.valueOf(9));
        break;
      case "disease":
        shareParams.setType(String.valueOf(8));
        break;
      default:
        shareParams.setType(String.valueOf(7));
        break;
    }
    // Maps share platforms to the tracking event names the popup reports.
    HashMap<ShareSdkHelper.PlatformType, String> platformUrls = new HashMap<>();
    platformUrls.put(ShareSdkHelper.PlatformType.SIXIN,
        "case_contribute_share_milalio");
    platformUrls.put(ShareSdkHelper.PlatformType.DOCTORS_CIRCLE,
        "case_contribute_share_ysq");
    moreMenu.setEventParams(platformUrls);
    moreMenu.setShareData(shareParams);
    shareParamsReady = true;
  }

  private void bindViews(View view) {
    refreshView = (RefreshView) view.findViewById(R.id.rv_user);
    // Pull-to-refresh is disabled, so the list fills only through dataLoader.
    refreshView.getRefreshlayout().setEnabled(false);
    publishButton = (Button) view.findViewById(R.id.bt_publish);
    publishButton.setOnClickListener(clickListener);
  }

  @Override
  public void onResume() {
    super.onResume();
    trackNextLevel();
  }

  /**
   * 获取贡献用户
   */
  final void fetchContributions() {
    ContributionApi.fetchContributors(contributionId, dataType, new ContributorCallback(this));
  }

  final void showMoreMenu(View view) {
    // Does nothing until showShareMenu has created the popup, or while the popup is already open.
    if (moreMenu != null && !moreMenu.isShowing()) {
      moreMenu.show(view);
    }
  }
}
