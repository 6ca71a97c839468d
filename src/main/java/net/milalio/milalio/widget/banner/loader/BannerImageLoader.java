package net.milalio.milalio.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts one banner item (whatever the image list holds) into its ImageView.
 */
public abstract class BannerImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
