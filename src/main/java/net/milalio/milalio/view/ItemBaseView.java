/*
 * Generic vertical base for feed item views, typed by a FeedBaseEntity subtype; subclasses
 * override init to build content and setData to bind an entity. On its first size change it gives
 * its first child a white-to-gray selector background.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.utils.DensityUtils;

public class ItemBaseView<T extends FeedBaseEntity> extends LinearLayout {

    boolean init = true;

    public ItemBaseView(Context context) {
        super(context);
        init();
    }

    public ItemBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Protected and called from every constructor, so subclasses add their own setup by overriding
     * it.
     */
    protected void init() {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.bg_color_settings));
    }

    public void needPadding(boolean b) {
        // True gives 13 dp of top padding, false none; the other three sides are always zero.
        setPadding(0, b ? DensityUtils.dpToPx(13.0F) : 0, 0, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The flag applies the background once, at the first size change, when children added by
        // subclasses exist; later size changes skip it.
        if (init) {
            init = false;
            if (getChildCount() > 0) {
                View view = getChildAt(0);
                view.setBackgroundResource(R.drawable.selector_white_to_gray);
            }
        }
    }

    /**
     * Does nothing here; subclasses override it to bind the entity.
     */
    public void setData(T feedBaseEntity) {

    }
}
