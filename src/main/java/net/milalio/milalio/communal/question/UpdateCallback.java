package net.milalio.milalio.communal.question;

import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * The question's photo strip: the add tile picks more photos (up to 9 in all, request 1), a photo
 * opens the preview where photos can be taken out (request 2).
 */
class UpdateCallback implements ImageGridAdapter.OnPhotoChangeListener {

    private static final int MAX_PHOTOS = 9;

    private final QuesAddActivity activity;

    UpdateCallback(QuesAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(MAX_PHOTOS - activity.uploadEntity.photoPaths.size());
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onPhotoClick(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, activity.uploadEntity.photoPaths);
        activity.startActivityForResult(intent, 2);
    }
}
