/*
 * Shows the replies to one video comment and lets the signed-in user post, answer and delete
 * replies. createIntent packs the comment id, reply count and keyboard flag into extras. onCreate
 * binds the views, and setupView then reads those extras, wires the list listeners and starts the
 * first page load through loadReplies. Each request gets a callback object built with this
 * activity and that request's details, such as offset, content, reply user or reply id. The fields
 * commentId and replyCount are shared state: commentId keys every request and every built reply,
 * and replyCount drives the title.
 */
package net.milalio.milalio.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient4;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.video.adapter.CommentReplyAdapter;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

/**
 * 视频评论的回复列表
 */
public class VideoCommentReplyListActivity extends BaseActivity2 {

    private NavigationBar navigationBar;

    RefreshView refreshView;
    View sendCommentView;
    CommentReplyAdapter replyAdapter;
    ListRequest replyRequest;
    /**
     * Created lazily on first use and then reused, so its submit listener and hint are replaced
     * each time it is opened.
     */
    CommentViewDialog commentDialog;

    /**
     * Zero means no comment id was passed in, and setupView then stops before wiring any listener
     * or loading anything.
     */
    int commentId;
    /**
     * Starts from the count passed by the caller and is only changed locally, by removeReply,
     * which never takes it below zero.
     */
    int replyCount;
    boolean showKeyboard;

