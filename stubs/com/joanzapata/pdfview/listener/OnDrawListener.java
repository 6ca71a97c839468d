// Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

import android.graphics.Canvas;

/** Called after a page is drawn, to draw over it. */
public interface OnDrawListener {
    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
