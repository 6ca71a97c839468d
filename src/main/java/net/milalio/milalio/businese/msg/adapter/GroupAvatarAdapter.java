/*
 * Shows up to five group member avatars in a list adapter. When exactly five are held, it adds a
 * sixth cell with a "more" icon.
 */
package net.milalio.milalio.businese.msg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.common.BaseListAdapter;
import net.milalio.milalio.view.ViewHolder;

public class GroupAvatarAdapter extends BaseListAdapter {
    public GroupAvatarAdapter(Context context, List items) {
        super(context, items);
        // Lists longer than five are cut to a subList view of the first five, so the adapter keeps
        // a view backed by the caller's list.
        if(items.size()>5){
            this.items=items.subList(0,5);
        }else {
            this.items=items;
        }
    }

    public void updateAvatars(List avatars){
        if(avatars.size()>5){
            this.items=avatars.subList(0,5);
        }else {
            this.items=avatars;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 8 members are cut to 5, so the count is 6 and position 5 shows the more
        // icon. Three members give 3 cells and no more icon.
        return items == null ? 0 : items.size() == 5 ? items.size() + 1 : items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_group_member_avatar, null);
        }
        ImageView logo = ViewHolder.get(convertView, R.id.avatar);
        if (position == 5) {
            logo.setImageResource(R.mipmap.group_member_more);
        } else {
            GlideUtil.setCircleImageView(logo, ((ImUserDbEntity)items.get(position)).getAvatar(), R.mipmap.defaut_male_user_head);
        }
        return convertView;
    }
}
