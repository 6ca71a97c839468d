/*
 * A full-screen popup showing one grid cell per ShareSdkHelper.PlatformType value, pinned to the
 * bottom over a translucent background. Every show method slides the grid in with
 * anim_push_bottom_in. dismiss first plays anim_push_bottom_out and calls the real
 * PopupWindow.dismiss only after that animation ends. Tapping the area around the grid, or
 * releasing Back or Menu while showing, goes through that animated dismiss. Callers get taps
 * through setOnItemClickListener, and the item at each position is the matching PlatformType.
 */
package net.milalio.milalio.sharesdk;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.view.ViewHolder;

public class ShareSdkPopup extends PopupWindow {

    private Context mContext;

    private GridView mGridView;

    public ShareSdkPopup(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        this.mContext = context;
        FrameLayout layout = new FrameLayout(context);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The layout resource's root must be a GridView or this cast fails; it is inflated without
        // a parent, so its layout params are replaced just below.
        mGridView = (GridView) LayoutInflater.from(context).inflate(R.layout.sharesdk_popup_layout, null);
        SharePlatAdapter mAdapter = new SharePlatAdapter();
        mGridView.setAdapter(mAdapter);
        FrameLayout.LayoutParams gridViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity keeps the wrap-content grid at the screen bottom inside the full-screen
        // frame, leaving the space above as the tap-to-close area.
        gridViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mGridView.setLayoutParams(gridViewParams);
        layout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Acts only on key release while showing, so one press, with its down and up
                // events, dismisses once.
                if (((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) && isShowing()
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    ShareSdkPopup.this.dismiss();
                }
                // Returns true for every key, so the frame consumes all key events, not only Back
                // and Menu.
                return true;
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareSdkPopup.this.dismiss();
            }
        });
        layout.addView(mGridView);

        // 设置popwindow一些属性
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup window receive key events, which the frame's key listener needs
        // to see Back and Menu.
        this.setFocusable(true);
        this.setContentView(layout);
        this.setAnimationStyle(R.style.popup_style);
        // The translucent color fills the whole full-screen window behind the grid.
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color
                .translucence)));
    }

    /**
     * 重写关闭方法，添加关闭动画
     */
    @Override
    public void dismiss() {
        // The cast below assumes the anim resource's root is a set; a single animation would throw
        // ClassCastException.
        Animation animation = AnimationUtils
                .loadAnimation(mContext, R.anim.anim_push_bottom_out);
        ((AnimationSet) animation).setFillAfter(true);
        // Drops any running show animation before the exit one is attached.
        mGridView.clearAnimation();
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the real dismiss until after this callback returns; the Handler
                // uses the looper of the thread running the callback.
                new Handler().post(new Runnable() {
                    public void run() {
                        // Calls PopupWindow.dismiss directly, because calling this.dismiss would
                        // start the exit animation again and never close.
                        ShareSdkPopup.super.dismiss();
                    }
                });
            }

        });
        mGridView.setAnimation(animation);
        mGridView.invalidate();
        // startNow starts the animation from the current time instead of waiting for the next
        // drawn frame.
        animation.startNow();
    }

    public View getAdapterView() {
        return mGridView;
    }

    /**
     * Clicks arrive with the position; parent.getItemAtPosition(position) returns the PlatformType
     * from the adapter.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    /**
     * 下面是几个设置菜单出现的方法
     */
    @Override
    public void showAsDropDown(View anchor) {
        // Each show override lets the superclass place the window first, then starts the slide-in
        // on the grid.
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

    /**
     * Package-private; setFillAfter keeps the grid at the animation's end state once it finishes.
     */
    void startShowAnimation() {
        Animation animation = AnimationUtils
                .loadAnimation(mContext, R.anim.anim_push_bottom_in);
        animation.setFillAfter(true);
        mGridView.setAnimation(animation);
        animation.start();
    }

    private class SharePlatAdapter extends BaseAdapter {

        /**
         * Every PlatformType in declaration order; position i shows values()[i], so reordering the
         * enum reorders the grid.
         */
        private ShareSdkHelper.PlatformType[] platforms = ShareSdkHelper.PlatformType.values();

        @Override
        public int getCount() {
            return platforms.length;
        }

        @Override
        public Object getItem(int item) {
            return platforms[item];
        }

        @Override
        public long getItemId(int id) {
            // The position doubles as the item id.
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows; new rows are inflated with the application context rather than
            // the popup's context.
            if (convertView == null) {
                convertView = View.inflate(MilalioApp.getAppContext(), R.layout
                        .sharesdk_platform_item_layout, null);
            }
            // Logo resource and display name both come from the PlatformType at this position.
            ShareSdkHelper.PlatformType platform = (ShareSdkHelper.PlatformType) getItem(position);
            ImageView ivLogo = (ImageView) ViewHolder.get(convertView, R.id.platform_logo);
            ivLogo.setImageResource(platform.getPlatformLogo());
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.platform_name);
            tvName.setText(platform.getName());
            return convertView;
        }
    }

}
