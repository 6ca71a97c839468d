/*
 * Shows one case, with its detail view as the list header and its replies paged below it by a
 * lazily built comment loader. Bundle extras give the case id and host flags, and loading starts
 * from initData. The more-menu and comment bar route clicks to delete, top, edit, report and
 * add-comment flows. Network results come back through callback objects built with this activity.
 * Top results and reload requests arrive as EventBus events. The caseEntity, isTop and isReported
 * fields carry state between binding, menu clicks and child-activity results.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ContributionApi;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.api.TopApi;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.tracking.TrackEvent;
import net.milalio.milalio.communal.caseform.CaseFormActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.CountEventEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.http.ResponseListener;
import net.milalio.milalio.msg.MsgVoiceManager;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.JsonUtil;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.CaseDetailsAllView;
import net.milalio.milalio.view.FocusDetailView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.MListViewCustomer;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

public class CaseDetailActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Popup with share, delete, top, edit and report items; bindCaseDetail fills its share data
     * and toggles items by ownership.
     */
    MoreMenuPopupView moreMenu;
    RelativeLayout commentLayout;
    FocusDetailView focusView;
    private RefreshView refreshView;
    /**
     * Created once in loadReplies and reused afterwards; sortComments assumes it already exists.
     */
    private CommentPagedLoader<BaseEntity<CaseDetailEntity>, CaseReplyEntity> commentLoader;
    CaseReplyAdapter replyAdapter;
    CaseDetailsAllView detailsView;
    int caseId;
    /**
     * Read by onActivityResult, bindCaseDetail and onRequestPermissionsResult without a null
     * check, so it must be assigned before any of them runs.
     */
    CaseDetailEntity caseEntity;
    /**
     * Sent to TopApi.setTop as the current state; flipped only by the top success events.
     */
    boolean isTop;
    /**
     * Mirrors the case's report state from bindCaseDetail and picks report or cancel-report in
     * onClick.
     */
    boolean isReported;
    ResponseListener<BaseEntity<CaseDetailEntity>> loadCallback = new DetailResponseListener(this);
    /**
     * Read from extras only for hosts, so it stays 0 for everyone else.
     */
    private int circleId;
    /**
     * Draft photos and text returned by the comment screen and passed back to it on the next open,
     * so an unsent draft is restored.
     */
    private ArrayList<FileEntity> selectedPhotos = new ArrayList<>();
    private String editedContent;
    boolean isHost;

    /**
     * Runs because onCreate registers this activity. Types 706 and 802 reload the replies, 1400
     * reloads the case detail, and the four top results close the dialog opened in onClick. Other
     * types are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        if (msg == null) {
            return;
        }
        switch (msg.getType()) {
            case 706:
            case 802:
                loadReplies();
                break;
            case EventMsg.COMMON_TOP_FEEDS_SUCCESS:
                hideDialogLoading();
                // Only the success events change isTop, so a failed request leaves the next click
                // sending the same state again.
                isTop = true;
                ToastUtil.show(mContext, R.string.common_top_feeds_success);
                break;
            case EventMsg.COMMON_TOP_FEEDS_FAILED:
                hideDialogLoading();
                ToastUtil.show(mContext, R.string.common_top_feeds_failed);
                break;
            case EventMsg.COMMON_CANCEL_TOP_FEEDS_SUCCESS:
                hideDialogLoading();
                isTop = false;
                ToastUtil.show(mContext, R.string.common_cancel_top_feeds_success);
                break;
            case EventMsg.COMMON_CANCEL_TOP_FEEDS_FAILED:
                hideDialogLoading();
                ToastUtil.show(mContext, R.string.common_cancel_top_feeds_failed);
                break;
            case 1400:
                loadCaseDetail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_case_details);
        // Registered before the views are built and unregistered in onDestroy, so events are
        // handled for the whole life of the activity.
        EventBus.getDefault().register(this);
        initViews();
        initData();
    }

    private void initViews() {
        detailsView = new CaseDetailsAllView(mContext);
        commentLayout = (RelativeLayout) findViewById(R.id.relative_case_comment);
        focusView = (FocusDetailView) findViewById(R.id.detail_focus_view);
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        commentLayout.setOnClickListener(this);
        // The comment bar starts hidden, and clicks on it are already wired to onClick.
        commentLayout.setVisibility(View.GONE);
        MListViewCustomer listView = refreshView.getListView();
        // Because detailsView is a header, list positions are shifted by one against adapter
        // indexes; addReply relies on this when it scrolls to position 1.
        listView.addHeaderView(detailsView);
        listView.setDividerHeight(0);
        listView.setBackgroundResource(R.color.white);
        listView.setVerticalScrollBarEnabled(true);
        replyAdapter = new CaseReplyAdapter(mContext, new ArrayList<CaseReplyEntity>());
        refreshView.getListView().setAdapter(replyAdapter);
        refreshView.getListView().setOnItemClickListener(new ReplyItemClickListener(this));
    }

    private void initData() {
        moreMenu = new MoreMenuPopupView(this);
        moreMenu.getMoreMenuView().removeDoctorsCircle();
        moreMenu.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is loaded and caseId stays 0.
        if (bundle != null) {
            isHost = bundle.getBoolean("BUNDLE_IS_HOST");
            if (isHost) {
                isTop = bundle.getBoolean("BUNDLER_IS_TOP");
                circleId = bundle.getInt("BUNDLER_CIRCLE_ID");
            }
            // Defaults to 0 when the key is missing; the loader and every request here use this
            // id.
            caseId = bundle.getInt("BUNDLE_ID");
            // The reply loader is started here. The case detail itself is fetched by
            // loadCaseDetail only when event 1400 arrives.
            loadReplies();
            refreshView.getLoadingView().showLoading();
        }
    }

    /**
     * Overwrites sortType in the loader's shared params and reloads. Later load() calls in
     * loadReplies keep this sort, because the loader and its params are reused.
     */
    public void sortComments(int sortType) {
        commentLoader.getParams().put("sortType", String.valueOf(sortType));
        commentLoader.reload(true, false);
    }

    @Override
    protected void initActionBar(NavigationBar bar) {
        super.initActionBar(bar);
        bar.setTitle(getString(R.string.case_detail_title));
        bar.setRightIcon(R.drawable.actionbar_ic_more_selector);
        bar.setRightButtonOnClickListener(new RightButtonClickListener(this));
    }

    private void loadCaseDetail() {
        // The result goes to a LoadCaseCallback holding this activity, not to the loadCallback
        // field.
        ContributionApi.getCaseDetail(caseId, new LoadCaseCallback(this));
    }

    /**
     * Reads caseEntity unconditionally, so the detail must already be bound before any child
     * result arrives. When the list is not time-sorted, any result switches to sort type 1 and
     * reloads instead of inserting locally; the shown count grows by one only for a posted comment
     * (AddCaseComment then returns RESULT_OK without data; leaving it returns the draft).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A NullPointerException is thrown here if a result arrives before caseEntity is set.
        boolean isSortAsc = caseEntity.isTimeSort();
        if (!isSortAsc) {
            sortComments(1);
            caseEntity.sortType = 1;
            if (resultCode == RESULT_OK && data == null) {
                // A positive result without data counts as a posted comment, while a result with
                // data is the returned draft and leaves the count alone.
                caseEntity.counterEntity.setComment(caseEntity.counterEntity.getComment() + 1);
            }
            detailsView.update(caseEntity);
        } else {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Request code 1 matches the startForResult call for the comment screen in
                    // onClick.
                    if (requestCode == 1) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            selectedPhotos = bundle.getParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC");
                            editedContent = bundle.getString("EXTRA_EDIT_CONTNET", "");
                            CaseReplyEntity addReply = bundle.getParcelable("extra_bundle_add_comment_succeed");
                            if (addReply != null) {
                                if (replyAdapter != null) {
                                    caseEntity.counterEntity.setComment(caseEntity.counterEntity.getComment() + 1);
                                    detailsView.updateCommentCount(caseEntity);
                                    // The new reply is inserted one second later through
                                    // AddReplyRunnable, which calls addReply with it.
                                    detailsView.postDelayed(new AddReplyRunnable(this, addReply), 1000);
                                    CountEventEntity entity = new CountEventEntity(caseEntity.id, caseEntity.counterEntity.getComment(), CountEventEntity.CountEventType.CASE);
                                    // The updated comment count is posted as a sticky event with
                                    // type 102, so a subscriber that registers later still
                                    // receives the latest count.
                                    EventBus.getDefault().postSticky(new EventMsg<>(102, entity));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_case_comment://添加评论
                // Each menu action is skipped when UserManager.needLogin reports that a login is
                // needed.
                if (!UserManager.needLogin(mContext)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("EXTRA_CASEMID", caseId);
                    bundle.putString("EXTRA_EDIT_CONTNET", editedContent);
                    bundle.putParcelableArrayList("EXTRA_BUNDLE_SELECT_PIC", selectedPhotos);
                    // Request code 1 here is the one onActivityResult checks before reading the
                    // returned draft or new reply.
                    ActivityNavigator.startForResult(this, AddCaseComment.class, bundle, 1);
                }
                break;
            case R.id.tv_item_delete://删除病例
                moreMenu.dismiss();
                if (!UserManager.needLogin(mContext)) {
                    showDeleteConfirm();
                }
                break;
            case R.id.tv_item_top://置顶病例
                moreMenu.dismiss();
                if (!UserManager.needLogin(mContext)) {
                    // Passes the current isTop so the API can tell whether to set or cancel. The
                    // outcome comes back as the COMMON_TOP_FEEDS or COMMON_CANCEL_TOP_FEEDS events
                    // handled in onEventMainThread.
                    TopApi.setTop(TopApi.TopType.TOP_TYPE_CASE, circleId, caseId, isTop);
                    showDialogLoading();
                }
                break;
            case R.id.tv_item_edit://编辑病例
                moreMenu.dismiss();
                if (!UserManager.needLogin(mContext)) {
                    Intent intent = new Intent(mContext, CaseFormActivity.class);
                    intent.putExtra("EXTRA_INTENT_FROM", "EXTRA_INTENT_FROM_DETAIL_CASE");
                    // The whole case is sent as JSON in the intent, so the form gets the state as
                    // last bound here.
                    intent.putExtra("CASE_EXTRA", JsonUtil.toJson(caseEntity));
                    startActivity(intent);
                    onEvent("case_edit", String.valueOf(caseId));
                }
                break;
            case R.id.tv_item_report://举报病例
                moreMenu.dismiss();
                if (!UserManager.needLogin(mContext)) {
                    // Without a network only a toast is shown, and the report state stays
                    // unchanged.
                    if (!NetworkUtils.isNetworkAvailable(this)) {
                        ToastUtil.show(this, R.string.network_not_connected_tips);
                        return;
                    }
                    // Toggles the report: a case already reported by this user is un-reported,
                    // otherwise it is reported.
                    if (isReported) {
                        cancelReportCase();
                    } else {
                        reportCase();
                    }
                }
                break;
        }
    }

    private void cancelReportCase() {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_CASE, caseId, new CancelReportCaseCallback(this));
    }

    private void reportCase() {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_CASE, caseId, new ReportCaseCallback(this));
    }

    private void showDeleteConfirm() {
        MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
        dialogFragment.setMessage(getString(R.string.case_delete_tips));
        dialogFragment.setNegativeButton(getString(R.string.cancel), null);
        dialogFragment.setPositiveButton(getString(R.string.delete), new ConfirmDeleteListener(this));
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Opens the loading dialog before the request; the case is removed only after the user
     * confirms in showDeleteConfirm's dialog.
     */
    final void deleteCase() {
        showDialogLoading();
        ContributionApi.deleteCase(caseId, new DeleteCaseCallback(this));
    }

    private void loadReplies() {
        // The loader is built only on the first call with sort type 2. Later calls, such as those
        // from events 706 and 802, reuse it with its current sort.
        if (commentLoader == null) {
            HashMap<String, String> map = CommonParams.getInstance().getParams();
            map.put("casemId", String.valueOf(caseId));
            map.put("sortType", String.valueOf(2));
            // The loader gets the adapter and refresh view, so loaded pages fill the same list
            // that addReply inserts into.
            commentLoader = new CaseReplyLoader(this, this, ApiUrls.caseReplyUrl, map, CaseReplyEntity.class, replyAdapter, refreshView);
            commentLoader.setLoadListener(new CommentLoaderListener(this));
            commentLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }
        commentLoader.load();
    }

    void reportReply(CaseReplyEntity replyEntity) {
        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_CASE_REPLY_COMMENT, replyEntity.getId(), new ReportReplyCallback(this, replyEntity));
    }

    void cancelReportReply(CaseReplyEntity replyEntity) {
        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_CASE_REPLY_COMMENT, replyEntity.getId(), new CancelReportReplyCallback(this, replyEntity));
    }

    /**
     * Shows the loading dialog, and DeleteReplyCallback receives the id so it can match the
     * removed reply.
     */
    void deleteReply(int id) {
        showDialogLoading();
        ContributionApi.deleteComment(id, new DeleteReplyCallback(this, id));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Voice playback started from the detail header stops whenever the activity leaves the
        // foreground.
        detailsView.stopPlayVoice();
    }

    /**
     * 新增回复
     */
    void addReply(CaseReplyEntity replyEntity) {
        if (replyEntity != null) {
            // A new reply goes to the top of the list. Scrolling to position 1 shows it just below
            // the header view.
            replyAdapter.getData().add(0, replyEntity);
            replyAdapter.notifyDataSetChanged();
            refreshView.getListView().smoothScrollToPosition(1);
            // A count of 1 after the insert means the list was empty before, so the empty
            // placeholder is hidden.
            if (replyAdapter.getCount() == 1) {
                refreshView.getListView().hideEmptyView();
            }
        }
    }

    /**
     * Returns the first section's content as it is, or "" when that section is missing; it is used
     * as the share text.
     */
    private String getContentText(CaseDetailEntity caseEntity) {
        String content = "";
        if (caseEntity.contentOne != null) {
            content = caseEntity.contentOne.content;
        }
        return content;
    }

    /**
     * Picks the share image from the first file of the first section, in order one to four, that
     * gives a non-empty URL. Example: if contentOne is null and contentTwo has files [a, b], a's
     * URL is used. If a's URL is empty, the search goes on to contentThr.
     */
    private String getShareImageUrl(CaseDetailEntity caseEntity) {
        String imageUrl = "";
        if (caseEntity.contentOne != null) {
            ArrayList<FileEntity> fileList = caseEntity.contentOne.fileList;
            if (fileList != null && fileList.size() > 0) {
                imageUrl = fileList.get(0).getFileUrl();
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (caseEntity.contentTwo != null) {
                ArrayList<FileEntity> fileList = caseEntity.contentTwo.fileList;
                if (fileList != null && fileList.size() > 0) {
                    imageUrl = fileList.get(0).getFileUrl();
                }
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (caseEntity.contentThr != null) {
                ArrayList<FileEntity> fileList = caseEntity.contentThr.fileList;
                if (fileList != null && fileList.size() > 0) {
                    imageUrl = fileList.get(0).getFileUrl();
                }
            }
        }
        if (TextUtils.isEmpty(imageUrl)) {
            if (caseEntity.contentFor != null) {
                ArrayList<FileEntity> fileList = caseEntity.contentFor.fileList;
                if (fileList != null && fileList.size() > 0) {
                    imageUrl = fileList.get(0).getFileUrl();
                }
            }
        }
        return imageUrl;
    }

    /**
     * Fills the more-menu's share data and item visibility from the case. The title and summary
     * stay "" when the case has no title.
     */
    void bindCaseDetail(CaseDetailEntity caseEntity) {
        String title = "";
        String summary = "";
        if (!TextUtils.isEmpty(caseEntity.title)) {
            title = getString(R.string.details_share_title_extra, caseEntity.title);
            summary = caseEntity.title;
        }
        String text = getContentText(caseEntity);
        String logoUrl = getShareImageUrl(caseEntity);
        // For a case id of 42 this gives ApiUrls.shareUrl followed by "/42".
        String url = ApiUrls.shareUrl + "/" + caseId;
        moreMenu.setShareData(title, text, logoUrl, url, "1", String.valueOf(caseId), summary);
        // Ownership is checked on the caseEntity field, not on the parameter, so the field must be
        // assigned before this runs.
        if (this.caseEntity.userId == UserManager.getUserId()) {//当前用户的病例
            // The owner can delete and edit but not report; any other user can only report.
            moreMenu.isDeletable(true);
            moreMenu.isEditable(true);
            moreMenu.isReportable(false);
        } else {//除当前用户之外的病例
            moreMenu.isDeletable(false);
            moreMenu.isEditable(false);
            moreMenu.isReportable(true);
        }
        isReported = caseEntity.isReport();
        moreMenu.setReportStatus(isReported);

        // Each share platform maps to its own tracking event name. The menu receives these
        // together with the case id.
        HashMap<ShareSdkHelper.PlatformType, String> eventParams = new HashMap<>();
        eventParams.put(ShareSdkHelper.PlatformType.SIXIN, "case_share_milalio");
        eventParams.put(ShareSdkHelper.PlatformType.WECHAT, "case_share_weixin");
        eventParams.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "case_share_weixinf");
        eventParams.put(ShareSdkHelper.PlatformType.QQ, "case_share_qq");
        eventParams.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "case_share_weibo");

        moreMenu.setEventParams(eventParams);
        moreMenu.setEventId(String.valueOf(caseId));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a grant the case's audio is played. This assumes caseEntity and its audio are
        // present.
        if (requestCode == 7) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MsgVoiceManager.getInstance().startPlayVoiceFile(caseEntity.id, caseEntity.audio.getFileUrl(), null);
            } else {
                ToastUtil.show(mContext, R.string.save_local_toast);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sends a "case_detail" tracking event for this case id on every resume.
        trackNextLevel(new TrackEvent("case_detail",String.valueOf(caseId)));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no events reach the activity while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
