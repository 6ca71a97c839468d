/*
 * Handles resend and delete for one failed home feed in the async header. Resend asks the header
 * for the upload service kind that matches the feed's type, then shows the row as sending and
 * starts UploadFilesService with the feed and that kind; delete drops the feed from AppManager and
 * clears it from the header through the success method. The failed-click action does nothing.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.common.manager.AppManager;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;

/**
 * Resend hands the failed home feed to the upload service again under its service kind; delete
 * drops it from the header and from AppManager.
 */
class HomeFeedResendListener implements AsyncGrayView.IResendDeleteListner {

    private final AsyncHeaderView headerView;
    private final FeedWrapperItemEntity entity;
    private final AsyncUploadFeedView dataView;

    HomeFeedResendListener(AsyncHeaderView headerView, FeedWrapperItemEntity entity, AsyncUploadFeedView dataView) {
        this.headerView = headerView;
        this.entity = entity;
        this.dataView = dataView;
    }

    @Override
    public void onReSendClick(View v) {
        String serviceKind = headerView.checkServiceKind(entity.getType());
        // A type with no service kind ends the resend before the row changes, so the row stays
        // failed and no service starts.
        if (serviceKind == null) return;
        dataView.sendIng();
        Intent intent = new Intent(v.getContext(), UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", entity);
        intent.putExtra("KEY_UPLOAD_SERVICE", serviceKind);
        v.getContext().startService(intent);
    }

    @Override
    public void onDeleteClick(View v) {
        // Removing from AppManager matters because feeds it still holds are put back into the
        // header as failed placeholders on refresh.
        AppManager.getInstance().removeFeed(entity);
        headerView.sendHomeFeedSucced(entity);
    }

    @Override
    public void onFailedClick(View v) {
    }
}
