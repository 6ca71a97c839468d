/*
 * Binds group summaries into rows of a selectable list, each showing the group's avatar, name, a
 * description line and a join button. Clicking the row opens the group's home page with the group
 * id. The join button only forwards the click to the listener set through setJoinClickListener and
 * passes the description view, so that listener can update the row; the adapter itself changes no
 * state on join. Every item in the data list must be a GroupSummary, because onBindData casts each
 * one.
 */
package net.milalio.milalio.businese.feed.group.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;
import com.heaven7.adapter.ISelectable;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feed.group.GroupHomePageActivity;
import net.milalio.milalio.businese.feed.group.model.GroupSummary;
import net.milalio.milalio.common.SelectableListAdapter;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;

public class GroupListItem extends SelectableListAdapter {
    private OnJoinClickListener mJoinClickListener;

    @Override
    protected void onBindData(Context context, int position, ISelectable item, int itemLayoutId, ViewHelper helper) {
        // Any other ISelectable type in the list throws ClassCastException here.
        GroupSummary groupSummary = (GroupSummary) item;
        bindItem(context, position, groupSummary, itemLayoutId, helper);
    }

    public GroupListItem(int layoutId, List data) {
        super(layoutId, data);
    }

    protected void bindItem(Context context, final int position, final GroupSummary groupSummary, int layoutId, ViewHelper helper) {
        View inflatedView = helper.getLayoutInflater().inflate(layoutId, null);
        inflatedView.setVisibility(View.VISIBLE);
        // The summary is kept in the root view's tag, so code holding only the row view can get
        // its group back.
        helper.getRootView().setTag(groupSummary);
        helper.performViewGetter(R.id.iv_avatar, new IViewGetter() {
            @Override
            public void onGotView(View view, ViewHelper helper) {
                loadAvatar((ImageView) view, helper);
            }

            public void loadAvatar(ImageView ivAvatar, ViewHelper helper) {
                GlideUtil.setRoundImageView(ivAvatar, groupSummary.getAvatar(), 4);
            }
        });
        helper.setText(R.id.tv_name, groupSummary.getName());
        // Example: type "Study", 12 members and 0 updates give "Study | 12位成员"; with 3 updates the
        // text gains " | 3条更新动态".
        String desc = groupSummary.getTypeName() + " | " + groupSummary.getMemberCount() + "位成员"
                + (groupSummary.getGroupDataUpCount() == 0 ? "" : (" | " + groupSummary.getGroupDataUpCount() + "条更新动态"));
        final TextView descView = (TextView) helper.getView(R.id.tv_desc);
        descView.setText(desc);
        // A followed group gets a disabled button with the joined label, and a disabled view takes
        // no clicks, so the join listener only fires for groups not yet joined.
        helper.setEnable(R.id.tv_join, !groupSummary.isFollowed());
        helper.setText(R.id.tv_join, groupSummary.isFollowed() ? "已加入" : "加入");
        // With no listener set, taps on the join button do nothing.
        helper.setOnClickListener(R.id.tv_join, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJoinClickListener != null) {
                    mJoinClickListener.onJoinClick(v, descView, groupSummary);
                }
            }
        });
        helper.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is narrowed to int to match putInt under the key "groupId".
                Bundle bundle = new BundleBuilder().putInt("groupId", (int)groupSummary.getId()).getBundle();
                ActivityNavigator.startActivity(v.getContext(), GroupHomePageActivity.class, bundle);
            }
        });
    }

    public void setJoinClickListener(OnJoinClickListener listener) {
        mJoinClickListener = listener;
    }

    public interface OnJoinClickListener {
        void onJoinClick(View v, TextView textView, GroupSummary groupSummary);
    }
}
