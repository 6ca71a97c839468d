/*
 * Asks the activity's current hospital search for its next page when the list wants more.
 */
package net.milalio.milalio.login;

import net.milalio.milalio.widget.RefreshView;

/**
 * The hospital list's next page.
 */
class LoadMoreListener implements RefreshView.LoadMoreListener {

    private final CertifyUserIdentityStep1Activity activity;

    LoadMoreListener(CertifyUserIdentityStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        // Nothing happens before any search exists or once the last page has arrived.
        if (activity.searchRequest != null && !activity.searchRequest.isLastPage()) {
            activity.searchRequest.loadNextPage();
        }
    }
}
