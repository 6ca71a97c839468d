/*
 * A clickable text span drawn in a fixed colour without underline or shadow, whose click goes to
 * the given listener after PermissionUtils.wrapClickListener has wrapped it.
 */
package net.milalio.milalio.businese.media.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.milalio.milalio.common.userpermission.PermissionUtils;

public class ColoredLinkSpan extends ClickableSpan implements View.OnClickListener {

    private final View.OnClickListener listener;
    private int textColor;

    public ColoredLinkSpan(View.OnClickListener listener, int textColor) {
        this.listener = PermissionUtils.wrapClickListener(listener, 4194304);
        this.textColor = textColor;
    }

    @Override
    public void onClick(View v) {
        // If the wrapped listener is null, clicks do nothing.
        if (listener != null) {
            listener.onClick(v);
        }
    }

    @Override
    public void updateDrawState(TextPaint p) {
        // The base class applies the default link colour and underline first, so the three lines
        // after it override them.
        super.updateDrawState(p);
        p.setColor(textColor);
        p.setUnderlineText(false);
        p.clearShadowLayer();
    }

}
