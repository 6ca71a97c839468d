package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * A button that turns into a spinner while its action runs (startLoading) and shows a result text
 * when done (setFinish). Its text, which takes the taps, is the view pb_tv.
 */
public class ProgressButon extends FrameLayout {

    private final TextView button;
    private final ProgressBar progressBar;

    public ProgressButon(Context context) {
        this(context, null);
    }

    public ProgressButon(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new TextView(context);
        // the profile screens' listener (UserProfileActivity, OrganizationActivity) tells its taps by this id
        button.setId(R.id.pb_tv);
        button.setGravity(Gravity.CENTER);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setButtonText(CharSequence text) {
        button.setText(text);
    }

    public void setButtonListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void setButtonBackground(int resId) {
        button.setBackgroundResource(resId);
    }

    /**
     * Hides the text behind a spinner and ignores taps until setFinish.
     */
    public void startLoading() {
        button.setEnabled(false);
        button.setVisibility(INVISIBLE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showProgress() {
        startLoading();
    }

    public void setFinish(CharSequence text) {
        progressBar.setVisibility(GONE);
        button.setVisibility(VISIBLE);
        button.setEnabled(true);
        button.setText(text);
    }
}
