/*
 * Builds the controller's top bar in code as a horizontal row: back, a weighted spacer, quality,
 * parts, and more. One click listener set through setViewsOnClickListener serves all four
 * controls, which carry their action codes as tags. setScreenMode shows or hides the
 * landscape-only controls, and the constructor starts in portrait.
 */
package net.milalio.milalio.widget.mediaview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

/**
 * Top bar of the video controller: back, then (in landscape) the quality label and the parts
 * switch, and the more menu. Each control carries its action code as a tag under its own id (5
 * back, 6 quality, 7 parts, 4 more), which the controller's click listener reads.
 */
public class ControllerTopView extends LinearLayout {
    private final ImageView backView;
    private final TextView rateView;
    private final TextView switchPartsView;
    private final ImageView moreView;

    public ControllerTopView(Context context) {
        this(context, null);
    }

    public ControllerTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10dp of padding on every control enlarges its touch area.
        int padding = DensityUtils.dpToPx(10.0);

        backView = new ImageView(context);
        backView.setId(R.id.iv_back);
        // The key is the view's own id, so a listener can read the code with v.getTag(v.getId()).
        // View.setTag with a key requires an application resource id, which R.id values are.
        backView.setTag(R.id.iv_back, 5);
        backView.setImageResource(R.drawable.icon_back);
        backView.setPadding(padding, padding, padding, padding);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        View space = new View(context);
        // Zero-size spacer with weight 1 takes up the free width, pushing the later controls to
        // the right end.
        addView(space, new LayoutParams(0, 0, 1));

        rateView = new TextView(context);
        rateView.setId(R.id.video_rate_view);
        rateView.setTag(R.id.video_rate_view, 6);
        rateView.setTextColor(Color.WHITE);
        rateView.setPadding(padding, padding, padding, padding);
        addView(rateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        switchPartsView = new TextView(context);
        switchPartsView.setId(R.id.video_switch_parts_view);
        switchPartsView.setTag(R.id.video_switch_parts_view, 7);
        // The parts switch is a text glyph in white, not an image.
        switchPartsView.setText("\u2261");
        switchPartsView.setTextColor(Color.WHITE);
        switchPartsView.setPadding(padding, padding, padding, padding);
        addView(switchPartsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        moreView = new ImageView(context);
        moreView.setId(R.id.video_more_view);
        moreView.setTag(R.id.video_more_view, 4);
        moreView.setImageResource(R.drawable.icon_more_normal);
        moreView.setPadding(padding, padding, padding, padding);
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Starts in portrait, so quality and parts stay hidden until setScreenMode(true).
        setScreenMode(false);
    }

    public TextView getRateView() {
        return rateView;
    }

    public TextView getSwitchPartsView() {
        return switchPartsView;
    }

    /**
     * Selected state, for a selector on the quality label.
     */
    public void setRateSelected(boolean selected) {
        rateView.setSelected(selected);
    }

    /**
     * One listener serves all four controls and tells them apart by id or tag.
     */
    public void setViewsOnClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
        rateView.setOnClickListener(listener);
        switchPartsView.setOnClickListener(listener);
        moreView.setOnClickListener(listener);
    }

    /**
     * Quality and parts are offered in landscape only.
     */
    public void setScreenMode(boolean isLand) {
        // GONE rather than INVISIBLE, so their space collapses and more stays at the right end.
        rateView.setVisibility(isLand ? VISIBLE : GONE);
        switchPartsView.setVisibility(isLand ? VISIBLE : GONE);
    }
}
