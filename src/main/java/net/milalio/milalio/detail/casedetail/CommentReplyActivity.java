/*
 * Shows the replies under one case comment or one answer, lets a logged-in user post a reply or
 * delete one, and keeps a comment count in the title. onCreate wires the views, reads the intent
 * extras and starts a ListLoader that fills CommentListAdapter. Posts and deletes go through the
 * API classes with callback objects that return to handleReplyResult or handleDeleteResult. Those
 * methods edit the adapter's backing list in place, adjust the count and post an EventBus message.
 * fromType picks the case or answer branch, and targetUserId, replyId and targetUserName hold the
 * reply target from dialog to result.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.AnswerApi;
import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.api.ContributionApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.common.ListLoader;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.view.CommentItemView;
import net.milalio.milalio.widget.CommentViewDialog;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.RefreshView;

public class CommentReplyActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * Source markers compared against fromType; any value other than FROM_CASE takes the answer
     * branch in sendComment and loadComments.
     */
    public static int FROM_CASE = 1;
    public static int FROM_ANSWER = 2;

    private RefreshView refreshView;
    int fromType;
    /**
     * Id of the case comment or of the answer, depending on fromType; sent as commentId or
     * answerId and used in the analytics events.
     */
    private int commentId;
    /**
     * Starts from the BUNDLE_ARGE extra and moves by one with each local post or delete, for the
     * title.
     */
    private int commentCount;

    private ListLoader<CommentItemEntity> listLoader;

    /**
     * Stays 0 for a new visitor; it is written into locally added comments.
     */
    int userId;
    private CommentListAdapter adapter;
    private CommentViewDialog commentDialog;
    /**
     * 0 means a top-level comment; a non-zero value marks a reply to that user and makes
     * addCommentToList attach targetUserName.
     */
    int targetUserId;
    int replyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData sets the adapter on the list view found in initViews, and
        // loadComments needs the adapter, fromType and commentId from initData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_reply);
        initViews();
        initData();
        loadComments();
    }

    private void initViews() {
        sendCommentLayout = findViewById(R.id.relative_send_comment);
        refreshView = (RefreshView) findViewById(R.id.view_refresh);
        refreshView.getListView().setBackgroundResource(R.color.white);
        refreshView.getListView().setDividerHeight(0);

        sendCommentLayout.setOnClickListener(this);
        sendCommentLayout.setVisibility(View.GONE);

        refreshView.getListView().setOnItemClickListener(new CommentItemClickListener(this));
    }

    View sendCommentLayout;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_send_comment:
                // Only a logged-in user gets the dialog; both reply targets are cleared so the
                // post becomes a top-level comment, not a reply to whoever was picked last.
                if (!AccountUtil.isNotLoggedIn(mContext)) {
                    targetUserId = 0;
                    replyId = 0;
                    showCommentDialog(null);
                }
                break;
        }
    }

    void showCommentDialog(CharSequence sequence) {
        // The dialog and its submit listener are built once and reused; only the hint changes per
        // call, and it is null here for a top-level comment.
        if (commentDialog == null) {
            commentDialog = CommentViewDialog.newInstance(R.string.answer_comment_hint);
            commentDialog.setSubmitListener(new CommentSubmitListener(this));
        }
        commentDialog.setHint(sequence);
        commentDialog.showDialog(getSupportFragmentManager());
    }

    void confirmDeleteComment(CommentItemEntity entity) {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.case_delete_comment_tips));
        // Cancel gets no listener, so it only dismisses; only the delete button leads to
        // DeleteConfirmListener.
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.setPositiveButton(getString(R.string.delete), new DeleteConfirmListener(this,entity));
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    void sendComment(String content) {
        if (!NetworkUtils.isConnected(mContext)) {
            ToastUtils.show(mContext, R.string.network_not_connected_tips);
        } else {
            // The event is logged before the text check, so an empty submission is still counted;
            // text that is empty after trimming sends nothing and shows no message.
            onEvent("case_comment_reply", String.valueOf(commentId));

            String text = content.trim();
            if (!TextUtils.isEmpty(text)) {
                if (fromType == FROM_CASE) {
                    postCaseComment(text);
                } else {
                    postAnswerComment(text);
                }
            }
        }
    }

    private void initData() {
        if (!AccountUtil.isNewVisitor()) {
            userId = (int) AccountUtil.getUserId();
        }
        adapter = new CommentListAdapter(mContext, new ArrayList<CommentItemEntity>());
        refreshView.getListView().setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        // BUNDLE_ID is the case comment or answer id and BUNDLE_ARGE the starting count, so a
        // count of 5 gives a title ending in "( 5 )".
        commentId = extras.getInt("BUNDLE_ID");
        fromType = extras.getInt("EXTRA_INTENT_FROM");
        commentCount = extras.getInt("BUNDLE_ARGE");
        mNavigationBar.setTitle(getString(R.string.label_all_comment) + "( " + commentCount + " )");
    }

    private void loadComments() {
        // The shared parameter map gets one id key, commentId for a case and answerId otherwise;
        // the loader pairs it with the matching URL to fill the adapter and drive refreshView.
        HashMap params = CommonParams.getInstance().getParams();
        if (fromType == FROM_CASE) {
            onEvent("case_comment_detail", String.valueOf(commentId));
            params.put("commentId", String.valueOf(commentId));
            listLoader = new ListLoader<>(this, ApiUrls.CASE_COMMENT_REPLIES, params,
                    CommentItemEntity.class, adapter, refreshView);
        } else {
            onEvent("qa_answer_detail", String.valueOf(commentId));
            params.put("answerId", String.valueOf(commentId));
            listLoader = new ListLoader<>(this, AnswerApi.commentListUrl, params,
                    CommentItemEntity.class, adapter, refreshView);
        }
        listLoader.load();
        listLoader.setListener(new CommentHeaderClickListener(this));
    }

    void deleteCaseComment(CommentItemEntity entity) {
        // The loading dialog shown here is hidden in handleDeleteResult on both success and
        // failure.
        showDialogLoading();
        ContributionApi.deleteComment(entity.getId(), new DeleteCaseCommentCallback(this, entity));
    }

    private void postCaseComment(String content) {
        ContributionApi.postComment(commentId, targetUserId, replyId, content, new CaseCommentCallback(this, content));
    }

    private void postAnswerComment(String content) {
        // Same arguments as the case path but on the answer API; the typed content goes to the
        // callback so handleReplyResult can set it on the returned entity.
        AnswerApi.getInstance().postComment(commentId, targetUserId, replyId, content, new ReplyUserSpan(this, content));
    }

    void deleteAnswerComment(CommentItemEntity entity) {
        showDialogLoading();
        // The answer id is sent along with the comment id, while the case path sends only the
        // comment id.
        AnswerApi.getInstance().removeAnswerOrComment(commentId, entity.getId(), new DeleteAnswerCommentCallback(this, entity));
    }

    void handleReplyResult(BaseEntity<CommentItemEntity> result,String content) {
        // Callbacks can arrive after the activity is gone; returning early keeps them from
        // touching its views.
        if (hasDestroyed()) {
            return;
        }
        if (result.isSuccess()) {
            CommentItemEntity entity = result.getData();
            // The returned entity gets the locally typed text and the parent id; its count is the
            // list size plus one, taken before insertion, so with 4 rows it is 5.
            entity.setContent(content);
            entity.setCommentId(commentId);
            entity.setCount(adapter.getCount() + 1);
            addCommentToList(entity);
            // targetUserId is cleared only after addCommentToList has read it, since clearing it
            // first would drop the reply user from the new row; message 313 carries the new entity
            // to subscribers.
            targetUserId = 0;
            EventBus.getDefault().post(new EventMsg<>(313, entity));
        } else {
            ErrorHandler.showErrorByCode(result.getCode());
        }
    }

    String targetUserName;
    private void addCommentToList(CommentItemEntity entity) {
        // Stored in seconds, so 12345 ms becomes 12.
        entity.setAddTime(System.currentTimeMillis() / 1000);
        entity.setUserId(userId);
        entity.setTargetUserId(targetUserId);
        entity.setUser(MilalioApp.getApplication().getCurrentUser());
        if(targetUserId!=0){
            UserBaseEntity replyUser = new UserBaseEntity();
            replyUser.setName(targetUserName);
            entity.setReplyUser(replyUser);
        }

        // New rows go to the top of the backing list, and the list scrolls to position 0 so the
        // new post is in view.
        adapter.getComments().add(0, entity);
        adapter.notifyDataSetChanged();
        refreshView.showContent();
        refreshView.getListView().updateFooter();
        refreshView.getListView().setSelection(0);
        if (adapter.getCount() == 0) {
            refreshView.getListView().updateFooter();
        }
        // The title count rises by one per local post, so "( 5 )" becomes "( 6 )".
        commentCount++;
        mNavigationBar.setTitle(getString(R.string.label_all_comment) + "( " + commentCount + " )");
    }

    void handleDeleteResult(BaseEntity result, CommentItemEntity entity) {
        if (hasDestroyed()) {
            return;
        }
        hideDialogLoading();
        if (result.isSuccess()) {
            // The count set on the entity is read after removeCommentFromList has lowered
            // commentCount, so deleting from 5 sends 4 with message 315.
            removeCommentFromList(entity);
            entity.setCommentId(commentId);
            entity.setCount(commentCount);
            EventBus.getDefault().post(new EventMsg<>(315, entity));
        } else {
            ErrorHandler.showErrorByCode(result.getCode());
        }
    }

    private void removeCommentFromList(CommentItemEntity entity) {
        // List.remove(Object) finds the row by equals on the entity.
        adapter.getComments().remove(entity);
        adapter.notifyDataSetChanged();
        commentCount--;
        mNavigationBar.setTitle(getString(R.string.label_all_comment) + "( " + commentCount + " )");
    }

    /**
     * Stored in the row view's tag so a recycled row reuses its CommentItemView instead of
     * building a new one.
     */
    static class CommentItemHolder{
        private CommentItemView itemView;
    }

    class CommentListAdapter extends ListItemAdapter<List<CommentItemEntity>> {

        /**
         * Shared across getView calls; each call overwrites it with the holder of the row being
         * bound.
         */
        private CommentItemHolder holder;

        public CommentListAdapter(Context context, List<CommentItemEntity> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A null convertView means there is no row to recycle, so a new CommentItemView is
            // built and tagged; otherwise the stored holder is reused.
            if(convertView == null) {
                holder = new CommentItemHolder();
                holder.itemView = new CommentItemView(context);
                convertView = holder.itemView;
                convertView.setTag(holder);
            }else{
                holder = (CommentItemHolder) convertView.getTag();
            }

            holder.itemView.update(items.get(position));
            // The divider is hidden on the last row only: with 3 rows, positions 0 and 1 show it
            // and 2 does not.
            holder.itemView.showLineView(position != getCount() - 1);
            return convertView;
        }

        /**
         * Returns the adapter's own list, so callers that add or remove must call
         * notifyDataSetChanged, as addCommentToList and removeCommentFromList do.
         */
        public List<CommentItemEntity> getComments() {
            return items;
        }
    }

}
