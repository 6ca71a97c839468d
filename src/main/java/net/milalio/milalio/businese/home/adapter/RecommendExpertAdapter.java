/*
 * Binds expert users into rows of item_recommend_expert, showing name, title, an admin badge and
 * avatar, and opens the user's detail screen when a logged-in user taps a row. Before it
 * navigates, it records a tracking path built from cardPath, channelId, the user's id and the row
 * position. cardPath is set by the first constructor or replaced later through onEvent, and both
 * append "/user-card" to the given base.
 */
package net.milalio.milalio.businese.home.adapter;

import android.content.Context;
import android.view.View;

import com.heaven7.adapter.ISelectable;
import com.heaven7.adapter.QuickRecycleViewAdapter;
import com.heaven7.core.util.ViewHelper;
import com.heaven7.core.util.viewhelper.action.IViewGetter;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.extra.WeakListenerList;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 推荐专家
 */
public class RecommendExpertAdapter extends QuickRecycleViewAdapter<UserDetailEntity>
        implements WeakListenerList.WeakListener {

    /**
     * Base of the tracking path; the second constructor leaves it unset until onEvent supplies
     * one.
     */
    private String cardPath;//模块地址
    private final int channelId;//频道ID

    /**
     * Suffixes the given module path, so "home" becomes "home/user-card".
     */
    public RecommendExpertAdapter(String cardPath, int channelId, List<UserDetailEntity> data) {
        super(R.layout.item_recommend_expert, data);
        this.cardPath = cardPath + "/user-card";
        this.channelId = channelId;
    }

    public RecommendExpertAdapter(List<UserDetailEntity> data, int channelId) {
        super(R.layout.item_recommend_expert, data);
        this.channelId = channelId;
    }

    /**
     * All setters chain on one ViewHelper. position is captured final, so the click listener
     * reports the index this row had at bind time.
     */
    @Override
    protected void onBindData(Context context, final int position, final UserDetailEntity user, final int itemViewType, ViewHelper viewHelper) {
        viewHelper.setText(R.id.tv_user_name, user.getName())
                .setText(R.id.tv_doctor_level, user.getTitleName())
                .setVisibility(R.id.iv_admin, user.isAdmin())
                .performViewGetter(R.id.miv_head_icon, new IViewGetter() {
                    @Override
                    public void onGotView(View v, ViewHelper helper) {
                        // The cast requires miv_head_icon in item_recommend_expert to be a
                        // MilalioImageView.
                        MilalioImageView headIcon = (MilalioImageView) v;
                        loadAvatar(headIcon, helper);
                    }

                    public void loadAvatar(MilalioImageView v, ViewHelper helper) {
                        v.setAvatar(user.getAvatar(), user);
                    }
                }).setRootOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking and navigation happen only when AccountUtil.checkLogin returns true.
                if (AccountUtil.checkLogin(v.getContext())) {
                    // With cardPath "home/user-card", channelId 3, user id 42 and position 0, this
                    // yields "home/user-card:3/user/42:0".
                    String newCardPath = cardPath + ":" + channelId + "/user/" + user.getId() + ":" + position;
                    TrackManager.getInstance().setFrom2(newCardPath);
                    ActivityNavigator.startUserDetail(v.getContext(), user);
                }
            }
        });
    }

    /**
     * WeakListenerList.WeakListener callback; rebuilds cardPath with the same suffix, so later
     * clicks use the new base.
     */
    @Override
    public void onEvent(String cardPath) {
        this.cardPath = cardPath + "/user-card";
    }
}
