/*
 * Shows a contribution ranking: a header with the current user's own contribution figures above a
 * paged list of contributing users, both fetched for the id and type passed in the launching
 * intent. onCreate inflates the layout and wires the views, then initData reads the intent and
 * starts two independent requests: loadHeadInfo for the header and loadUsers for the list. A
 * successful header response reveals the publish button, enables the navigation bar's right button
 * and builds the share dialog that button opens. Until then the right button stays disabled. The
 * share flow calls back onMenuRefresh to re-run the current list loader.
 */
package net.milalio.milalio.businese.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.CaseApi;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.home.adapter.ContributionAdapter;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.PageDataLoader;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.entity.ContributionHeadInfoEntity;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.view.ContributionHeadView;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 贡献值
 */
public class ContributionChartsActivity extends BaseActivity2 implements ShareContentParams.IRefreshDelegate {
    private ContributionAdapter contributionAdapter;
    private ContributionHeadView headView;
    private RefreshView refreshView;
    private NavigationBar navigationBar;
    private Button publishButton;
    /**
     * -1 when the intent carries no BUNDLE_ID; loadUsers then leaves out the id parameter.
     */
    private long targetId;
    /**
     * Never null after initData: a missing extra becomes an empty string, which is sent as the
     * type parameter and mapped to "all" in the share link.
     */
    private String dataType;
    /**
     * Null until the header loads successfully; the right-button click does nothing while it is
     * null.
     */
    private DialogFragment shareDialog;
    /**
     * Replaced on every loadUsers call, so onMenuRefresh refreshes whichever loader was created
     * last.
     */
    private PageDataLoader<ContributeUserEntity> userListRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_contribution_charts, null);
        setContentView(view);
        initViews(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        trackNextLevel();
    }

    private void initViews(View view) {
        refreshView = (RefreshView) view.findViewById(R.id.rv_user);
        // Pull-to-refresh is turned off, so reloading here happens only through the loading view's
        // retry listener.
        refreshView.getRefreshlayout().setEnabled(false);
        publishButton = (Button) view.findViewById(R.id.bt_publish);
        publishButton.setOnClickListener(PermissionUtils.wrapClickListener(clickListener, 262144));
        // Retry repeats both requests, since either one may have failed, and reuses the same
        // targetId and dataType.
        refreshView.getLoadingView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView.showLoadingOnly();
                loadHeadInfo();
                loadUsers(targetId);
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_publish:
                    setFrom(TrackUtils.buildEvent("add/casem"));
                    // The publish screen opens only if checkCertified passes; the tracking event
                    // above is recorded either way.
                    if (AccountUtil.checkCertified(mContext)) {
                        Intent intent = new Intent(mContext, CasePublishActivity.class);
                        intent.putExtra("EXTRA_INTENT_FROM", "FROM_CONTRIBUTE_CASE");
                        startActivity(intent);
                    }
                    break;
                case R.id.right_button_layout:
                    onEvent(TrackUtils.buildEvent("menu"));
                    if (shareDialog != null) {
                        shareDialog.show(getSupportFragmentManager(), "share");
                    }
                    break;
            }
        }
    };

    private void initData() {
        contributionAdapter = new ContributionAdapter(mContext, new ArrayList<ContributeUserEntity>());
        headView = new ContributionHeadView(mContext);
        ListView listView = refreshView.getListView();
        listView.addHeaderView(headView);
        listView.setAdapter(contributionAdapter);
        headView.setHeaderVisiable(false);

        // The -1 default doubles as the "no id" marker checked in loadUsers.
        targetId = getIntent().getLongExtra("BUNDLE_ID", -1L);
        dataType = getIntent().getStringExtra("BUNDLE_DATA");
        if (dataType == null) {
            dataType = "";
        }
        if (dataType.equalsIgnoreCase("topic")) {
            // navigationBar is the bar handed to setupNavigationBar, so that call must already
            // have happened here; for "topic" in any letter case the title set there is replaced.
            navigationBar.setTitle(R.string.section_contribute_list);
        }
        // Runs after targetId is read because getPageName embeds it; with no id the page name
        // contains -1.
        onJump(getPageName());
        loadHeadInfo();
        loadUsers(targetId);
    }

    private void showShare(int todayConstris, int percent) {
        String pathType = dataType;
        // An empty type becomes "all" only in the link, while extra() below still receives the raw
        // empty string. For example, type "topic" and user id 7 give shareContributionChartsUrl +
        // "topic/7".
        if (TextUtils.isEmpty(dataType)) {
            pathType = "all";
        }
        String targetUrl = ApiConfig.shareContributionChartsUrl + pathType + "/" + AccountUtil.getUserId();
        shareDialog = ShareSdkHelper.setShareData(new ShareContentParams.Builder()
                .title(getString(R.string.share_title_contribution_chats))
                .content(getString(R.string.share_contribution_content, todayConstris, percent))
                .imageUrl(AccountUtil.getCurrentUser2().getAvatar())
                .targetUrl(targetUrl)
                .targetId(targetId)
                .extra(dataType)
                .iRefreshDelegate(this)
                .type(8)
                .build());
    }

    private void loadHeadInfo() {
        CaseApi.loadContributionHead(targetId, dataType, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                // isFinishing keeps views untouched after the activity closes; a failed or empty
                // response leaves the header hidden and the share button disabled.
                if (!isFinishing() && entity.isSuccess()) {
                    ContributionHeadInfoEntity infoEntity = (ContributionHeadInfoEntity) entity.getData();
                    if (infoEntity != null) {
                        publishButton.setVisibility(View.VISIBLE);
                        navigationBar.setRightButtonEnable(true);
                        headView.setData(infoEntity);
                        headView.setHeaderVisiable(true);
                        // Each successful header load replaces the previous share dialog, so the
                        // shared text carries the latest figures.
                        showShare(infoEntity.getMyContribute().getTodayConstris(), infoEntity.getMyContribute().getPercent());
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only produce a network-error message; no state in this activity changes.
                ErrorHandler.showNetworkError(error);
            }
        });
    }

    private void loadUsers(long targetId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("type", dataType);
        // -1 means no id was passed, so only type is added to the common parameters.
        if (targetId != -1L) {
            params.put("id", String.valueOf(targetId));
        }
        // Each call builds a fresh loader around the same adapter and refresh view, then refresh()
        // starts it.
        userListRequest = new PageDataLoader<ContributeUserEntity>(CaseApi.casemTopUrl, params, ContributeUserEntity.class,
                contributionAdapter, refreshView) {
            @Override
            public void refresh() {
                super.refresh();
            }
        };
        userListRequest.refresh();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navBar) {
        super.setupNavigationBar(navBar);
        navigationBar = navBar;
        // Disabled until loadHeadInfo succeeds, because the share dialog the button opens does not
        // exist before that.
        navBar.setRightButtonEnable(false);
        navBar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        navBar.setTitle(R.string.activity_title_contribution_chats);
        navBar.setRightButtonOnClickListener(clickListener);
    }

    @Override
    public String getPageName() {
        // Includes targetId, so calling it before initData reads the intent yields 0 instead of
        // the real id.
        return "page:/disease-lib/disease/" + targetId + "/contribution-rank";
    }

    @Override
    public void onMenuRefresh() {
        // Called from the share flow through iRefreshDelegate(this); the null check covers a call
        // before loadUsers has run.
        if (userListRequest != null) {
            userListRequest.refresh();
        }
    }
}
