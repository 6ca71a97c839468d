/*
 * Shows a comment count as compact formatted text with a comment icon on its left.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.CountFormatter;
import net.milalio.milalio.utils.DensityUtils;

public class CommentCountView extends TextView {

    private int count;

    public CommentCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable();
    }

    private void initDrawable() {
        Drawable drawableLeft = getResources().getDrawable(R.drawable.icon_comment_view);
        // Bounds must be set by hand because setCompoundDrawables draws the drawable at its
        // current bounds.
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        setCompoundDrawablePadding(DensityUtils.dpToPx(4.0));
        setCompoundDrawables(drawableLeft, null, null, null);
        setFocusable(false);
    }

    public void setData(int count) {
        this.count = count;
        // The raw count is kept, and only the CountFormatter form is displayed.
        setText(CountFormatter.formatCount(this.count));
    }
}
