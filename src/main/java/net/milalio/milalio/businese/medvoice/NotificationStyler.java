/*
 * Reads the text colour of the Material notification title and body styles once, from the context
 * passed to with, and applies them to views of a RemoteViews layout through chained calls. Icons
 * are tinted with the body colour. If a style gives no colour, the title falls back to black and
 * the body to dark grey.
 */
package net.milalio.milalio.businese.medvoice;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.widget.RemoteViews;

/**
 * Gives a custom notification layout the text colours of the system notification theme, so that
 * title, text and icons stay readable on light and dark notification shades.
 */
public class NotificationStyler {
    private final int titleColor;
    private final int contentColor;

    private NotificationStyler(Context context) {
        titleColor = readTextColor(context, android.R.style.TextAppearance_Material_Notification_Title, Color.BLACK);
        contentColor = readTextColor(context, android.R.style.TextAppearance_Material_Notification, Color.DKGRAY);
    }

    public static NotificationStyler with(Context context) {
        return new NotificationStyler(context);
    }

    private static int readTextColor(Context context, int style, int fallback) {
        // Index 0 in the array is textColor, the only attribute requested. The array is recycled
        // in finally, even if getColor throws.
        TypedArray a = context.obtainStyledAttributes(style, new int[]{android.R.attr.textColor});
        try {
            return a.getColor(0, fallback);
        } finally {
            a.recycle();
        }
    }

    public NotificationStyler styleTitle(RemoteViews views, int viewId) {
        views.setTextColor(viewId, titleColor);
        return this;
    }

    public NotificationStyler styleContent(RemoteViews views, int viewId) {
        views.setTextColor(viewId, contentColor);
        return this;
    }

    public NotificationStyler styleIcon(RemoteViews views, int viewId) {
        // setColorFilter is invoked by name on the remote view, so viewId must name a view that
        // has that method, such as an ImageView.
        views.setInt(viewId, "setColorFilter", contentColor);
        return this;
    }
}
