/*
 * Drives a floating publish menu and reports what happens to a subclass through onActionSelected.
 * The constructor looks up four buttons and binds listeners. Opening the menu reports "add", and
 * closing it without a choice reports "add/cancel". The live, case and post buttons open a publish
 * screen with the team id and report a path with isPost true, while repaste opens its screen and
 * reports nothing.
 */
package net.milalio.milalio.businese.home.extra;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.businese.community.publisrepaste.RepasteActivity;
import net.milalio.milalio.businese.media.live.view.LiveAddDialogFragment;
import net.milalio.milalio.common.userpermission.PermissionUtils;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.BundleBuilder;
import net.milalio.milalio.utils.UrlUtil;

/**
 * 发布按钮操作控制
 */
public abstract class PublishMenuController {

    private final int teamId;
    /**
     * Set when the menu opens and cleared when a button is clicked; a close is reported as a
     * cancel only while it is still set.
     */
    private boolean menuOpened;
    private final FloatingActionMenu menu;

    private final FloatingActionButton repasteButton;
    private final FloatingActionButton caseButton;
    private final FloatingActionButton postButton;
    private final FloatingActionButton liveButton;

    public PublishMenuController(FloatingActionMenu menu, int teamId) {
        this.menu = menu;
        this.repasteButton = (FloatingActionButton) menu.findViewById(R.id.action_add_repaste);
        this.caseButton = (FloatingActionButton) menu.findViewById(R.id.action_add_case);
        this.postButton = (FloatingActionButton) menu.findViewById(R.id.action_add_post);
        this.liveButton = (FloatingActionButton) menu.findViewById(R.id.action_add_live);
        this.teamId = teamId;
        bindListeners();
    }

    /**
     * 回调接口，用于不同界面处理发布
     * @param action url
     * @param isPost 是否为发布动作
     */
    protected abstract void onActionSelected(String action, boolean isPost);

    /**
     * 绑定图标点击事件
     */
    private void bindListeners() {
        // All four buttons share one listener, wrapped by PermissionUtils with code 262144; the
        // switch on view id tells them apart.
        View.OnClickListener listener = PermissionUtils.wrapClickListener(new PublishClickListener(), 262144);
        repasteButton.setOnClickListener(listener);
        caseButton.setOnClickListener(listener);
        postButton.setOnClickListener(listener);
        liveButton.setOnClickListener(listener);
        menu.setClosedOnTouchOutside(true);
        menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                // Because a click clears menuOpened first, a close that follows a choice is not
                // reported as a cancel.
                if (opened) {
                    menuOpened = true;
                    onActionSelected(UrlUtil.toActionPath("add"), false);
                } else if (menuOpened) {
                    onActionSelected(UrlUtil.toActionPath("add/cancel"), false);
                }
            }
        });
    }

    /**
     * 弹窗选择事件
     */
    private class PublishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Context context = view.getContext();

            // The flag is cleared before closing, so the close is not treated as a cancel.
            menuOpened = false;
            menu.close(false);

            // Every destination receives the team id under BUNDLE_TEAM_ID.
            Bundle bundle = new BundleBuilder().putInt("BUNDLE_TEAM_ID", teamId).getBundle();
            switch (view.getId()) {
                case R.id.action_add_live:
                    LiveAddDialogFragment liveFragment = new LiveAddDialogFragment();
                    liveFragment.setArguments(bundle);
                    if (!liveFragment.isAdded()) {
                        // The context is cast to AppCompatActivity, so the menu must live in one
                        // for the live dialog to be shown.
                        liveFragment.show(((AppCompatActivity)context).getSupportFragmentManager(), "sssff");
                    }
                    onActionSelected(UrlUtil.toActionPath("add/live"), true);
                    break;
                case R.id.action_add_case:
                    ActivityNavigator.startActivity(context, CasePublishActivity.class, bundle);
                    onActionSelected(UrlUtil.toActionPath("add/casem"), true);
                    break;
                case R.id.action_add_post:
                    ActivityNavigator.startActivity(context, PostPublishActivity.class, bundle);
                    onActionSelected(UrlUtil.toActionPath("add/question"), true);
                    break;
                case R.id.action_add_repaste:
                    ActivityNavigator.launchActivity(context, RepasteActivity.class, bundle);
                    break;
            }
        }
    }

}
