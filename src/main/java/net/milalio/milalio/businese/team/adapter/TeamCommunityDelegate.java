/*
 * Binds a list of GroupDetail into community rows stacked by a vlayout LinearLayoutHelper, each
 * with a rounded avatar, a name, a description line and a divider. Tapping a row clears its unread
 * activity count, refreshes that row, and opens GroupHomePageActivity for the group's id.
 */
package net.milalio.milalio.businese.team.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.cn.glidelib.GlideUtil;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.Getters;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.utils.DensityUtils;

public class TeamCommunityDelegate extends ListItemAdapter<GroupDetail> {

    /**
     * Formats the member and activity strings and serves as the launch context for the group page.
     */
    protected Context context;

    public TeamCommunityDelegate(List<GroupDetail> data, Context context) {
        // Rows inflate view_feed_community, which must contain fl_root, iv_team_icon,
        // tv_community_name, line and tv_community_desc for the lookups in onBindItem.
        super(data, R.layout.view_feed_community);
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The rows form one vertical column with no grid or sticky behaviour.
        return new LinearLayoutHelper();
    }

    @Override
    public void onBindItem(ViewHelper helper, final int position, GroupDetail value) {
        final GroupDetail group = value;
        // The 16dp right padding is reapplied on every bind, so recycled rows always get the same
        // inset.
        helper.getView(R.id.fl_root).setPadding(0, 0, DensityUtils.dpToPx(16.0), 0);
        // The divider is shown on every row except the last. With 3 items, positions 0 and 1 show
        // it, and position 2 (getItemCount() - 1) hides it.
        helper.performViewGetter(R.id.iv_team_icon, new Getters.ImageViewGetter() {
            @Override
            public void onGotView(View view, ViewHelper vh) {
                bindCommunityIcon((ImageView) view, vh);
            }

            public void bindCommunityIcon(ImageView view, ViewHelper vh) {
                GlideHelper.with(view)
                        .load(group.getAvatar())
                        .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(4.0)))
                        .build()
                        .into(view);
            }
        }).setText(R.id.tv_community_name, group.getName())
                .setVisibility(R.id.line, position != getItemCount() - 1)
                .performViewGetter(R.id.tv_community_desc, new Getters.TextViewGetter() {
                    @Override
                    public void onGotView(View view, ViewHelper vh) {
                        bindCommunityDesc((TextView) view, vh);
                    }

                    public void bindCommunityDesc(TextView view, ViewHelper vh) {
                        // The description is built as "typeName | members" and gets a third " |
                        // activity" part only while the unread count is positive. A count of 0
                        // leaves just the first two parts.
                        StringBuilder communityDesc = new StringBuilder(group.getTypeName());
                        communityDesc.append(" | ").append(context.getString(R.string.members, group.getMemberCount()));
                        if (group.getGroupDataUpCount() > 0) {// 群圈子未读数
                            communityDesc.append(" | ").append(context.getString(R.string.activite_count, group.getGroupDataUpCount()));
                        }
                        view.setText(communityDesc.toString());
                    }
                }).setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the count and notifying this position rebinds the row, so the activity
                // part of the description disappears before the group page opens. Rows whose count
                // is already zero skip the refresh and only navigate.
                if (group.getGroupDataUpCount() > 0) {
                    group.setGroupDataUpCount(0);
                    notifyItemChanged(position);
                }
                GroupHomePageActivity.open(context, group.getId());
            }
        });

    }
}
