// Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

/** Called when another page is shown; page is 1-based. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
