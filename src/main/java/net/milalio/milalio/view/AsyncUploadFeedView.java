/*
 * Shows one queued feed item (a case, question, vote or help document) inside a shared layout and
 * passes send-progress calls to the gray overlay tied to that item. setData or setHelpData first
 * hides the child views, then shows and binds the one that matches the data. It hands that child
 * to EditTextUtils.wrapInFrame and looks up the AsyncGrayView by id inside the returned frame.
 * sendFailed and sendIng need one of those two calls to have run first, since asyncGrayView is
 * only assigned there.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HelpEntity;

public class AsyncUploadFeedView extends FrameLayout {

    private FeedCaseView fcv_case;
    private FeedQuestionView fqv_question;
    private FeedVoteView fvv_vote;
    private DocSingleView dsv_help;
    /**
     * Reassigned on each setData or setHelpData call and null until the first of them.
     */
    private AsyncGrayView asyncGrayView;
    private FrameLayout frameLayout;

    private LinearLayout ll_root;

    public AsyncUploadFeedView(Context context) {
        super(context);
        init();
    }

    public AsyncUploadFeedView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public AsyncUploadFeedView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children directly to this
        // FrameLayout, so the lookups below find them through the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_sync_view, this, true);
        fcv_case = (FeedCaseView) view.findViewById(R.id.fcv_case);
        fqv_question = (FeedQuestionView) view.findViewById(R.id.fqv_question);
        fvv_vote = (FeedVoteView) view.findViewById(R.id.fvv_vote);
        dsv_help = (DocSingleView) view.findViewById(R.id.dsv_help);
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
    }

    public AsyncGrayView getAsyncGrayView() {
        return asyncGrayView;
    }

    public void sendFailed() {
        asyncGrayView.sendFailed();
    }

    public void sendIng() {
        asyncGrayView.sendIng();
    }

    public void setData(FeedWrapperItemEntity entity) {
        ll_root.setVisibility(VISIBLE);
        dsv_help.setVisibility(GONE);
        fcv_case.setVisibility(GONE);
        fqv_question.setVisibility(GONE);
        fvv_vote.setVisibility(GONE);
        // Only the three feed types are matched; for any other type every child stays hidden and
        // frameLayout is not reassigned by this call.
        switch (entity.getType()) {
            case FEED_TYPE_CASE:
                fcv_case.setVisibility(VISIBLE);
                fcv_case.setData(entity);
                frameLayout = EditTextUtils.wrapInFrame(getContext(), fcv_case);
                break;
            case FEED_TYPE_QUESTION:
                fqv_question.setVisibility(VISIBLE);
                fqv_question.setData(entity);
                frameLayout = EditTextUtils.wrapInFrame(getContext(), fqv_question);
                break;
            case FEED_TYPE_VOTE:
                fvv_vote.setVisibility(VISIBLE);
                fvv_vote.setData(entity);
                frameLayout = EditTextUtils.wrapInFrame(getContext(), fvv_vote);
                break;
        }
        // The gray view is read from the frame returned for the child just shown, so
        // getAsyncGrayView gives the overlay of the most recently bound item.
        asyncGrayView = (AsyncGrayView) frameLayout.findViewById(R.id.view_sync_gray);
    }

    public void setHelpData(HelpEntity helpEntity) {
        ll_root.setVisibility(VISIBLE);
        fcv_case.setVisibility(GONE);
        fqv_question.setVisibility(GONE);
        fvv_vote.setVisibility(GONE);
        dsv_help.setVisibility(VISIBLE);
        dsv_help.bind(helpEntity, 0, 0);
        // The help path mirrors setData but always shows dsv_help, so the gray view lookup below
        // uses the frame around the help document.
        frameLayout = EditTextUtils.wrapInFrame(getContext(), dsv_help);
        asyncGrayView = (AsyncGrayView) frameLayout.findViewById(R.id.view_sync_gray);
    }
}
