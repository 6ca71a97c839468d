/*
 * Wraps Glide.with for a context, a support fragment or a view, and hands back the manager as
 * GlideRequestManager.
 */
package net.milalio.milalio.common.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.bumptech.glide.Glide;

public final class GlideHelper {

    public static GlideRequestManager with(Context context) {
        // The cast throws ClassCastException if Glide returns another RequestManager type.
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager with(Fragment fragment) {
        return (GlideRequestManager) Glide.with(fragment);
    }

    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) Glide.with(view);
    }
}
