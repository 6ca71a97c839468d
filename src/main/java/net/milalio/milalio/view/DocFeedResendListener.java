/*
 * Handles resend and delete for one failed help request shown in the async header. Resend puts the
 * row back into its sending state and starts UploadFilesService with the help and the help-upload
 * marker; delete drops the help from AppManager and then clears it from the header through the
 * same method a successful send calls. The failed-click action does nothing.
 */
package net.milalio.milalio.view;

import android.content.Intent;
import android.view.View;

import net.milalio.milalio.common.manager.AppManager;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;

/**
 * Resend hands the failed help to the upload service again; delete drops it from the header and
 * from AppManager.
 */
class DocFeedResendListener implements AsyncGrayView.IResendDeleteListner {

    private final AsyncHeaderView headerView;
    private final HelpEntity entity;
    private final AsyncUploadFeedView dataView;

    DocFeedResendListener(AsyncHeaderView headerView, HelpEntity entity, AsyncUploadFeedView dataView) {
        this.headerView = headerView;
        this.entity = entity;
        this.dataView = dataView;
    }

    @Override
    public void onReSendClick(View v) {
        // The row shows its sending state before the service is started, so it no longer looks
        // failed while the upload runs again.
        dataView.sendIng();
        Intent intent = new Intent(v.getContext(), UploadFilesService.class);
        intent.putExtra("KEY_ADD_CONTENT", entity);
        intent.putExtra("KEY_UPLOAD_SERVICE", "FROM_UPLOAD_HELP");
        v.getContext().startService(intent);
    }

    @Override
    public void onDeleteClick(View v) {
        AppManager.getInstance().removeFeed(entity);
        // Deleting reuses the success method, which takes the help's placeholder out of the
        // header.
        headerView.sendDocFeedSucced(entity);
    }

    @Override
    public void onFailedClick(View v) {
    }
}
