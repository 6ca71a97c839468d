/*
 * Shows a transparent, non-cancelable dialog that counts 3, 2, 1 on a single TextView and then
 * dismisses itself. Each number shrinks from full to half size while fading out over one second.
 * The next number starts from the end listener of the previous animator set, so the whole run
 * takes about three seconds.
 */
package net.milalio.milalio.businese.media.live.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class LiveCountDownDialogFragment extends DialogFragment {
    /**
     * Created in onCreateView before the first startCountdown call, which writes the digit into
     * it.
     */
    TextView countdownView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        countdownView = new TextView(inflater.getContext());
        countdownView.setTextColor(getResources().getColor(R.color.white));
        countdownView.setTextSize(DensityUtils.dpToPx(35.0));
        AnimatorSet animatorSet = startCountdown(3);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Each step begins only when the previous set ends; starting them together would
                // replace the digit at once.
                startCountdown(2).addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startCountdown(1).addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                // Dismiss is skipped when the host activity is already finishing or
                                // gone; the host may have saved its state meanwhile.
                                if(getActivity() != null && !getActivity().isFinishing()){
                                    dismissAllowingStateLoss();
                                }
                            }
                        });
                    }
                });
            }
        });
        return  countdownView;
    }

    /**
     * Sets the digit and starts the set immediately, then returns it so the caller can attach the
     * next step; a listener added right after start still gets the end callback one second later.
     */
    private AnimatorSet startCountdown(int number) {
        countdownView.setText(String.valueOf(number));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(countdownView, "scaleX", 1f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(countdownView, "scaleY", 1f, 0.5f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(countdownView, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, alpha);
        animatorSet.setDuration(1000);
        animatorSet.start();
        return animatorSet;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The transparent window leaves only the number visible, and with outside-touch and back
        // cancelling turned off the user cannot cut the countdown short.
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        getDialog().getWindow().setBackgroundDrawable(d);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE,0);

    }
}
