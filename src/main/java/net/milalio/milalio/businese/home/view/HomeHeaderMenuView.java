/*
 * Builds a horizontal row of two clickable, padded text entries in code, team first and then
 * timespace. The text size comes from the three-argument constructor: 14sp here, 18 from
 * HomeHeaderTitleView. updateTeamCapsule and updateTimeCapsule put a 6dp red oval to the right of
 * an entry's text, and tapping that entry clears the dot before opening its screen. The dot exists
 * only in the view's drawables, so a recreated view starts without it.
 */
package net.milalio.milalio.businese.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.team.TeamHomeActivity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;

/**
 * The collapsed header of the home tab: small capsules for the team and timespace entries. A
 * capsule carries a red dot once the notices report new content there, until it is tapped.
 */
public class HomeHeaderMenuView extends LinearLayout implements View.OnClickListener {
    private final TextView teamView;
    private final TextView timeView;

    public HomeHeaderMenuView(Context context) {
        this(context, null);
    }

    public HomeHeaderMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 14);
    }

    /**
     * Package-private so a same-package subclass can choose the text size.
     */
    HomeHeaderMenuView(Context context, AttributeSet attrs, int textSizeSp) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        teamView = addEntry(R.string.team, textSizeSp);
        timeView = addEntry(R.string.med_timespace, textSizeSp);
    }

    private TextView addEntry(int labelRes, int textSizeSp) {
        TextView entry = new TextView(getContext());
        entry.setText(labelRes);
        entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // 8dp of padding on every side enlarges the tap area around the short label.
        int padding = DensityUtils.dpToPx(8);
        entry.setPadding(padding, padding, padding, padding);
        entry.setCompoundDrawablePadding(DensityUtils.dpToPx(2));
        entry.setOnClickListener(this);
        addView(entry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return entry;
    }

    public void updateTeamCapsule() {
        showDot(teamView, true);
    }

    public void updateTimeCapsule() {
        showDot(timeView, true);
    }

    /**
     * Replaces the right compound drawable on each call. Passing null removes it, which is how a
     * tap clears the dot.
     */
    private void showDot(TextView entry, boolean show) {
        GradientDrawable dot = null;
        if (show) {
            int size = DensityUtils.dpToPx(6);
            dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            dot.setSize(size, size);
            // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
            // variant, so the dot needs bounds set here to have a visible size.
            dot.setBounds(0, 0, size, size);
        }
        entry.setCompoundDrawables(null, null, dot, null);
    }

    @Override
    public void onClick(View v) {
        // The dot is cleared before navigating, for either entry.
        showDot((TextView) v, false);
        if (v == teamView) {
            ActivityNavigator.startActivity(getContext(), TeamHomeActivity.class);
        } else if (v == timeView) {
            MilalioReactActivity.launchTSReactActivity(getContext(), "TSHome", null);
        }
    }
}
