/*
 * Text view with a comment icon on its left, spaced 4 dp from the text. The text is the count
 * formatted by CountFormatter.
 */
package net.milalio.milalio.detail.casedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.CountFormatter;

public class CommentCountView extends TextView{

    private int count;

    public CommentCountView(Context context) {
        super(context);
        initView();
    }

    public CommentCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommentCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView(){
        Drawable dr = getResources().getDrawable(R.drawable.icon_comment_view);
        /// 这一步必须要做,否则不会显示.
        dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
        // The dp value is converted to pixels so the gap looks the same on screens of any density.
        setCompoundDrawablePadding(DensityUtils.dpToPx(4.0F));
        setCompoundDrawables(dr, null, null, null);
        setFocusable(false);
    }

    /**
     * Keeps the raw count and shows only the formatted text.
     */
    public void setData(int count){
        this.count = count;
        setText(CountFormatter.formatCount(this.count));
    }
}
