/*
 * Adapts the shared comment list adapter to case replies and exposes the stored list back to
 * callers as an ArrayList.
 */
package net.milalio.milalio.businese.detail.QuesDetail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.detail.casedetail.ComCommentListAdapter;
import net.milalio.milalio.entity.CaseReplyEntity;

public class CaseReplyListAdapter extends ComCommentListAdapter<CaseReplyEntity> {

    public CaseReplyListAdapter(Context context, List<CaseReplyEntity> items) {
        // Fixes the view type at 512, which CommentUpView treats as an answer and uses to pick the
        // answer up and cancel-up endpoints.
        super(context, items, 512);
    }

    public ArrayList<CaseReplyEntity> getReplies() {
        // The cast throws ClassCastException unless the stored list really is an ArrayList.
        return (ArrayList<CaseReplyEntity>) items;
    }
}
