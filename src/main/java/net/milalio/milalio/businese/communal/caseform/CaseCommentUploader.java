package net.milalio.milalio.businese.communal.caseform;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.businese.home.extra.CommentManager;
import net.milalio.milalio.model.AddCommentEntity;

/**
 * Publishes a comment on a case that the upload service received (extra KEY_ADD_CONTENT): its
 * photos are uploaded first, then the comment is sent. The result is posted on the EventBus as
 * type 200 (sent) or 111 (failed).
 */
public class CaseCommentUploader {

    public void start(Context context, Intent intent) {
        AddCommentEntity comment = intent.getParcelableExtra("KEY_ADD_CONTENT");
        if (comment == null) {
            return;
        }
        CommentManager.CommentInfo<CommentManager.CommentInfo> info =
                new CommentManager.CommentInfo<CommentManager.CommentInfo>().withMainId(comment.casemId);
        info.withSourceKey(comment.content);
        info.files = comment.photoPaths;
        new CommentManager().publishComment(CommentManager.COMMENT_TYPE_CASE, context, info, null);
    }
}
