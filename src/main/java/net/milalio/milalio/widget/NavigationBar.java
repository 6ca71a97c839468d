/*
 * Builds a 48dp title bar in code. It holds a left button, a centred title row, a right button and
 * a 1 px bottom line as children of the FrameLayout. Each button is a LinearLayout holding an icon
 * and a text whose visibility the setters switch, and its click listener sits on that layout, so a
 * tap on the icon or the text reaches it. init creates the views, then applies setDefaultStyle and
 * reset. A new bar therefore shows the back icon, an empty title and no right button, and reset
 * returns it to that state later.
 */
package net.milalio.milalio.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import net.milalio.milalio.R;

/**
 * The title bar of a screen: a back button on the left (icon or text), a centred title with an
 * optional group icon, a right button (text and/or icon) and a bottom line. The back button calls
 * the host activity's onBackPressed until another listener is set.
 */
public class NavigationBar extends FrameLayout {

    /**
     * ARGB colours; both are fully opaque.
     */
    private static final int TITLE_COLOR = 0xFF454554;
    private static final int BUTTON_COLOR = 0xFF007EFF;

    /**
     * leftIcon and leftText take turns: the left setters show one and hide the other.
     */
    private LinearLayout leftLayout;
    private ImageView leftIcon;
    private TextView leftText;
    private LinearLayout titleLayout;
    private ImageView groupIcon;
    private TextView title;
    /**
     * rightText and rightIcon can be visible together, text first; rightLayout is shown whenever
     * either one is set.
     */
    private LinearLayout rightLayout;
    private TextView rightText;
    private ImageView rightIcon;
    private View bottomLine;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // This height is used for all three layouts and as the bar's minimum height.
        int h = dp(48);
        leftLayout = new LinearLayout(context);
        // The ids let other code find the button layouts with findViewById.
        leftLayout.setId(R.id.left_button_layout);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(dp(12), 0, dp(12), 0);
        leftIcon = new ImageView(context);
        leftText = buttonText(context);
        leftLayout.addView(leftIcon);
        leftLayout.addView(leftText);
        addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, h, Gravity.START | Gravity.CENTER_VERTICAL));

        titleLayout = new LinearLayout(context);
        titleLayout.setGravity(Gravity.CENTER_VERTICAL);
        groupIcon = new ImageView(context);
        // Stays hidden until showGroupIcon.
        groupIcon.setVisibility(GONE);
        titleLayout.addView(groupIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        title = new TextView(context);
        title.setTextColor(TITLE_COLOR);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        // The title is capped at 220dp and kept to one line, so a long title ends in an ellipsis
        // instead of widening.
        title.setMaxWidth(dp(220));
        title.setEllipsize(android.text.TextUtils.TruncateAt.END);
        title.setPadding(dp(6), 0, dp(6), 0);
        titleLayout.addView(title);
        // CENTER in a FrameLayout centres the title across the whole bar, regardless of the button
        // widths.
        addView(titleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, h, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setId(R.id.right_button_layout);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        rightText = buttonText(context);
        rightIcon = new ImageView(context);
        rightIcon.setVisibility(GONE);
        rightLayout.addView(rightText);
        rightLayout.addView(rightIcon);
        // Stays hidden until a right text or icon setter shows it.
        rightLayout.setVisibility(GONE);
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, h, Gravity.END | Gravity.CENTER_VERTICAL));

        bottomLine = new View(context);
        // The height is 1 raw pixel, not dp.
        addView(bottomLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
        setMinimumHeight(h);
        // setDefaultStyle and reset touch views created above, so they must come last.
        setDefaultStyle();
        reset();
    }

    private TextView buttonText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(BUTTON_COLOR);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Button texts start GONE; each setter makes its own text visible.
        tv.setVisibility(GONE);
        return tv;
    }

    private int dp(float dp) {
        // Adding 0.5 rounds to the nearest pixel instead of truncating: 5dp at density 2.625 is
        // 13.125, which rounds to 13, and 1dp at 1.5 is 2.0, which gives 2.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Back icon on the left calling onBackPressed, no right button, empty title.
     */
    public void reset() {
        setLeftIcon(R.drawable.icon_back);
        leftLayout.setVisibility(VISIBLE);
        // This replaces any left listener set earlier.
        setLeftButtonOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the context is not an Activity itself, for example a wrapper, the click
                // does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        rightText.setVisibility(GONE);
        rightIcon.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
        // Re-enabling here means a faded, disabled right button does not survive a reset.
        setRightButtonEnable(true);
        title.setText(null);
        hideGroupIcon();
    }

    public void setDefaultStyle() {
        setBackgroundColor(Color.WHITE);
        // The title colour is set again in case a caller changed it through getTitle.
        title.setTextColor(TITLE_COLOR);
        bottomLine.setBackgroundColor(0xFFE4E7ED);
        bottomLine.setVisibility(VISIBLE);
    }

    public void setTransparentBackground() {
        setBackgroundColor(Color.TRANSPARENT);
        // Only the background and the line change; the title keeps its colour.
        bottomLine.setVisibility(GONE);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setTitle(int resId) {
        title.setText(resId);
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitleOnClickListener(OnClickListener listener) {
        // The listener covers the whole title row. Once showGroupIcon gives the icon its own
        // listener, taps on the icon go there instead.
        titleLayout.setOnClickListener(listener);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
        leftIcon.setVisibility(VISIBLE);
        leftText.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
        leftText.setVisibility(VISIBLE);
        leftIcon.setVisibility(GONE);
        leftLayout.setVisibility(VISIBLE);
    }

    public void setLeftText(int resId) {
        // getText keeps any styling in the string resource.
        setLeftText(getResources().getText(resId));
    }

    public void hideLeftButton() {
        leftLayout.setVisibility(GONE);
    }

    public void hideBackButton() {
        hideLeftButton();
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        // The right icon is left as it is, so text and icon can both show.
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getText(resId));
    }

    public TextView getRightText() {
        return rightText;
    }

    public void setRightTextColor(int colorResId) {
        // getColorStateList accepts a plain colour or a colour-state resource, so a state list can
        // give the disabled button its own colour.
        rightText.setTextColor(getResources().getColorStateList(colorResId));
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
        rightIcon.setVisibility(VISIBLE);
        // The right text is left as it is.
        rightLayout.setVisibility(VISIBLE);
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public View getRightButtonLayout() {
        return rightLayout;
    }

    /**
     * Returns the same layout as getRightButtonLayout.
     */
    public View getRightView() {
        return rightLayout;
    }

    /**
     * Hides the right icon; the right button goes too when it has no text.
     */
    public void hideRightIcon() {
        rightIcon.setVisibility(GONE);
        // Only the text's visibility is checked, because the icon has just been hidden.
        if (rightText.getVisibility() != VISIBLE) {
            rightLayout.setVisibility(GONE);
        }
    }

    /**
     * A disabled right button ignores clicks and is drawn faded.
     */
    public void setRightButtonEnable(boolean enable) {
        rightLayout.setEnabled(enable);
        rightText.setEnabled(enable);
        rightIcon.setEnabled(enable);
        // Setting alpha on the layout fades the text and the icon together.
        rightLayout.setAlpha(enable ? 1f : 0.4f);
    }

    public void showRightButton() {
        // Only the container is shown; if neither text nor icon is visible, the button is blank.
        rightLayout.setVisibility(VISIBLE);
    }

    public void hideRightButton() {
        rightLayout.setVisibility(GONE);
    }

    /**
     * Text on both sides instead of icons.
     */
    public void showTextButtons() {
        // leftLayout's own visibility is not changed here, so a hidden left button stays hidden.
        leftIcon.setVisibility(GONE);
        leftText.setVisibility(VISIBLE);
        rightIcon.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightLayout.setVisibility(VISIBLE);
    }

    /**
     * A search icon as the right button; its click is the right button listener.
     */
    public void showSearch() {
        setRightIcon(android.R.drawable.ic_menu_search);
    }

    public View getBottomLine() {
        return bottomLine;
    }

    public void showBar() {
        setVisibility(VISIBLE);
    }

    public void hideBar() {
        setVisibility(GONE);
    }

    /**
     * Shows the round group icon in front of the title, loaded from uri.
     */
    public void showGroupIcon(Uri uri, OnClickListener listener) {
        groupIcon.setVisibility(VISIBLE);
        groupIcon.setOnClickListener(listener);
        // Glide loads the picture asynchronously into the view, cropped to a circle. Its request
        // is tied to the context passed to Glide.with.
        Glide.with(getContext()).load(uri).apply(RequestOptions.circleCropTransform()).into(groupIcon);
    }

    public void hideGroupIcon() {
        groupIcon.setVisibility(GONE);
        groupIcon.setOnClickListener(null);
    }

    public void clearGroupIcon() {
        hideGroupIcon();
        // Hiding alone keeps the last drawable; this also drops it from the view.
        groupIcon.setImageDrawable(null);
    }
}
