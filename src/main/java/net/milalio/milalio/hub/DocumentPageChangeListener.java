package net.milalio.milalio.hub;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

/**
 * Page turns of the document reader: a shown page means the document is readable, so any loading
 * view left up goes away.
 */
class DocumentPageChangeListener implements OnPageChangeListener {

    private final DocumentReadActivity activity;

    DocumentPageChangeListener(DocumentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        activity.hideLoading();
    }
}
