/*
 * List adapter shared by the member screens: each row is a ContactItemView for one member, with a
 * bg_color_settings background while the member's selected flag is set and a transparent one
 * otherwise. The flag lives on the entity, so a screen changes it and calls notifyDataSetChanged
 * to redraw.
 */
package net.milalio.milalio.msg.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseListAdapter;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.view.ContactItemView;

/**
 * Rows of group members (avatar and name); a member marked selected gets a shaded row.
 */
class MemberListAdapter extends BaseListAdapter<UserLetterEntity> {

    MemberListAdapter(Context context, List<UserLetterEntity> members) {
        super(context, members);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserLetterEntity member = getItem(position);
        ContactItemView itemView = new ContactItemView(mContext, member);
        // Both branches set a colour, so a member who is deselected loses the shade on the next
        // redraw.
        itemView.setBackgroundColor(member.isSelected()
                ? mContext.getResources().getColor(R.color.bg_color_settings) : Color.TRANSPARENT);
        return itemView;
    }
}
