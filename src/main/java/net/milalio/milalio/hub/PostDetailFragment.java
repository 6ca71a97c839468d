/*
 * Shows one post and its comments: a PostDetailsView header above a list of comments that a
 * CommentListLoader pages in 15 at a time. The loader reports its states back through the
 * LoadStateListener methods, which also show or hide the send-comment bar. Comments go out through
 * CommentSender. Added comments, deleted comments, post deletion and top-state results arrive as
 * EventBus messages, which update the adapter, the post's comment count and isTop. replyTarget and
 * commentDraft hold the reply in progress until its result arrives. The more menu is built once
 * from the loaded post, and some of its items are refreshed on each opening.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.api.TopApi;
import net.milalio.milalio.common.BaseStatisticFragment;
import net.milalio.milalio.common.CommentAdapter;
import net.milalio.milalio.common.CommentPagedLoader;
import net.milalio.milalio.common.LoadStateListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.CommentResultEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PostDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.view.MoreMenuPopupView;
import net.milalio.milalio.view.PostDetailsView;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.RefreshView;

public class PostDetailFragment extends BaseStatisticFragment implements View.OnClickListener, LoadStateListener {
    private View rootView;
    private RefreshView refreshView;
    private PostDetailsView detailsView;
    private CommentAdapter commentAdapter;
    int postId;
    /**
     * The comment being replied to; null means a reply to the post itself. It is cleared when the
     * send bar is tapped and after a comment is added locally.
     */
    CommentItemEntity replyTarget;
    /**
     * Text of the last sent comment, kept until its result arrives so the local entry can show it.
     */
    private String commentDraft;
    private CommentPagedLoader<BaseEntity<PostDetailEntity>, CommentItemEntity> commentLoader;
    ResponseListener<BaseEntity<PostDetailEntity>> postDetailCallback = new PostDetailCallback(this);
    /**
     * Null until the post detail is loaded; bindPostDetails, updateCommentCount and showMoreMenu
     * do nothing while it is null.
     */
    PostDetailEntity post;
    private MoreMenuPopupView moreMenu;
    private CommentViewDialog commentDialog;
    private View sendCommentView;
    private String title;
    /**
     * isTop and circleId are read from the arguments only when this is true; otherwise they stay
     * false and 0.
     */
    private boolean isHost;
    private boolean isTop;
    private int circleId;

    /**
     * Stores the values in the arguments bundle under the same keys that onCreate reads. isTop and
     * circleId are stored only when isHost is true.
     */
    public static PostDetailFragment newInstance(int postId, String title, boolean isHost, boolean isTop, int circleId) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", postId);
        bundle.putString("BUNDLE_PARAMS_TITLE", title);
        if(isHost) {
            bundle.putBoolean("BUNDLE_IS_HOST", isHost);
            bundle.putBoolean("BUNDLER_IS_TOP", isTop);
            bundle.putInt("BUNDLER_CIRCLE_ID", circleId);
        }

        PostDetailFragment fragment = new PostDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The dialog is created once with its submit listener and then reused; only the hint changes
     * per call, and the send bar passes null.
     */
    void showCommentDialog(CharSequence userName) {
        if(this.commentDialog == null) {
            this.commentDialog = CommentViewDialog.newInstance(R.string.midnight_edit_text_hint);
            this.commentDialog.setSubmitListener(new CommentDialogCallback(this));
        }

        this.commentDialog.setHint(userName);
        this.commentDialog.showDialog(this.getFragmentManager());
    }

    /**
     * With no replyTarget both reply ids are 0; the user id is narrowed to int. The content is
     * saved in commentDraft before sending, and a statistics event records the post id.
     */
    void sendComment(String content) {
        int replyToUserId = this.replyTarget == null ? 0 : (int) this.replyTarget.getUser().getId();
        int replyToCommentId = this.replyTarget != null ? this.replyTarget.getId() : 0;

        this.commentDraft = content;
        CommentSender.send(this.postId, replyToUserId, replyToCommentId, content);
        this.onEvent("circle_post_comment", String.valueOf(this.postId));
    }

    /**
     * The confirm listener carries the comment to delete; the cancel button has no listener.
     */
    void confirmDeleteComment(CommentItemEntity entity) {
        MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
        alertDialog.setMessage(this.getString(R.string.midnight_delete_comment_tips));
        alertDialog.setPositiveButton(this.getString(R.string.confirm), new DeleteCommentConfirmListener(this, entity));
        alertDialog.setNegativeButton(this.getString(R.string.cancel), null);
        alertDialog.show(this.getFragmentManager(), "dialog");
    }

    /**
     * Builds a comment from the server's id and time, the saved draft (empty if none) and the
     * current user. It also sets the reply user when a reply target exists.
     */
    private void addCommentLocally(CommentResultEntity result) {
        CommentItemEntity entity = new CommentItemEntity();
        entity.setId(result.getCommentId());
        entity.setAddTime(result.getInsertTime());
        entity.setContent(this.commentDraft == null?"":this.commentDraft);
        entity.setUser(AccountUtil.getCurrentUser2());
        if(this.replyTarget != null) {
            entity.setReplyUser(this.replyTarget.getUser());
        }

        this.commentAdapter.addComment(entity);
        // Position 0 is the details header, so position 1 is the first comment row.
        this.refreshView.getListView().smoothScrollToPosition(1);
        // Clearing both fields ends the reply, so the next comment starts fresh.
        this.replyTarget = null;
        this.commentDraft = null;
        // When this is the only comment, the list's footer is hidden.
        if(this.commentAdapter.getCount() == 1) {
            this.refreshView.getListView().hideFooter();
        }

    }

    private void initViews() {
        this.refreshView = (RefreshView)this.rootView.findViewById(R.id.refreshview);
        this.detailsView = new PostDetailsView(this.getContext());
        // The header is added before setAdapter, as ListView expects.
        this.refreshView.getListView().addHeaderView(this.detailsView);
        this.refreshView.getListView().setDividerHeight(0);
        this.commentAdapter = new CommentAdapter(this.getContext(), new ArrayList<>());
        this.refreshView.getListView().setAdapter(this.commentAdapter);
        this.sendCommentView = this.rootView.findViewById(R.id.relative_send_comment);
        // Stays hidden until a load state arrives; showLoading and showEmptyView make it visible.
        this.sendCommentView.setVisibility(View.GONE);
        this.sendCommentView.setOnClickListener(this);
        this.refreshView.getListView().setOnItemClickListener(new CommentItemClickListener(this));
    }

    /**
     * Adds or subtracts one from the post's counter in place and shows the new value, so 5 becomes
     * 6 for an added comment and 4 for a deleted one. Nothing happens while post is null.
     */
    private void updateCommentCount(boolean increment) {
        if(this.post != null) {
            this.post.getCounter().setComment(this.post.getCounter().getComment() + (increment?1:-1));
            this.detailsView.setCommentNum(this.post.getCounter().getComment());
        }

    }

    /**
     * The loader is built once for this post's first page (offset 0, limit 15), with this fragment
     * as its load-state listener. Later calls reuse the loader and only load again.
     */
    private void loadComments() {
        if(this.commentLoader == null) {
            HashMap<String, String> queryMap = CommonParams.getInstance().getBaseParams();
            queryMap.put("postId", String.valueOf(this.postId));
            queryMap.put("start", String.valueOf(0));
            queryMap.put("limit", String.valueOf(15));
            this.commentLoader = new CommentListLoader(this, this, ApiUrls.POST_COMMENTS, queryMap, CommentItemEntity.class, this.commentAdapter, this.refreshView);
            this.commentLoader.setLoadStateListener(this);
            this.commentLoader.setEmptyViewType(LoadingView.EmptyViewType.COMMENTD_EMPTY);
        }

        this.commentLoader.load();
    }

    /**
     * Fills the header from post and does nothing until post is set.
     */
    final void bindPostDetails() {
        if(this.post != null) {
            this.detailsView.setUserInfo(this.post.getUser(), this.post.getInsertTime());
            this.detailsView.setPostContent(this.post.getContent());
            this.detailsView.setImageList(this.post.getFiles());
            this.detailsView.setCommentNum(this.post.getCounter().getComment());
        }

    }

    private void confirmDeletePost() {
        MLAlertDialogFragment alertDialog = MLAlertDialogFragment.newInstance();
        alertDialog.setMessage(this.getString(R.string.midnight_delete_post_tips));
        alertDialog.setPositiveButton(this.getString(R.string.confirm), new DeletePostConfirmListener(this));
        alertDialog.setNegativeButton(this.getString(R.string.cancel), null);
        alertDialog.show(this.getFragmentManager(), "dialog");
    }

    /**
     * Requires post to be set, and only showMoreMenu calls it, after its null check. The report
     * item appears only for other users' posts and the delete item only for the user's own.
     */
    private void createMoreMenu() {
        this.moreMenu = new MoreMenuPopupView(this.getActivity());
        this.moreMenu.getMoreMenuView().removeDoctorsCircle();
        this.moreMenu.setOnClickListener(this);
        this.moreMenu.getMoreMenuView().removeSixin();
        this.moreMenu.getMoreMenuView().isEditable(false);
        this.moreMenu.getMoreMenuView().isShowReportItem(this.post.getUserId() != AccountUtil.getUserId());
        if(this.post.getUserId() == AccountUtil.getUserId()) {
            this.moreMenu.getMoreMenuView().isDeletable(true);
        }

        // Maps each share platform to the statistics event id sent when sharing there.
        HashMap<ShareSdkHelper.PlatformType, String> eventUmengMap = new HashMap<>();
        eventUmengMap.put(ShareSdkHelper.PlatformType.SIXIN, "post_share_milalio");
        eventUmengMap.put(ShareSdkHelper.PlatformType.WECHAT, "post_share_weixin");
        eventUmengMap.put(ShareSdkHelper.PlatformType.WECHAT_MOMENTS, "post_share_weixinf");
        eventUmengMap.put(ShareSdkHelper.PlatformType.QQ, "post_share_qq");
        eventUmengMap.put(ShareSdkHelper.PlatformType.SINA_WEIBO, "post_share_weibo");
        this.moreMenu.setEventParams(eventUmengMap);
        this.moreMenu.setEventId(String.valueOf(this.circleId));
        // Share data is fixed when the menu is first built; later changes to post do not reach it.
        String shareTitle = this.getString(R.string.post_share_title_label, new Object[]{this.title});
        String shareDesc = this.post.getContent();
        // With no attached files the share image stays empty; otherwise the first file's URL is
        // used.
        String shareImageUrl = "";
        if(this.post.getFiles().size() > 0) {
            shareImageUrl = ((FileEntity)this.post.getFiles().get(0)).getFileUrl();
        }

        String shareUrl = ApiUrls.POST_SHARE_URL + this.post.getId();
        this.moreMenu.setShareData(shareTitle, shareDesc, shareImageUrl, shareUrl);
    }

    @Override
    public void showLoading() {
        this.refreshView.showLoading();
        // The send bar shows from loading on; only failures and a refresh under way hide it.
        this.sendCommentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadFailed(int resId) {
        this.refreshView.showLoadFailed(resId);
        this.sendCommentView.setVisibility(View.GONE);
    }

    /**
     * Does nothing before the post loads. Report status and the top item are set on every opening
     * because onClick and the top events change them after the menu is built.
     */
    public void showMoreMenu(View anchor) {
        if(this.post != null) {
            if(this.moreMenu == null) {
                this.createMoreMenu();
            }

            this.moreMenu.getMoreMenuView().setReportStatus(this.post.isReport());
            this.moreMenu.getMoreMenuView().isShowTopItem(this.isHost, this.isTop);
            this.moreMenu.show(anchor);
        }

    }

    @Override
    public void showVolleyError(VolleyError error) {
        this.refreshView.showVolleyError(error);
        this.sendCommentView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView(LoadingView.EmptyViewType type) {
        this.refreshView.showEmptyView(type);
        this.sendCommentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshing(boolean refresh) {
        this.refreshView.showRefreshing(refresh);
        if (refresh) {
            this.sendCommentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Comments load here, after onCreateView has built the list and adapter that the loader
        // needs.
        super.onActivityCreated(savedInstanceState);
        this.loadComments();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.relative_send_comment:
                // Only a logged-in user can comment; clearing replyTarget makes the new comment a
                // reply to the post.
                if(!AccountUtil.isNotLoggedIn(this.getActivity())) {
                    this.replyTarget = null;
                    this.showCommentDialog((CharSequence)null);
                }
                break;
            case R.id.tv_item_delete:
                this.moreMenu.dismiss();
                this.confirmDeletePost();
                break;
            case R.id.tv_item_top:
                this.moreMenu.dismiss();
                if(!AccountUtil.isNotLoggedIn(this.getActivity())) {
                    // The current isTop decides whether the top state is set or cancelled. The
                    // loading dialog stays until a COMMON top-feeds success or failure event hides
                    // it.
                    TopApi.toggleTop(TopApi.TopType.TOP_TYPE_POST, this.circleId, this.post.getId(), this.isTop);
                    this.showDialogLoading();
                }
                break;
            case R.id.tv_item_report:
                this.moreMenu.dismiss();
                if(!AccountUtil.isNotLoggedIn(this.getActivity())) {
                    // The report flag and the toast flip at once from the previous state, without
                    // waiting for the request: a reported post is un-reported and shows the cancel
                    // message.
                    boolean isReport = this.post.isReport();
                    if(isReport) {
                        ReportApi.cancelReport(ReportApi.ReportType.REPORT_TYPE_POST, this.postId, null);
                    } else {
                        ReportApi.report(ReportApi.ReportType.REPORT_TYPE_POST, this.postId, null);
                    }

                    this.post.setReport(!isReport);
                    ToastUtils.show(v.getContext(), this.getString(isReport?R.string.cancel_report_success:R.string.report_success));
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments give id 0 and an empty title.
        this.postId = this.getArguments().getInt("BUNDLE_ID", 0);
        this.title = this.getArguments().getString("BUNDLE_PARAMS_TITLE", "");
        this.isHost = this.getArguments().getBoolean("BUNDLE_IS_HOST");
        if(this.isHost) {
            this.isTop = this.getArguments().getBoolean("BUNDLER_IS_TOP");
            this.circleId = this.getArguments().getInt("BUNDLER_CIRCLE_ID");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and its contents are built once and kept when the view is recreated.
        if(this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.activity_post_detail, null);
            this.initViews();
        }

        // Registered for each created view and unregistered in onDestroyView, so each register has
        // a matching unregister.
        EventBus.getDefault().register(this);
        // The cached root view is reused, so detach it from its previous parent first.
        ViewGroup parent = (ViewGroup)this.rootView.getParent();
        if(parent != null) {
            parent.removeView(this.rootView);
        }

        return this.rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe
    public void onEventMainThread(EventMsg msg) {
        LogUtils.i("dev", " PostDetailFrament onEventMainThread type:" + msg.getType());

        CommentResultEntity result;
        switch(msg.getType()) {
            case EventMsg.POST_ADD_COMMENT:
                // The count rises even when the message is not a CommentResultEntity; only the
                // local list entry needs the result.
                this.updateCommentCount(true);
                Object message = msg.getMessage();
                if(!(message instanceof CommentResultEntity)) {
                    break;
                }

                result = (CommentResultEntity)message;
                this.addCommentLocally(result);
                break;
            case EventMsg.POST_DELETE_COMMENT:
                // The message is the deleted comment's id.
                int commentId = ((Integer)msg.getMessage()).intValue();
                this.updateCommentCount(false);
                this.commentAdapter.removeComment(commentId);
                break;
            case EventMsg.POST_DELETE:
                // Closes the host activity.
                this.getActivity().finish();
                break;
            case EventMsg.COMMON_TOP_FEEDS_SUCCESS:
                this.hideDialogLoading();
                // isTop changes only on success, so the next menu opening offers the opposite
                // action.
                this.isTop = true;
                ToastUtils.show(this.getContext(), R.string.common_top_feeds_success);
                break;
            case EventMsg.COMMON_TOP_FEEDS_FAILED:
                this.hideDialogLoading();
                ToastUtils.show(this.getContext(), R.string.common_top_feeds_failed);
                break;
            case EventMsg.COMMON_CANCEL_TOP_FEEDS_SUCCESS:
                this.hideDialogLoading();
                this.isTop = false;
                ToastUtils.show(this.getContext(), R.string.common_cancel_top_feeds_success);
                break;
            case EventMsg.COMMON_CANCEL_TOP_FEEDS_FAILED:
                this.hideDialogLoading();
                ToastUtils.show(this.getContext(), R.string.common_cancel_top_feeds_failed);
                break;
            default:
                break;
        }

    }
}
