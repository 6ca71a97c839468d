package net.milalio.milalio.widget;

/**
 * Loads a list's next page when it scrolls to its end, unless canReload says no.
 */
public abstract class LoadingMoreListener implements MListViewCustomer.OnLoadMoreListener {

    public abstract void onRetry();

    protected boolean canReload() {
        return true;
    }

    @Override
    public void onLoadMore() {
        if (canReload()) {
            onRetry();
        }
    }
}
