/*
 * Handles the server's answer to a follow request for the video's author. Success marks the loaded
 * author entity as followed and switches the button to its followed state. A failure code shows
 * its error, and a transport error shows the network message.
 */
package net.milalio.milalio.view;

import com.android.volley.VolleyError;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The answer to following the video's author: on success the author counts as followed and the
 * button shows it.
 */
class VideoFocusCallback implements ResponseListener {

    private final VideoDetailsView detailsView;

    VideoFocusCallback(VideoDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onResponse(Object o) {
        BaseEntity entity = (BaseEntity) o;
        // A null answer counts as neither success nor failure and changes nothing.
        if (entity != null && entity.isSuccess()) {
            if (detailsView.mVideoDetailsEntity != null && detailsView.mVideoDetailsEntity.getUserDetailEntity() != null) {
                detailsView.mVideoDetailsEntity.getUserDetailEntity().setFocusStatus(true);
            }
            // The button is switched even when no author entity is loaded to mark.
            detailsView.setFocusUserView(true);
        } else if (entity != null) {
            ErrorHandler.showErrorByCode(entity.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.showNetworkError(error);
    }
}
