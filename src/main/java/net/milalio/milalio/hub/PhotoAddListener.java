package net.milalio.milalio.hub;

import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * Pictures of the doctor-circle editor: the add tile picks up to 9 in all (result 4113 appends
 * them); a picture opens the preview, whose result 4114 replaces the list.
 */
class PhotoAddListener implements ImageGridAdapter.OnPhotoChangeListener {

    private final DoctorCirclePublishActivity activity;

    PhotoAddListener(DoctorCirclePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(9 - activity.pictures.size());
        activity.startActivityForResult(intent, 4113);
    }

    @Override
    public void onPhotoClick(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, activity.pictures);
        activity.startActivityForResult(intent, 4114);
    }
}
