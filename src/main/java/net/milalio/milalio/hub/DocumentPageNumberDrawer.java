package net.milalio.milalio.hub;

/**
 * Page numbers of the document reader; once the PDF is loaded the loading view goes away.
 */
class DocumentPageNumberDrawer extends DocumentReadActivity.PageNumberDrawer {

    private final DocumentReadActivity activity;

    DocumentPageNumberDrawer(DocumentReadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(int nbPages) {
        super.loadComplete(nbPages);
        activity.hideLoading();
    }
}
