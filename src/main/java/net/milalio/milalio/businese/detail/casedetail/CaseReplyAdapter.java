/*
 * Adapts case replies to the shared comment-list base, passing it the fixed value 256, and returns
 * the held items cast to an ArrayList.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.CaseReplyEntity;

public class CaseReplyAdapter extends ComCommentListAdapter<CaseReplyEntity> {

    public CaseReplyAdapter(Context context, List<CaseReplyEntity> replies) {
        super(context, replies, 256);
    }

    public ArrayList<CaseReplyEntity> getReplies() {
        return (ArrayList<CaseReplyEntity>) items;
    }
}
