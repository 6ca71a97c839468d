/*
 * Starts the photo preview activity with the circle post's files, the tapped index and the tapped
 * view.
 */
package net.milalio.milalio.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.MultipleImageView;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * Opens a circle post's pictures full screen at the tapped one.
 */
class CircleImageItemClickListener implements MultipleImageView.ItemClickListener {

    private final DoctorCircleView circleView;
    private final List<FileEntity> files;

    CircleImageItemClickListener(DoctorCircleView circleView, List<FileEntity> files) {
        this.circleView = circleView;
        this.files = files;
    }

    @Override
    public void onItemClick(View view, int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(circleView.getContext());
        // The files are copied into a new ArrayList, so the preview gets its own list rather than
        // the post's.
        intent.setPreviewData(position, new ArrayList<>(files), view);
        circleView.getContext().startActivity(intent);
    }
}
