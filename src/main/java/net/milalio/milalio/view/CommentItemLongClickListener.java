package net.milalio.milalio.view;

import android.view.View;

/**
 * A long press on a circle comment (the whole first comment) goes to the list's long-press handler with
 * the comment's position.
 */
class CommentItemLongClickListener implements View.OnLongClickListener {

    private final DoctorCircleCommentItemView itemView;
    private final int position;

    CommentItemLongClickListener(DoctorCircleCommentItemView itemView, int position) {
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
