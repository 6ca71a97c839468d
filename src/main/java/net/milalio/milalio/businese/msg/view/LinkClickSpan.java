package net.milalio.milalio.businese.msg.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * A link inside a chat text: a tap opens its URL through the app's router, as a deep link does.
 */
public class LinkClickSpan extends ClickableSpan {

    private final String url;

    public LinkClickSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        MedRouterHelper.withUrl(url).queryTarget().navigation(widget.getContext());
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
