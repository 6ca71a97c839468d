/*
 * Lists admirers as SubjectUser views, each filled from one UserDetailEntity; items and context
 * come from ListItemAdapter.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.view.SubjectUser;

/**
 * The users who admired a case, one avatar and name per row.
 */
class MemberAdapter extends ListItemAdapter<List<UserDetailEntity>> {

    MemberAdapter(Context context, List<UserDetailEntity> members) {
        super(context, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // A recycled view is reused only if it is a SubjectUser; anything else, null included,
        // gets a fresh one, so setData always has the right view type.
        SubjectUser userView = convertView instanceof SubjectUser ? (SubjectUser) convertView : new SubjectUser(context);
        userView.setData(items.get(position));
        return userView;
    }
}
