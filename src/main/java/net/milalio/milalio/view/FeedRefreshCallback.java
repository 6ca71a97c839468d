package net.milalio.milalio.view;

import java.util.List;

import net.milalio.milalio.common.manager.AppManager;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HelpEntity;

/**
 * Puts the feeds AppManager still holds back into the header as failed placeholders: helps for
 * cacheType 2, home feeds otherwise.
 */
@SuppressWarnings("unchecked")
class FeedRefreshCallback implements AppManager.FeedsCallback {

    private final AsyncHeaderView headerView;

    FeedRefreshCallback(AsyncHeaderView headerView) {
        this.headerView = headerView;
    }

    @Override
    public void onFeeds(List<?> feeds) {
        if (headerView.cacheType == 2) {
            headerView.setHelpFailedList((List<HelpEntity>) feeds);
        } else {
            headerView.setFailedList((List<FeedWrapperItemEntity>) feeds);
        }
    }
}
