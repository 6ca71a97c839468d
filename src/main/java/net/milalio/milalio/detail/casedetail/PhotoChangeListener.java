package net.milalio.milalio.detail.casedetail;

import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * The add tile picks up to nine photos in all (result 1 appends them); a photo opens the
 * preview, whose result 2 replaces the list.
 */
class PhotoChangeListener implements ImageGridAdapter.OnPhotoChangeListener {

    private final AddCaseComment activity;

    PhotoChangeListener(AddCaseComment activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(9 - activity.selectedPhotos.size());
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onPhotoClick(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, activity.selectedPhotos);
        activity.startActivityForResult(intent, 2);
    }
}
