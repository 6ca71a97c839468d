/*
 * Lists group search results, highlighting the search keyword in each group's name and showing the
 * same type, member count and update line as the group list. The keyword is fixed at construction
 * and there is no setter, so results for another keyword need a new adapter. Tapping a row opens
 * the group's home page with the group id. Rows are recycled through a holder stored in the view
 * tag.
 */
package net.milalio.milalio.businese.feed.group.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.BundleBuilder;

public class GroupSearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<GroupSummary> mGroups;
    private String mKeyword;

    public GroupSearchAdapter(Context context, List<GroupSummary> groups, String keyword) {
        mContext = context;
        mGroups = groups;
        mKeyword = keyword;
    }

    @Override
    public int getCount() {
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroups == null ? null : mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupSummary group = mGroups.get(position);
        SearchViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_search, null);
            holder = new SearchViewHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        GlideUtil.setRoundImageView(holder.avatarView, group.getAvatar(), 4);

        String groupName = group.getName();
        // With no keyword or no name the plain name is shown; this also keeps indexOf from running
        // with an empty keyword, which would match at index 0.
        if (TextUtils.isEmpty(mKeyword) || TextUtils.isEmpty(groupName)) {
            holder.nameView.setText(groupName);
        } else {
            // highlight the first occurrence of the keyword in the group name
            int index = groupName.indexOf(mKeyword);
            // indexOf is case-sensitive, so keyword "droid" in "Android Fans" is found at 2 and
            // colored from 2 to 7, while "DROID" leaves the name plain.
            if (index != -1) {
                SpannableString span = new SpannableString(groupName);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppResources.getColor(R.color.font_color_007EFF));
                // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at
                // either end of it.
                span.setSpan(colorSpan, index, index + mKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.nameView.setText(span);
            } else {
                holder.nameView.setText(groupName);
            }
        }

        String desc = group.getTypeName() + " | " + group.getMemberCount() + "位成员"
                + (group.getGroupDataUpCount() == 0 ? "" : (" | " + group.getGroupDataUpCount() + "条更新动态"));
        holder.descView.setText(desc);
        // The listener is set on every bind, not only at inflate time, because a recycled row must
        // open the group it now shows rather than the one captured before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is narrowed to int to fit putInt under the key "groupId".
                Bundle bundle = new BundleBuilder().putInt("groupId", (int) group.getId()).getBundle();
                ActivityNavigator.startActivity(v.getContext(), GroupHomePageActivity.class, bundle);
            }
        });

        return convertView;
    }

    static class SearchViewHolder {
        ImageView avatarView;
        TextView nameView;
        TextView descView;
    }
}
