/*
 * Shows a full-screen popup whose MoreMenuView sits at the bottom and offers a grid of share
 * platforms, a vertical list of menu rows and a cancel button. The constructor builds the view
 * tree and wires the default listeners. Callers then set the share content, menu rows and
 * listeners before showing. Every show variant plays a slide-in animation once the window appears.
 * dismiss() starts a slide-out and hands the popup to an animation listener, while
 * dismissWithoutAnimation() closes the window at once. Row edits read the list held by the view's
 * adapter, change it and pass it back so the rows refresh.
 */
package net.milalio.milalio.widget.moremenu;

import net.milalio.milalio.sharesdk.moremenu.MenuItemType;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;

public class MoreMenuPopup extends PopupWindow {

    Context context;
    private MoreMenuView menuView;
    HashMap<ShareSdkHelper.PlatformType, String> platformUrls;
    String shareSource;

    public ShareSdkHelper.ShareContentParams getShareParams() {
        return shareParams;
    }

    /**
     * Holds the content from the last setShareParams or share() call, and is null until either is
     * called.
     */
    ShareSdkHelper.ShareContentParams shareParams;

    /**
     * Both default listeners are created when the fields initialize, so they already exist when
     * the constructor's initView wires them into the views.
     */
    private View.OnClickListener dismissClickListener = new DismissClickListener(this);
    private SharePlatListAdapter.OnRecyclerViewItemClickListener itemClickListener = new ShareItemClickListener(this);

    public MoreMenuPopup(Context context) {
        this(context, null);
    }

