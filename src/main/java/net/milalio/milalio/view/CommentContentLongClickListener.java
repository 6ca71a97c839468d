package net.milalio.milalio.view;

import android.view.View;

/**
 * A long press on a circle comment (a compact comment's text) goes to the list's long-press handler with
 * the comment's position.
 */
class CommentContentLongClickListener implements View.OnLongClickListener {

    private final DoctorCircleCommentItemView itemView;
    private final int position;

    CommentContentLongClickListener(DoctorCircleCommentItemView itemView, int position) {
        this.itemView = itemView;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemView.mOnItemLongClickListener != null) {
            itemView.mOnItemLongClickListener.onItemLongClick(v, position);
            return true;
        }
        return false;
    }
}
