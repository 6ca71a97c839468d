/*
 * Turns the replied-to user's name into a link that opens that user's page on a tap, drawn without
 * an underline.
 */
package net.milalio.milalio.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.milalio.milalio.entity.NewsCommentEntity;
import net.milalio.milalio.utils.ActivityNavigator;

/**
 * The replied-to user's name in a CommentItemView: a tap opens that user's page.
 */
class ReplyUserSpan extends ClickableSpan {

    private final NewsCommentEntity comment;

    ReplyUserSpan(CommentItemView itemView, NewsCommentEntity comment) {
        this.comment = comment;
    }

    @Override
    public void onClick(View widget) {
        if (comment.getpUser() != null) {
            ActivityNavigator.openUserPage(widget.getContext(), comment.getpUser());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super sets the link colour and turns the underline on; clearing the underline afterwards
        // keeps the colour but drops the line.
        ds.setUnderlineText(false);
    }
}
