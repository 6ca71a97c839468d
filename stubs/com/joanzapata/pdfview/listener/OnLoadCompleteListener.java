// Stand-in for android-pdfview (com.joanzapata.pdfview), which no registry serves.
package com.joanzapata.pdfview.listener;

/** Called once the document is open, with its number of pages. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
