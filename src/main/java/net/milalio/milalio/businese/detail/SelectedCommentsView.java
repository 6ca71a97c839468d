/*
 * A vertical list of selected comments. Its first child is always a fixed title, and each later
 * child is a CommentDetailItemView tagged with its CaseReplyEntity. setComments replaces the rows
 * and remembers the reply type. updateComment then swaps in new data for the row whose key
 * matches, and only for that same type. Clicks on a row and on its child replies are passed to one
 * shared listener.
 */
package net.milalio.milalio.businese.detail;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.businese.detail.casedetail.CommentDetailItemView;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.ReplyListEntity;

public class SelectedCommentsView extends LinearLayout {
    /**
     * Zero until setComments is called with a non-empty list, so updateComment ignores every call
     * before then.
     */
    private int replyType;
    private ComCommentListAdapter.OnCommentItemClickListener commentItemClickListener;

    public SelectedCommentsView(Context context) {
        this(context, null);
    }

    public SelectedCommentsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectedCommentsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The title is added in the constructor, so it is child 0. setComments and updateComment rely
     * on this by starting from index 1.
     */
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        TextView selectedTitle = new TextView(getContext());
        selectedTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        selectedTitle.setTextColor(Color.BLACK);
        selectedTitle.setText(getContext().getString(R.string.selected_comments));
        addView(selectedTitle);
    }

    public void setComments(List<CaseReplyEntity> comments, int replyType) {
        // An empty or null list hides the whole view, title included. The old rows are not removed
        // in this case.
        if (comments == null || comments.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        this.replyType = replyType;
        // Removes every row but keeps the title. With only the title present, this removes zero
        // views.
        removeViews(1, getChildCount() - 1);

        for (CaseReplyEntity comment : comments) {
            View newView = createCommentView(comment, replyType);
            addView(newView);
        }
    }

    /**
     * Ignores a null comment, a type of zero or less, or a type other than the one given to the
     * last non-empty setComments.
     */
    public void updateComment(CaseReplyEntity comment, int replyType) {
        if (comment == null || replyType <= 0 || replyType != this.replyType) {
            return;
        }
        // Starts at 1 to skip the title. Only the first row whose key matches is updated.
        for (int i = 1; i < getChildCount(); i++) {
            View oldView = getChildAt(i);
            CaseReplyEntity oldComment = (CaseReplyEntity) oldView.getTag();
            if (oldComment == null || getCommentKey(comment, replyType) != getCommentKey(oldComment, replyType)) {
                continue;
            }
            ((CommentDetailItemView) oldView).setData(comment);
            // The tag is replaced too, so that a later click and a later key match both see the
            // new comment.
            oldView.setTag(comment);
            break;
        }
    }

    // Falls back to the type-specific id when the comment has no id of its own
    private long getCommentKey(CaseReplyEntity comment, int replyType) {
        long key = comment.getId();
        // When a comment's own id is zero or negative, the key comes from its type. For example,
        // type 512 with id 0 and answer id 42 gives 42. A type other than 256, 512 or 768 keeps
        // the non-positive id.
        if (key <= 0) {
            switch (replyType) {
                case 256:
                    key = comment.getCasemCommentId();
                    break;
                case 512:
                    key = comment.getAnswerId();
                    break;
                case 768:
                    key = comment.getVideoCommentId();
                    break;
            }
        }
        return key;
    }

    private View createCommentView(CaseReplyEntity comment, int replyType) {
        CommentDetailItemView view = new CommentDetailItemView(replyType, getContext());
        view.setData(comment);
        view.setChildReplyListener(new CommentDetailItemView.ChildReplyClickListener() {
            @Override
            public void onClick(AdapterView<?> parent, View view, int position, long id, ReplyListEntity child) {
                if (commentItemClickListener != null) {
                    // Child-reply clicks report 1 with no parent comment and pass the child reply.
                    commentItemClickListener.onCommentClick(view, 1, null, child);
                }
            }
        });
        // The tag is what the row click handler and updateComment read, so it must hold the
        // comment currently shown.
        view.setTag(comment);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment is read from the tag rather than the parameter, so it reflects any
                // later update through updateComment.
                CaseReplyEntity comment = (CaseReplyEntity) v.getTag();
                if (commentItemClickListener != null) {
                    commentItemClickListener.onCommentClick(v, 0, comment, null);
                }
            }
        });
        return view;
    }

    public void setOnCommentItemClickListener(ComCommentListAdapter.OnCommentItemClickListener listener) {
        this.commentItemClickListener = listener;
    }
}
