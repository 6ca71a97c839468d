package net.milalio.milalio.view;

import android.view.View;

/**
 * A tap on a circle comment (a compact comment's text) goes to the list's comment click handler with
 * the comment's position.
 */
class CommentContentClickListener implements View.OnClickListener {

    private final DoctorCircleCommentItemView itemView;
    private final int position;

    CommentContentClickListener(DoctorCircleCommentItemView itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (itemView.mOnItemClickListener != null) {
            itemView.mOnItemClickListener.onItemClick(v, position);
        }
    }
}
