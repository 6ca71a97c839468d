/*
 * Full-screen popup that shows a MoreMenuView sheet at the bottom for share and item actions.
 * initialize builds a full-size FrameLayout with the menu pinned to the bottom; a tap on the
 * backdrop or the cancel button calls dismiss, which plays a push-out animation and leaves the
 * real closing to superDismiss, reached through MenuDismissAnimationListener. Each show method
 * here calls the matching super show method and then startShowAnimation. Menu options are set
 * through pass-through setters, and share parameters and event fields are kept here where the item
 * click listener can reach them.
 */
package net.milalio.milalio.view;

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

import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.sharesdk.SharePlatListAdapter;
import net.milalio.milalio.sharesdk.ShareSdkHelper;

public class MoreMenuPopupView extends PopupWindow {

    String eventId;
    HashMap<ShareSdkHelper.PlatformType, String> eventParams;
    Context mContext;
    private MoreMenuView mMoreMenuView;
    /**
     * One listener shared by the cancel button and the backdrop.
     */
    private View.OnClickListener mDismissClickListener = new MenuDismissClickListener(this);
    private SharePlatListAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = new MenuItemClickListener(this);
    /**
     * Last value given to setShareData; null until then, and getShareData returns it as it is.
     */
    ShareSdkHelper.ShareContentParams mShareParams;

    public MoreMenuPopupView(Context context) {
        super(context);
        initialize(context);
    }

    public MoreMenuPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MoreMenuPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context ctx) {
        mContext = ctx;
        // Fills the popup, so taps outside the menu land on this layout and dismiss.
        FrameLayout layout = new FrameLayout(ctx);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout.setLayoutParams(lp);
        mMoreMenuView = new MoreMenuView(ctx);
        FrameLayout.LayoutParams menuLp = new FrameLayout.LayoutParams(FrameLayout.
                LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the menu at the screen bottom while its height wraps its content.
        menuLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mMoreMenuView.setLayoutParams(menuLp);
        // Key events that reach the layout are handled by MenuKeyListener.
        layout.setOnKeyListener(new MenuKeyListener(this));
        mMoreMenuView.setCancelButtonClickListener(mDismissClickListener);
        layout.setOnClickListener(mDismissClickListener);
        layout.addView(mMoreMenuView);
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // Focusable so the popup window takes key input such as back.
        this.setFocusable(true);
        this.setContentView(layout);
        this.setAnimationStyle(R.style.popup_style);
        // The translucent color becomes the popup background, shading whatever lies behind the
        // full-screen window.
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.translucence)));
        update();
        // Item clicks go to MenuItemClickListener.
        mMoreMenuView.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void dismiss() {
        // The cast requires anim_push_bottom_out to have a set as its root element.
        AnimationSet as = (AnimationSet) AnimationUtils.loadAnimation(mContext, R.anim.anim_push_bottom_out);
        // Fill-after holds the menu at its end position until the window closes.
        as.setFillAfter(true);
        mMoreMenuView.clearAnimation();
        // superDismiss is reached through this listener, so the window closes only after the
        // animation.
        as.setAnimationListener(new MenuDismissAnimationListener(this));
        mMoreMenuView.setAnimation(as);
        mMoreMenuView.invalidate();
        as.startNow();
    }

    /**
     * 关闭动画结束后真正关闭弹窗
     */
    void superDismiss() {
        // Calls PopupWindow's own dismiss, skipping the animated override.
        super.dismiss();
    }

    public MoreMenuView getMoreMenuView() {
        return mMoreMenuView;
    }

    public ShareSdkHelper.ShareContentParams getShareData() {
        return mShareParams;
    }

    /**
     * 是否可以删除
     */
    public void isDeletable(boolean isDeletable) {
        mMoreMenuView.isDeletable(isDeletable);
    }

    /**
     * 是否可以编辑
     */
    public void isEditable(boolean isDeletable) {
        mMoreMenuView.isEditable(isDeletable);
    }

    /**
     * 是否展示举报
     */
    public void isReportable(boolean isReportable) {
        mMoreMenuView.isShowReportItem(isReportable);
    }

    /**
     * 是否展示黑名单
     */
    public void isShowBlackList(boolean isShow) {
        mMoreMenuView.isShowBlackList(isShow);
    }

    /**
     * 是否展示卡片
     */
    public void isShowCard(boolean isShow) {
        mMoreMenuView.isShowHisCard(isShow);
    }

    /**
     * 黑名单
     */
    public void setBlackListStatus(boolean isAdded) {
        mMoreMenuView.setBlackListStatus(isAdded);
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setEventParams(HashMap<ShareSdkHelper.PlatformType, String> eventParams) {
        this.eventParams = eventParams;
    }

    /**
     * 设置菜单的点击事件
     */
    public void setOnClickListener(View.OnClickListener listener) {
        // Sets the listener on the wrapped MoreMenuView; PopupWindow itself offers no click
        // listener.
        mMoreMenuView.setOnClickListener(listener);
    }

    public void setOnlyShareMenuUI() {
        mMoreMenuView.initDefaultView();
    }

    /**
     * 举报
     */
    public void setReportStatus(boolean isReported) {
        mMoreMenuView.setReportStatus(isReported);
    }

    public void setShareData(String title, String content, String imgurl, String targeturl) {
        // Unset extras default to empty strings, not null.
        setShareData(title, content, imgurl, targeturl, "", "", "", "");
    }

    public void setShareData(String title, String content, String imgurl, String targeturl, String type, String targetid) {
        setShareData(title, content, imgurl, targeturl, type, targetid, "", "");
    }

    /**
     * 带副标题，用户类型为空
     */
    public void setShareData(String title, String content, String imgurl, String targeturl, String type, String targetid, String usertype) {
        // The seventh argument, named usertype, is passed on as the subtitle while the user type
        // is set empty; e.g. passing "x" gives subtitle "x" and usertype "".
        setShareData(title, content, imgurl, targeturl, type, targetid, "", usertype);
    }

    /**
     * 带用户类型与副标题
     */
    public void setShareData(String title, String content, String imgurl, String targeturl, String type, String targetid, String usertype, String subtitle) {
        // A new params object on each call, replacing any earlier one.
        ShareSdkHelper.ShareContentParams contentShareParams = new ShareSdkHelper.ShareContentParams();
        contentShareParams.setTitle(title);
        contentShareParams.setContent(content);
        contentShareParams.setImageUrl(imgurl);
        contentShareParams.setTargetUrl(targeturl);
        contentShareParams.setType(type);
        contentShareParams.setTargetId(targetid);
        contentShareParams.setUserType(usertype);
        contentShareParams.setSubtitle(subtitle);
        setShareData(contentShareParams);
    }

    public void setShareData(ShareSdkHelper.ShareContentParams shareParams) {
        // Stores the reference; the caller's object is what getShareData returns.
        mShareParams = shareParams;
    }

    public void show(View parent) {
        // Goes through the overridden showAtLocation, so the show animation runs.
        this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public void show(View parent, int xoffet, int yoffset) {
        this.showAtLocation(parent, Gravity.BOTTOM, xoffet, yoffset);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Each showAsDropDown variant shows the window first, then starts the animation.
        super.showAsDropDown(anchor);
        startShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        startShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startShowAnimation();

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    }

    void startShowAnimation() {
        // Fill-after holds the menu at the animation's end position.
        Animation aniPush = AnimationUtils.loadAnimation(mContext, R.anim.anim_push_bottom_in);
        aniPush.setFillAfter(true);
        mMoreMenuView.setAnimation(aniPush);
        aniPush.start();
    }
}