    public MoreMenuPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreMenuPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Wraps menuView in a full-window FrameLayout. The menu spans the width and sits at the
     * bottom, and taps on the area around it reach the content view's click listener and dismiss
     * the popup. The popup is made focusable so that it receives key events, which the back-key
     * listener on the content view needs.
     */
    private void initView(Context context) {
        this.context = context;
        FrameLayout contentView = new FrameLayout(this.context);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        menuView = new MoreMenuView(context);
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        viewParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        menuView.setLayoutParams(viewParams);
        contentView.setOnKeyListener(new BackKeyListener(this));
        menuView.setOnCancelClickListener(dismissClickListener);
        // Sets the default platform-click handler, which setOnItemClickListener2 can later
        // replace.
        menuView.getShareAdapter().setOnItemClickListener(itemClickListener);

        contentView.setOnClickListener(dismissClickListener);
        contentView.addView(menuView);

        setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(contentView);
        setAnimationStyle(R.style.popup_style);
        // Because the window is full-screen, this translucent background tints the whole area
        // around the menu.
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.translucence)));
        update();
    }

    /**
     * The window is MATCH_PARENT in both directions, so it covers the parent window, and the
     * menu's own bottom gravity puts it at the bottom edge.
     */
    public void showAtBottom(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void setShareSource(String shareSource) {
        this.shareSource = shareSource;
    }

    /**
     * Works like the full overload with userType set to an empty string.
     */
    public void share(String title, String content, String imageUrl, String targetUrl, String type, String targetId, String subtitle) {
        share(title, content, imageUrl, targetUrl, type, targetId, "", subtitle);
    }

    /**
     * Builds a new params object on each call, so no values carry over from an earlier share().
     */
    public void share(String title, String content, String imageUrl, String targetUrl, String type, String targetId, String userType, String subtitle) {
        ShareSdkHelper.ShareContentParams shareParams = new ShareSdkHelper.ShareContentParams();
        shareParams.setTitle(title);
        shareParams.setContent(content);
        shareParams.setImageUrl(imageUrl);
        shareParams.setTargetUrl(targetUrl);
        shareParams.setType(type);
        shareParams.setTargetId(targetId);
        shareParams.setUserType(userType);
        shareParams.setSubtitle(subtitle);

        setShareParams(shareParams);
    }

    public void setPlatformUrls(HashMap<ShareSdkHelper.PlatformType, String> platformUrls) {
        this.platformUrls = platformUrls;
    }

    /**
     * Replaces the default share-item listener set in initView, so the default handling no longer
     * runs.
     */
    public void setOnItemClickListener2(SharePlatListAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        menuView.getShareAdapter().setOnItemClickListener(onRecyclerViewItemClickListener);
    }

    public void setShareParams(ShareSdkHelper.ShareContentParams shareParams) {
        this.shareParams = shareParams;
    }

    /**
     * The adapter holds a single listener, so this method and the wrapping overload below replace
     * each other and the last call wins.
     */
    public void setOnMenuItemClickListener(MenuItemAdapter.OnMenuItemClickListener onMenuItemClickListener) {
        menuView.getMenuItemAdapter().setOnMenuItemClickListener(onMenuItemClickListener);
    }

    /**
     * Told the kind of the tapped menu row.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v, MenuItemType type);
    }

    /**
     * Adapts the adapter's AdapterView-style callback: it fetches the item at the clicked position
     * through the parent's adapter and passes it, cast to MenuItemType, to the listener.
     */
    public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
        setOnMenuItemClickListener(new MenuItemAdapter.OnMenuItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                listener.onMenuItemClick(view, (MenuItemType) parent.getAdapter().getItem(position));
            }
        });
    }

    /**
     * Appends to the list the adapter already holds, or to a new list if it holds none, then
     * passes the list back so the adapter refreshes. Types are not checked for duplicates, so
     * adding the same type twice gives two rows.
     */
    public void addMenuItem(MenuItemType menuItemType) {
        List<MenuItem> menuItems = menuView.getMenuItemList();
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        MenuItem item = new MenuItem();
        item.setType(menuItemType);
        menuItems.add(item);
        menuView.setMenuItemList(menuItems);
    }

    public void setMenuItemTitle(MenuItemType menuItemType, int titleResId) {
        setMenuItemTitle(menuItemType, context.getString(titleResId));
    }

    /**
     * Renames only the first row with a matching type. If no row matches, or the list is null or
     * empty, nothing changes.
     */
    public void setMenuItemTitle(MenuItemType menuItemType, String title) {
        List<MenuItem> menuItems = menuView.getMenuItemList();
        if (menuItems == null || menuItems.size() <= 0) {
            return;
        }

        for (MenuItem item : menuItems) {
            if (menuItemType == item.getType()) {
                item.setTitle(title);
                menuView.setMenuItemList(menuItems);
                return;
            }
        }
    }

    /**
     * Replaces all rows, in argument order. A null or empty argument leaves the current rows in
     * place rather than clearing them.
     */
    public void setMenuItems(MenuItemType... menuItemTypes) {
        if (menuItemTypes == null || menuItemTypes.length == 0) {
            return;
        }

        List<MenuItem> menuItems = new ArrayList<>(menuItemTypes.length);
        for (MenuItemType menuItemType : menuItemTypes) {
            MenuItem item = new MenuItem();
            item.setType(menuItemType);
            menuItems.add(item);
        }
        menuView.setMenuItemList(menuItems);
    }

    /**
     * Fill-after keeps the menu at the animation's end position once the slide-in finishes.
     */
    void playEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_in);
        animation.setFillAfter(true);
        menuView.setAnimation(animation);
        animation.start();
    }

    /**
     * Removes only the first row of the given type. Returning right after the removal stops the
     * for-each loop from stepping over the changed list, which would throw
     * ConcurrentModificationException.
     */
    public void removeMenuItem(MenuItemType menuItemType) {
        List<MenuItem> menuItems = menuView.getMenuItemList();
        if (menuItems != null && menuItems.size() > 0) {
            for (MenuItem item : menuItems) {
                if (menuItemType == item.getType()) {
                    menuItems.remove(item);
                    menuView.setMenuItemList(menuItems);
                    return;
                }
            }
        }
    }

    /**
     * 隐藏平台列表
     */
    public void hidePlatformList() {
        menuView.hidePlatformList();
    }

    /**
     * 隐藏取消按钮
     */
    public void hideCancelButton() {
        menuView.hideCancelButton();
    }

    /**
     * This does not close the window itself: the slide-out runs on menuView and the popup is
     * handed to DismissAnimationListener. The animation resource must load as an AnimationSet, or
     * the cast throws. Clearing first drops the fill-after state left by the enter animation, and
     * invalidate makes the view redraw so the new animation runs.
     */
    @Override
    public void dismiss() {
        AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_out);
        set.setFillAfter(true);
        menuView.clearAnimation();
        set.setAnimationListener(new DismissAnimationListener(this));
        menuView.setAnimation(set);
        menuView.invalidate();
        set.startNow();
    }

    /**
     * 直接关闭弹窗，不播放退出动画
     */
    void dismissWithoutAnimation() {
        super.dismiss();
    }

    public void showWithoutDoctorCircle() {
        menuView.showWithoutDoctorCircle();
    }

    public void showOnlyMedSixin() {
        menuView.showOnlyMedSixin();
    }

    /**
     * The one- and three-argument forms pass through to the four-argument form instead of calling
     * super, so the enter animation plays exactly once whichever form is called.
     */
    @Override
    public void showAsDropDown(View anchor) {
        this.showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff, Gravity.TOP | Gravity.START);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        playEnterAnimation();
    }


    /**
     * Also reached through showAtBottom, so that path plays the enter animation too.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        playEnterAnimation();
    }
}
