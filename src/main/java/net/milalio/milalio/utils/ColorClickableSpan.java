/*
 * A clickable span that stores its text, position and an optional colour resource, and draws its
 * text in that colour without underline or shadow.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {

    private Context context;

    private CharSequence text;

    private int position;

    private int colorRes;

    /**
     * Passes 0 as colorRes, which updateDrawState treats as no colour, so the link colour from
     * super stays.
     */
    public ColorClickableSpan(Context context, CharSequence text, int position) {
        this(context, text, position, 0);
    }

    public ColorClickableSpan(Context context, CharSequence text, int position, int colorRes) {
        this.context=context;
        this.text=text;
        this.position = position;
        this.colorRes = colorRes;
    }

    @Override
    public void onClick(View widget) {
        if(ClickUtils.isFastClick()){

        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The color set by super is replaced with colorRes when one is given, and the underline
        // and shadow are removed after it.
        super.updateDrawState(ds);
        if (colorRes != 0) {
            ds.setColor(context.getResources().getColor(colorRes));
        }
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

}
