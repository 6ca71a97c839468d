/*
 * Provides the circle details title bar: a return button, a join view, a post button and a circle
 * name that CircleDetailsHeaderView reveals while scrolling. Its background is a colour drawable
 * whose alpha starts at 0 and is changed by setAlpha(int), so the bar begins transparent.
 * refreshView picks join or post from the circle's focus state and the user's permission, and all
 * four clickable views share one TitleBarClickListener.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.hub.PermissionType;
import net.milalio.milalio.utils.AccountUtil;

public class CircleDetailsTitleBar extends FrameLayout {
    private Drawable mActionbarBgDrawable;
    private TextView mActionbarCircleName;
    OnClickListener mExternalClickListener;
    View mJoinView;
    /**
     * Created at field initialization, before setupViews runs, so it already exists when the
     * constructors attach it.
     */
    private OnClickListener mInnerClickListener = new TitleBarClickListener(this);
    private View mPostButton;

    public CircleDetailsTitleBar(Context context) {
        super(context);
        setupViews(context);
    }

    public CircleDetailsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CircleDetailsTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.circle_details_titlebar, this);
        this.mActionbarBgDrawable = getResources().getDrawable(R.color.circle_details_bg);
        // Starts fully transparent; the header later switches it between 0 and 255.
        this.mActionbarBgDrawable.setAlpha(0);
        setBackgroundDrawable(this.mActionbarBgDrawable);
        this.mJoinView = content.findViewById(R.id.join);
        this.mJoinView.setOnClickListener(this.mInnerClickListener);
        this.mPostButton = content.findViewById(R.id.post_button);
        this.mPostButton.setOnClickListener(this.mInnerClickListener);
        this.mActionbarCircleName = (TextView) content.findViewById(R.id.actionbar_circle_name);
        // Hidden by alpha at first; the header's first measuring pass sets alpha to 1 and toggles
        // visibility instead.
        this.mActionbarCircleName.setAlpha(0.0f);
        this.mActionbarCircleName.setOnClickListener(this.mInnerClickListener);
        content.findViewById(R.id.return_button).setOnClickListener(this.mInnerClickListener);
        // Both stay hidden until refreshView gets a circle.
        this.mJoinView.setVisibility(View.GONE);
        this.mPostButton.setVisibility(View.GONE);
    }

    public TextView getActionbarCircleName() {
        return this.mActionbarCircleName;
    }

    public View getJoinView() {
        return this.mJoinView;
    }

    public View getPostButton() {
        return this.mPostButton;
    }

    /**
     * A null circle changes nothing.
     */
    public void refreshView(CircleItemEntity circleItemEntity, boolean isAnim) {
        boolean isMine = true;
        if (circleItemEntity != null) {
            if (circleItemEntity == null || circleItemEntity.getUserId() != AccountUtil.getUserId()) {
                isMine = false;
            }
            int permissionType = circleItemEntity.getPermissionType();
            // Join shows for circles not followed, post for followed ones.
            this.mJoinView.setVisibility(circleItemEntity.isFocused() ? View.GONE : View.VISIBLE);
            this.mPostButton.setVisibility(circleItemEntity.isFocused() ? View.VISIBLE : View.GONE);
            // Non-owners with PERMISSION_NOTHING lose the post button even when following.
            if (!isMine && permissionType == PermissionType.PERMISSION_NOTHING.getValue()) {
                this.mPostButton.setVisibility(View.GONE);
            }
            this.mActionbarCircleName.setText(circleItemEntity.getName());
            // With isAnim, a join view that is still visible gets JoinViewRunnable one second
            // later.
            if (isAnim && this.mJoinView.getVisibility() == View.VISIBLE) {
                this.mJoinView.postDelayed(new JoinViewRunnable(this), 1000L);
            }
        }
    }

    /**
     * An int overload, separate from View.setAlpha(float); it takes a drawable alpha from 0 to 255
     * and then reassigns the background.
     */
    public void setAlpha(int alpha) {
        this.mActionbarBgDrawable.setAlpha(alpha);
        setBackgroundDrawable(this.mActionbarBgDrawable);
    }

    public void setExternalClickListener(OnClickListener listener) {
        this.mExternalClickListener = listener;
    }
}
