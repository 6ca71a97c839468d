/*
 * List adapter for a circle's member rows: each row reuses the shared contact row layout, is
 * filled by MemberAdapter.bindUser and has its pick mark hidden.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.ListItemAdapter;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.view.ViewHolder;

/**
 * A circle's member list (CIRCLE mode): one row per member, without pick marks.
 */
public class CircleMemberAdapter extends ListItemAdapter<List<UserLetterEntity>> {

    public enum CircleMemberMode {
        CIRCLE
    }

    public CircleMemberAdapter(Context context, List<UserLetterEntity> members, CircleMemberMode mode, int circleOwnerId) {
        super(context, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_contact_list_new, parent, false);
        }
        // bindUser already hides the letter header and status label; hiding the pick mark as well
        // leaves only avatar, name, title and hospital.
        MemberAdapter.bindUser(convertView, items.get(position));
        ViewHolder.get(convertView, R.id.m_select_tag).setVisibility(View.GONE);
        return convertView;
    }
}
