/*
 * Lists groups with a divider line after each entry by doubling the row count. Even positions are
 * group rows and odd positions are divider rows, and the view type follows the same parity, so
 * each kind is recycled only into its own layout. getView halves the position to find the group
 * and fills the avatar and a shortened name with the member count through a ViewHolder kept in the
 * view tag.
 */
package net.milalio.milalio.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.StringEllipsisUtil;
import net.milalio.milalio.msg.entity.Group;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;

/**
 * 群组列表 适配器
 */
public class MsgGroupContactAdapter extends BaseAdapter {

    private Context mContext;
    private List<Group> mGroupList;
    private Gson mGson;

    public MsgGroupContactAdapter(Context context, List<Group> groupList) {
        this.mContext = context;
        this.mGson = new Gson();
        this.mGroupList = groupList;
    }

    @Override
    public int getCount() {
        // Each group takes two rows, so 3 groups give 6 rows, and the last of them is a divider.
        return mGroupList.size() * 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        int linePos = position % 2;
        return linePos == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int linePos = position % 2;
        // Integer halving maps both rows of a pair to one group; for example, positions 4 and 5
        // both map to group 2.
        position = position / 2;
        if (linePos == 0) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_group_contact_item, null);
                viewHolder = new ViewHolder();
                viewHolder.avatar = (MsgGroupAvatarView) convertView.findViewById(R.id.iv_avatar);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            setData(position, viewHolder);
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_conversation_item_line, null);
            }
        }

        return convertView;
    }

    private void setData(int position, ViewHolder viewHolder) {
        Group group = mGroupList.get(position);
        viewHolder.avatar.setGroupResource(group.getAvatars());
        // A group named after a team with 12 members shows as its formatted name followed by (12).
        viewHolder.name.setText(getFormatGroupName(group.getName()) + "(" + group.getGroupMemberCount() + ")");
    }

    static class ViewHolder {
        public MsgGroupAvatarView avatar;
        public TextView name;
    }

    private String getFormatGroupName(String s) {
        int length = s.length();
        // Names of 16 or more characters are cut to the pieces StringEllipsisUtil.subString
        // returns for the first five and last four positions, joined by "..."; for example, a
        // length of 20 takes ranges 0 to 5 and 16 to 20. The name must be non-null, because
        // length() is called first.
        if(length > 15) {
            return StringEllipsisUtil.subString(s, 0, 5) + "..." +
                    StringEllipsisUtil.subString(s, length - 4, length);
        }
        return s;
    }
}
