package net.milalio.milalio.view;

import android.view.View;

/**
 * The add-course control goes to the page's video action handler with the shown video.
 */
class AddCourseClickListener implements View.OnClickListener {

    private final VideoDetailsView detailsView;

    AddCourseClickListener(VideoDetailsView detailsView) {
        this.detailsView = detailsView;
    }

    @Override
    public void onClick(View v) {
        if (detailsView.mOnVideoActionListener != null && detailsView.mVideoDetailsEntity != null) {
            detailsView.mOnVideoActionListener.onAddCourseClick(v, detailsView.mVideoDetailsEntity);
        }
    }
}
