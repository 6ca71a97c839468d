/*
 * Long press on a comment on the details page copies that comment's content to the system
 * clipboard and confirms with a toast. The position is checked against the list given at
 * construction.
 */
package net.milalio.milalio.hub;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.hub.adapter.CommentAdapter;
import net.milalio.milalio.utils.ToastUtils;

/**
 * Holding a comment on the post's details page copies its text.
 */
class CommentLongClickListener implements CommentAdapter.OnItemLongClickListener {

    private final DoctorCircleDetailsActivity activity;
    private final List<CommentItemEntity> comments;

    CommentLongClickListener(DoctorCircleDetailsActivity activity, List<CommentItemEntity> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // An out-of-range position does nothing and shows no toast.
        if (comments == null || position < 0 || position >= comments.size()) return;
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "comment" is only the clip's label; the copied text is the comment's content.
        clipboard.setPrimaryClip(ClipData.newPlainText("comment", comments.get(position).getContent()));
        ToastUtils.show(activity, R.string.copy_success);
    }
}
