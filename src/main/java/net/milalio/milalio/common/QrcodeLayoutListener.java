package net.milalio.milalio.common;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;

/**
 * Puts the QR code into its image view once the view is laid out, then stops listening.
 */
class QrcodeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final QrcodeDetailsActivity activity;
    private final Bitmap bitmap;

    QrcodeLayoutListener(QrcodeDetailsActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onGlobalLayout() {
        activity.qrcodeImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.qrcodeImage.setImageBitmap(bitmap);
    }
}
