/*
 * Shows one doctor-circle feed, whose id and delete flag come from the launching intent. An
 * invalid id or a deleted feed only shows an error state. Otherwise empty favor and comment
 * adapters are set up and ApiClient is asked for the feed. bindFeed requires feedEntity to be set,
 * then fills the circle view, the like/comment action view and both adapters, and attaches
 * listener objects that call back into this activity's package-visible methods. Liking and
 * unliking post an EventBus message, update the local list and only then send the server request.
 * Comment and feed deletion first go through a confirm dialog, then share one lazily created
 * loading dialog while the request runs.
 */
package net.milalio.milalio.hub;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.entity.FavorItemEntity;
import net.milalio.milalio.entity.SnsActionItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.hub.adapter.CommentAdapter;
import net.milalio.milalio.hub.adapter.FavorAdapter;
import net.milalio.milalio.callback.EmptyResponseListener;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.DoctorCircleView;
import net.milalio.milalio.view.FavorTextView;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.LoadingDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.NonScrollerListView;
import net.milalio.milalio.widget.SnsActionView;

public class DoctorCircleDetailsActivity extends BaseActivity2 {

    private DoctorCircleView circleView;
    private LinearLayout extraContent;
    private FavorTextView favorTextView;
    private LineView subDivider;
    private NonScrollerListView commentList;

    /**
     * Stays 0 when the intent carries no extras, because Bundle.getInt returns 0 for a missing
     * key; initData treats that as invalid.
     */
    int feedId;
    /**
     * Only the value 1 stops loading in initData; any other value, including 0 when the key is
     * absent, goes on to request the feed.
     */
    private int deleteFlag; // 是否删除
    DoctorCircleItemEntity feedEntity;
    CommentViewDialog commentDialog;
    private FavorAdapter favorAdapter;
    CommentAdapter commentAdapter;
    SnsActionView actionView;
    LoadingDialog loadingDialog;
    LoadingView loadingView;
    ScrollView scrollView;

    /**
     * Built once with the activity; it is attached to the comment dialog only when
     * showCommentDialog first creates that dialog.
     */
    private CommentViewDialog.KeyListener commentDialogListener = new CommentDialogListener(this);

