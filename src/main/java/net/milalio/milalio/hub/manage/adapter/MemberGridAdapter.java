/*
 * Adapter for a grid of member avatars and names. In MSGCHAT mode getCount adds one extra cell, or
 * two when the manager flag is set, and getView draws the cells past the member list as the add
 * icon, then the remove icon; getItem returns null for them. CIRCLE mode shows members only and
 * ignores the flag.
 */
package net.milalio.milalio.hub.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.view.ViewHolder;

/**
 * Grid of member avatars with names. In a group chat (MSGCHAT) an "add" cell follows the members,
 * and for the group's manager a "remove" cell after it; a circle's grid (CIRCLE) shows members only.
 */
public class MemberGridAdapter extends BaseAdapter {

    public enum AdapterType {
        CIRCLE,
        MSGCHAT
    }

    private final Context context;
    private final AdapterType type;
    private List<UserLetterEntity> data;
    private boolean manager;

    public MemberGridAdapter(Context context, List<UserLetterEntity> data, AdapterType type) {
        this.context = context;
        this.type = type;
        // A null list is replaced by an empty one, here and in setData.
        this.data = data == null ? new ArrayList<UserLetterEntity>() : data;
    }

    public List<UserLetterEntity> getData() {
        return data;
    }

    public void setData(List<UserLetterEntity> data) {
        this.data = data == null ? new ArrayList<UserLetterEntity>() : data;
        notifyDataSetChanged();
    }

    public void setData(List<UserLetterEntity> data, boolean manager) {
        // Set before setData so the refresh it triggers already sees the new flag.
        this.manager = manager;
        setData(data);
    }

    @Override
    public int getCount() {
        if (type != AdapterType.MSGCHAT) {
            return data.size();
        }
        // With 5 members and the manager flag set this returns 7: cells 0 to 4 are members, 5 is
        // add and 6 is remove.
        return data.size() + (manager ? 2 : 1);
    }

    @Override
    public Object getItem(int position) {
        return position < data.size() ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_member, parent, false);
        }
        ImageView head = ViewHolder.get(convertView, R.id.iv_head);
        TextView name = ViewHolder.get(convertView, R.id.tv_name);
        if (position < data.size()) {
            UserLetterEntity user = data.get(position);
            GlideUtil.setHeaderCircleImageView(head, user.getAvatar(), R.mipmap.default_female_user_head);
            name.setText(user.getName());
        } else {
            // The name is cleared so a recycled member cell shows no stale name.
            head.setImageResource(position == data.size() ? R.mipmap.ic_add_member : R.mipmap.ic_delete_member);
            name.setText("");
        }
        return convertView;
    }
}
