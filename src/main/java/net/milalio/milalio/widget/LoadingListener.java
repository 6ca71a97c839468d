package net.milalio.milalio.widget;

/**
 * Told when a list scrolled to its end and should load its next page.
 */
public abstract class LoadingListener implements MListViewCustomer.OnLoadMoreListener {

    public abstract void onLoading();

    @Override
    public void onLoadMore() {
        onLoading();
    }
}
