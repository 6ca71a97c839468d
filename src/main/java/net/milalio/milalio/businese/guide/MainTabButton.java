/*
 * A tab button that shows an icon above a text label and animates between two states, home and
 * refresh. setState slides the icon down out of view, swaps label and icon when that slide ends,
 * slides it back and, for refresh, spins it twice. currentState changes as soon as a switch
 * starts, while savedState keeps one earlier state so setSelected can fall back to home and later
 * bring the saved state back.
 */
package net.milalio.milalio.businese.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.milalio.milalio.R;

public class MainTabButton extends FrameLayout {
    private static final int HOME_STATE = 17;
    private static final int REFRESH_STATE = 18;

    /**
     * Set as soon as a switch starts, not when the icon comes back, so a second call during the
     * animation compares against the new target.
     */
    int currentState = HOME_STATE;
    @DrawableRes
    private int homeIconRes = R.drawable.main_tab_hospital;
    @DrawableRes
    private int refreshIconRes = R.mipmap.ic_refresh_quan;
    private String homeLabel = "首页";
    private String refreshLabel = "刷新";
    private ImageView iconView;
    private TextView labelView;
    /**
     * Holds one state for restoreState; it starts as home, so restoring before any save switches
     * to home.
     */
    private int savedState = HOME_STATE;
    private AnimatorSet switchAnimator;

    public MainTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MainTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to the button itself, so the
        // lookups search that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.widget_main_tabbutton, this);
        iconView = (ImageView) view.findViewById(R.id.iv_top_icon);
        labelView = (TextView) view.findViewById(R.id.tv_label);
        labelView.setText(getLabel(currentState));
        iconView.setImageResource(getIconRes(currentState));
    }

    /**
     * Switches to the given state, sliding the icon out and back in; the refresh state also spins the icon.
     * If save is true, the current state is remembered first for restoreState().
     */
    public void setState(final @TabButtonState int state, boolean save) {
        // Saving happens before the comparison, so even a call that changes nothing overwrites
        // savedState.
        if (save) {
            saveState();
        }
        // Asking for the state already shown does nothing, so no animation replays.
        if (state != currentState) {
            iconView.clearAnimation();
            // Ending the previous set jumps its animators to their final values before the new
            // slide starts from zero.
            if (switchAnimator != null) {
                switchAnimator.end();
            }
            // The icon moves down by its height plus 100 pixels, e.g. 148 px for a 48 px icon, so
            // it is out of view before the swap.
            ObjectAnimator hideAnim = ObjectAnimator.ofFloat(iconView, "translationY", 0, iconView.getHeight() + 100);
            hideAnim.setDuration(500);
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    System.out.println(" hideAnim end ");
                    labelView.setText(getLabel(state));
                    iconView.setImageResource(getIconRes(state));
                }
            });

            ObjectAnimator showAnim = ObjectAnimator.ofFloat(iconView, "translationY", iconView.getHeight() + 100, 0);
            showAnim.setDuration(500);

            // Two full turns over 1000 ms after the icon is back, so a refresh switch lasts 2000
            // ms against 1000 ms for home.
            ObjectAnimator rotation = ObjectAnimator.ofFloat(iconView, "rotation", 0, 720);
            rotation.setDuration(1000);

            AnimatorSet animatorSet = new AnimatorSet();
            if (state == REFRESH_STATE) {
                animatorSet.playSequentially(hideAnim, showAnim, rotation);
            }else{
                animatorSet.playSequentially(hideAnim, showAnim);
            }

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    System.out.println(" AnimatorSet Animation end");
                }
            });
            switchAnimator = animatorSet;
            animatorSet.start();

            currentState = state;
        }
    }


    private int getIconRes(@TabButtonState int state) {
        // Any value other than HOME_STATE maps to the refresh icon; getLabel follows the same
        // rule.
        return state == HOME_STATE ? homeIconRes : refreshIconRes;
    }

    private String getLabel(@TabButtonState int state) {
        return state == HOME_STATE ? homeLabel : refreshLabel;
    }

    public void saveState() {
        savedState = currentState;
    }

    public void restoreState() {
        setState(savedState, false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Example: selected in refresh, deselecting saves refresh and shows home, reselecting
        // animates back to refresh.
        if (!selected) {
            setState(HOME_STATE, true);
        } else {
            restoreState();
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TabButtonState {

    }
}