    @Override
    protected void initActionBar(NavigationBar navigationBar) {
        super.initActionBar(navigationBar);
        navigationBar.setTitle(R.string.doctor_circle_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_circle_details);
        circleView = (DoctorCircleView) findViewById(R.id.view_doctor_circle);
        extraContent = (LinearLayout) findViewById(R.id.linear_extra_content);
        favorTextView = (FavorTextView) findViewById(R.id.favor_list_view);
        subDivider = (LineView) findViewById(R.id.line_view_sub_divider);
        commentList = (NonScrollerListView) findViewById(R.id.non_lv_comment_list);
        loadingView = (LoadingView) findViewById(R.id.view_loading);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            feedId = bundle.getInt("doctor_circle_feed_id");
            deleteFlag = bundle.getInt("doctor_circle_feed_delete_flag");
        }
        // Returning here leaves the adapters and actionView null, so bindFeed must not run on this
        // path.
        if (feedId <= 0) {
            loadingView.show(1);
            return;
        }
        // Checked after the id so that a feed flagged as deleted never triggers a network request.
        if (deleteFlag == 1) {
            // 已删除
            loadingView.show(1300011);
            return;
        }
        commentList.setFocusable(false);
        // The adapters start empty and stay empty until bindFeed gives them the loaded feed's
        // lists.
        favorAdapter = new FavorAdapter();
        commentAdapter = new CommentAdapter(this, new ArrayList<CommentItemEntity>(), true);
        favorTextView.setAdapter(favorAdapter);
        commentList.setAdapter(commentAdapter);
        actionView = new SnsActionView(this);
        // The loading state stays up until the FeedLoadCallback handles the response.
        loadingView.showLoading();
        ApiClient.getInstance().loadFeedDetails(feedId, new FeedLoadCallback(this));
    }

    /**
     * The same favor and comment list objects go both to the adapters and to the click listeners,
     * so both work from the lists loaded with the feed. Visibility is set last, once the lists are
     * in place.
     */
    final void bindFeed() {
        circleView.setDetails(feedEntity);
        circleView.setOnCircleViewChangedListener(new CircleViewChangeListener(this));
        actionView.setFavored(feedEntity.isFavored());
        actionView.setActionListener(new SnsActionHandler(feedEntity));
        List<FavorItemEntity> favorList = feedEntity.getFavorItemEntityList();
        List<CommentItemEntity> commentList = feedEntity.getCommentItemEntityList();
        // 点赞列表点击事件
        favorTextView.setSpanClickListener(new FavorSpanClickListener(this, favorList));
        favorAdapter.setData(favorList);
        favorAdapter.notifyDataChanged();
        commentAdapter.setDataList(commentList);
        commentAdapter.setOnCommentClickListener(new CommentClickListener(this, commentList));
        commentAdapter.setOnCommentLongClickListener(new CommentLongClickListener(this, commentList));
        commentAdapter.notifyDataSetChanged();
        updateBottomVisibility(feedEntity);
    }

    /**
     * The favor line and comment list toggle on their own, and the whole extra block hides only
     * when both are empty. For example, one favor and no comments shows the favor text, hides the
     * comment list, shows the block and hides the divider. The divider shows only when both parts
     * are present.
     */
    final void updateBottomVisibility(DoctorCircleItemEntity itemEntity) {
        boolean hasFavor = itemEntity.hasFavor();
        boolean hasComment = itemEntity.hasComment();
        if (hasFavor || hasComment) {
            if (hasFavor) {
                favorTextView.setVisibility(View.VISIBLE);
            } else {
                favorTextView.setVisibility(View.GONE);
            }
            if (hasComment) {
                commentList.setVisibility(View.VISIBLE);
            } else {
                commentList.setVisibility(View.GONE);
            }
            extraContent.setVisibility(View.VISIBLE);
        } else {
            extraContent.setVisibility(View.GONE);
        }
        subDivider.setVisibility(hasFavor && hasComment ? View.VISIBLE : View.GONE);
    }

    /**
     * The event is posted and the screen updated before the server call, and EmptyResponseListener
     * discards the result, so the screen does not wait for or react to the server's answer.
     */
    private void addFavor() {
        // post favor change
        EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_ADD_FAVOR, null, feedEntity.getId()));
        addFavorLocal();
        ApiClient.getInstance().addFavor(feedEntity.getId(), new EmptyResponseListener());
    }

    /**
     * Appends the current user from AccountUtil.getCurrentUser2() as a favor entry. The adapter's list is
     * then written back into feedEntity so that hasFavor() in updateBottomVisibility sees the new
     * entry.
     */
    private void addFavorLocal() {
        FavorItemEntity favorItemEntity = new FavorItemEntity();
        favorItemEntity.setId(AccountUtil.getCurrentUser2().getId());
        favorItemEntity.setName(AccountUtil.getCurrentUser2().getName());
        favorItemEntity.setType(AccountUtil.getCurrentUser2().getType());
        // The adapter's own list is changed in place and then set back, so the adapter and
        // feedEntity end up holding the same list.
        List<FavorItemEntity> newFavorList = favorAdapter.getData();
        newFavorList.add(favorItemEntity);
        favorAdapter.setData(newFavorList);
        favorAdapter.notifyDataChanged();
        favorTextView.setAdapter(favorAdapter);
        feedEntity.setFavorItemEntityList(favorAdapter.getData());
        updateBottomVisibility(feedEntity);
        actionView.setFavored(true);
    }

    /**
     * Mirrors addFavor: the event is posted first, then the local entry is removed, then the
     * request is sent with a listener that ignores the response.
     */
    private void removeFavor() {
        // post favor change
        EventBus.getDefault().post(new EventMsg<>(EventMsg.DOCTOR_CIRCLE_DELETE_FAVOR, null, feedEntity.getId()));
        removeFavorLocal();
        ApiClient.getInstance().removeFavor(feedEntity.getId(), new EmptyResponseListener());
    }

    private void removeFavorLocal() {
        List<FavorItemEntity> favorList = favorAdapter.getData();
        // Finds the current user's entry by id. The break right after remove is required, because
        // continuing a for-each over an ArrayList after removing from it throws
        // ConcurrentModificationException.
        for (FavorItemEntity entity : favorList) {
            if (AccountUtil.getCurrentUser2().getId() == entity.getId()) {
                favorList.remove(entity);
                favorAdapter.setData(favorList);
                favorAdapter.notifyDataChanged();
                feedEntity.setFavorItemEntityList(favorAdapter.getData());
                updateBottomVisibility(feedEntity);
                break;
            }
        }
        // Runs even when no entry matched, so the action view shows "not liked" regardless of what
        // the list held.
        actionView.setFavored(false);
    }

    /**
     * The action handler passes the feed id as auth, 0 as pid and null as pauth for a top-level
     * comment. The content and pauth also go to CommentSendCallback.
     */
    final void sendComment(int auth, String content, int pid, UserBaseEntity pauth) {
        ApiClient.getInstance().addComment(auth, content, pid, new CommentSendCallback(this, content, pauth));
    }

    /**
     * The loading dialog is created once and reused by deleteFeed. The row position goes both to
     * the request and to CommentDeleteCallback.
     */
    final void deleteComment(int id, int position) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(true);
        }
        loadingDialog.show(getSupportFragmentManager());
        ApiClient.getInstance().deleteComment(id, position, new CommentDeleteCallback(this, position));
    }

    final void deleteFeed() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.newInstance(true);
        }
        loadingDialog.show(getSupportFragmentManager());
        ApiClient.getInstance().deleteFeed(feedEntity.getId(), new FeedDeleteCallback(this));
    }

    /**
     * The dialog is created once, and the key listener is set only at that point. The submit
     * listener and hint are replaced on every call, so each submit goes to the most recent
     * auth/pid/pauth target.
     */
    final void showCommentDialog(View view, int auth, int pid, UserBaseEntity pauth, String hint) {
        if (commentDialog == null) {
            commentDialog = CommentViewDialog.newInstance(R.string.doctor_circle_comment_hint);
            commentDialog.setKeyListener(commentDialogListener);
        }
        commentDialog.setSubmitListener(new CommentDialogSendCallback(this, auth, pid, pauth));
        commentDialog.setHint(hint);
        commentDialog.showDialog(getSupportFragmentManager(), view);
    }

    /**
     * Deletion runs only from the positive button; the negative button has no listener and just
     * closes the dialog.
     */
    final void showDeleteCommentDialog(int commentId, int position) {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(mContext.getString(R.string.doctor_circle_comment_delete_tips));
        dialog.setPositiveButton(mContext.getString(R.string.delete), new CommentDeleteConfirm(this, position, commentId));
        dialog.setNegativeButton(mContext.getString(R.string.cancel), null);
        dialog.show(getSupportFragmentManager(), "dialog_comment_delete");
    }

    final void showDeleteFeedDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(mContext.getString(R.string.doctor_circle_delete_tips));
        dialog.setPositiveButton(mContext.getString(R.string.delete), new FeedDeleteConfirm(this));
        dialog.setNegativeButton(mContext.getString(R.string.cancel), null);
        dialog.show(getSupportFragmentManager(), "dialog_delete");
    }

    /**
     * Keeps the entity it was given at bind time. That field shadows the activity's feedEntity:
     * the comment branch uses this captured copy, while addFavor and removeFavor read the
     * activity's field.
     */
    private class SnsActionHandler implements SnsActionView.SnsActionListener {

        private DoctorCircleItemEntity feedEntity;

        public SnsActionHandler(DoctorCircleItemEntity feedEntity) {
            this.feedEntity = feedEntity;
        }

        @Override
        public void onAction(View v, SnsActionItemEntity itemEntity, int actionType) {
            // actionType 0 is like and 1 is comment; any other value does nothing.
            switch (actionType) {
                case 0:
                    // 点赞
                    if (!AccountUtil.isNotLoggedIn(mContext) && !ScreenUtils.isFastClick()) {
                        if (!NetworkUtils.isNetworkConnected(MilalioApp.getInstance())) {
                            ToastUtils.show(MilalioApp.getInstance(), R.string.network_not_connected_tips);
                        } else if (itemEntity.isFavored()) {
                            onEvent("ysq_unlike", String.valueOf(feedId));
                            removeFavor();
                        } else {
                            onEvent("ysq_like", String.valueOf(feedId));
                            addFavor();
                        }
                    }
                    break;
                case 1:
                    // 评论
                    if (!AccountUtil.isNotLoggedIn(mContext)) {
                        // pid 0 with a null pauth marks a comment on the feed itself rather than a
                        // reply.
                        showCommentDialog(v, feedEntity.getId(), 0, null,
                                MilalioApp.getInstance().getString(R.string.doctor_circle_comment_hint));
                    }
                    break;
            }
        }

    }

}
