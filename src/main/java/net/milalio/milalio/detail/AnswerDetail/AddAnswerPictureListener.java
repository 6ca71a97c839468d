package net.milalio.milalio.detail.AnswerDetail;

import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * The add tile picks up to nine pictures in all (result 4113 appends them); a picture opens the
 * preview, whose result 4114 replaces the list.
 */
class AddAnswerPictureListener implements ImageGridAdapter.OnPhotoChangeListener {

    private final AddAnswerActivity activity;

    AddAnswerPictureListener(AddAnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(9 - activity.selectedPictures.size());
        activity.startActivityForResult(intent, 4113);
    }

    @Override
    public void onPhotoClick(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, activity.selectedPictures);
        activity.startActivityForResult(intent, 4114);
    }
}