    /**
     * 创建Intent
     * @param context 启动的context
     * @param commentId 视频评论的id
     * @param replyCount 视频评论的回复数量
     * @param showKeyboard 是否弹出键盘
     * @return Intent
     */
    public static Intent createIntent(Context context, int commentId, int replyCount, boolean showKeyboard) {
        Intent intent = new Intent(context, VideoCommentReplyListActivity.class);
        intent.putExtra("video_comment_id", commentId);
        intent.putExtra("video_comment_reply_count", replyCount);
        intent.putExtra("show_keyboard", showKeyboard);
        // A context that is not an Activity, such as the application, has no task to start into,
        // so Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 创建Intent
     * @param context 启动的context
     * @param commentId 视频评论的id
     * @param replyCount 视频评论的回复数量
     * @return Intent
     */
    public static Intent createIntent(Context context, int commentId, int replyCount) {
        return createIntent(context, commentId, replyCount, false);
    }

    /**
     * 构造评论对象
     * @param id 评论id
     * @param content 评论内容
     * @param replyUser 评论回复的用户，可以为null
     * @return 评论对象
     */
    CommentItemEntity buildComment(int id, String content, UserBaseEntity replyUser) {

        // Fills the entity on the client side from the current account and the clock rather than
        // from a server response.
        CommentItemEntity comment = new CommentItemEntity();
        // The timestamp is stored in seconds, e.g. 90,500 ms since the epoch becomes 90.
        comment.setAddTime(System.currentTimeMillis() / 1000);
        comment.setId(id);
        comment.setContent(content);
        // commentId is the parent comment of this screen, so setupView must have set it before
        // this is called.
        comment.setCommentId(commentId);
        comment.setUser(AccountUtil.getCurrentUser2());//评论用户是当前登录用户
        comment.setUserId(AccountUtil.getUserId());//评论用户id是当前登录用户id
        // With a null replyUser both the reply user and the target user id stay unset.
        if (replyUser != null) {
            //被回复用户
            comment.setReplyUser(replyUser);
            comment.setTargetUserId(replyUser.getId());//被回复用户的id
        }

        return comment;
    }

    /**
     * 初始化参数、界面和事件
     */
    private void setupView() {

        // Missing extras leave all three fields at their defaults, which the commentId check below
        // treats as no comment.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            commentId = bundle.getInt("video_comment_id", 0);
            replyCount = bundle.getInt("video_comment_reply_count", 0);
            showKeyboard = bundle.getBoolean("show_keyboard", false);
        }

        // Returning here also skips creating the adapter, so nothing is listed or loaded for a
        // zero id.
        if (commentId == 0) {
            return;
        }

        //设置导航栏标题
        updateTitle(replyCount);

        //下拉刷新
        refreshView.setOnRefreshListener(new RefreshView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadReplies();
            }
        });

        //加载更多控件
        refreshView.setOnLoadMoreListener(new RefreshView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The number of replies already in the adapter is the next offset, e.g. with 15
                // listed the next page starts at 15.
                loadReplies(replyAdapter.getCount());
            }
        });

        //重新加载控件
        refreshView.getLoadingView().setRetryListener(new LoadingView.RetryListener() {
            @Override
            public void onClick() {
                refreshView.showLoading();
                loadReplies();
            }
        });

        refreshView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // ListView positions include header views, so the header count is subtracted to
                // get the adapter index; taps on headers or footers fall outside 0..count-1 and
                // are ignored.
                int replyPosition = position - refreshView.getListView().getHeaderViewsCount();
                if (replyPosition >= 0 && replyPosition < replyAdapter.getCount()) {
                    CommentItemEntity reply = (CommentItemEntity) replyAdapter.getItem(replyPosition);
                    if (reply != null) {
                        // Tapping one's own reply offers deletion; tapping anyone else's opens the
                        // input dialog addressed to that reply's author, with the author's
                        // nickname as the hint.
                        if (AccountUtil.getUserId() == reply.getUserId()) {
                            //删除当前用户发布的回复
                            confirmDelete(reply.getId());
                        } else {
                            //回复他人的评论
                            showCommentDialog(view, reply.getUser(), reply.getId(), reply.getUser().getNickname() + "：");
                        }
                    }
                }
            }
        });

        //发布评论的点击事件
        sendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回复当前评论
                showCommentDialog(v, null, 0, "");
            }
        });

        //设置回复列表适配器
        replyAdapter = new CommentReplyAdapter(this);
        // The adapter is created only after the early return, so it exists only when a non-zero
        // commentId was passed.
        refreshView.getListView().setAdapter(replyAdapter);

        //开始加载回复列表
        refreshView.showLoading();
        // showLoading is called first so the loading state covers the first request.
        loadReplies();
    }

    /**
     * 更新导航栏标题
     * @param replyCount 视频评论的回复数量
     */
    void updateTitle(int replyCount) {
        // The count is formatted into a string resource, so the title reflects whatever value is
        // passed at each call.
        navigationBar.setTitle(getString(R.string.video_comment_reply_title, replyCount));
    }

    /**
     * 弹出评论输入框
     */
    private void showCommentDialog(View anchor, UserBaseEntity replyUser, int replyId, String hint) {

        if (commentDialog == null) {
            commentDialog = CommentViewDialog.newInstance(R.string.send_comment_hint);
        }

        //评论输入弹出层提交事件
        commentDialog.setSubmitListener(new CommentDialogCallback(this, replyUser, replyId));
        // The submit listener is replaced on every call, so a submit targets the user and reply id
        // of the latest tap; a null user with id 0 means a reply to the parent comment itself.
        commentDialog.setHint(hint);//设置输入提示

        // Showing only while not already visible avoids adding the same dialog fragment a second
        // time.
        if (!commentDialog.isVisible()) {
            commentDialog.showAt(getSupportFragmentManager(), anchor);
        }
    }

    /**
     * 发送视频评论
     * @param content 评论内容
     * @param replyUser 评论回复的用户，可以为null
     * @param replyId 被回复的回复id
     */
    void sendReply(String content, UserBaseEntity replyUser, int replyId) {

        // The loading dialog is created once and reused for every later send.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance(true);
        }
        mLoadingDialog.show(getSupportFragmentManager());

        // Without a reply user, 0 is sent as the target user id.
        long userId = replyUser != null ? replyUser.getId() : 0;

        // The callback is given the content and reply user so it still has them when the response
        // arrives.
        ApiClient4.getInstance().sendVideoCommentReply(
                commentId,
                userId,
                replyId,
                content,
                new SendReplyCallback(this, content, replyUser));
    }

    /**
     * 插入回复到列表
     * @param item 评论回复
     */
    void insertReply(CommentItemEntity item) {
        //最新的评论在最前面，所以插入到头部
        replyAdapter.add(0, item);
        // showContent leaves any loading or empty state, since the list may have held nothing
        // before this reply.
        refreshView.showContent();
        // Scrolls to the top so the reply just inserted at position 0 is in view.
        refreshView.getListView().setSelection(0);
    }

    /**
     * 加载视频评论回复列表
     */
    final void loadReplies() {
        // Offset 0 requests the first page; every page asks for at most 15 replies.
        loadReplies(0);
    }

    /**
     * 从指定位置加载视频评论回复列表
     * @param offset 起始位置
     */
    private void loadReplies(int offset) {
        // Pull-to-refresh and retry start at offset 0; load-more starts after the replies already
        // listed. replyRequest holds only the latest request.
        replyRequest = ApiClient4.getInstance().getVideoCommentReplies(commentId, offset, 15, new LoadRepliesCallback(this, offset));
        replyRequest.execute();
    }

    /**
     * 弹出删除回复确认提示
     * @param replyId 删除回复的id
     */
    final void confirmDelete(final int replyId) {
        // The dialog only asks; deletion runs from the positive button, while cancel has a null
        // listener and just closes it.
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(MilalioApp.getInstance().getString(R.string.video_comment_reply_delete_tips));
        dialog.setPositiveButton(MilalioApp.getInstance().getString(R.string.delete), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //确认删除当前用户发布的回复
                deleteReply(replyId);
            }
        });
        dialog.setNegativeButton(MilalioApp.getInstance().getString(R.string.cancel), null);
        dialog.show(getSupportFragmentManager(), "comment_delete_tag");
    }

    /**
     * 删除回复
     * @param replyId 删除回复的id
     */
    final void deleteReply(int replyId) {
        // The list is left untouched here; the callback receives replyId along with this activity.
        ApiClient4.getInstance().deleteVideoCommentReply(replyId, new DeleteReplyCallback(this, replyId));
    }

    /**
     * 从列表移除回复
     * @param replyId 回复id
     */
    final void removeReply(int replyId) {
        // Scans the adapter's data for the first reply with this id; the loop breaks right after
        // removing it, so the list is not iterated further after being changed.
        List<CommentItemEntity> replyList = replyAdapter.getDataList();
        for(CommentItemEntity reply : replyList) {
            if (replyId == reply.getId()) {
                replyAdapter.remove(reply);
                // Posted as a sticky event carrying this comment's id, so a subscriber that
                // registers later still receives it.
                EventBusUtils.postSticky(1359, commentId);
                // The guard keeps the count from going below zero, e.g. with a passed count of 0
                // the title stays at 0.
                if (replyCount > 0) {
                    replyCount--;
                    updateTitle(replyCount);
                }
                break;
            }
        }
    }

    @Override
    protected void initActionBar(final NavigationBar nb) {
        super.initActionBar(nb);
        // updateTitle writes to this field, so it must be set before setupView runs.
        this.navigationBar = nb;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_reply_comment);

        refreshView = (RefreshView)findViewById(R.id.view_refresh);
        sendCommentView = findViewById(R.id.relative_send_comment);

        // setupView runs only after both views are bound, since it attaches listeners to them.
        setupView();
    }
}
