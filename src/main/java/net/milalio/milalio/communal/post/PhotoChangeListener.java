package net.milalio.milalio.communal.post;

import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * The add tile picks photos up to the post's cap (result 1 appends them); a photo opens the
 * preview, whose result 2 replaces the list.
 */
class PhotoChangeListener implements ImageGridAdapter.OnPhotoChangeListener {

    private final AddPostActivity activity;

    PhotoChangeListener(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddPhoto() {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(activity.maxPhotoCount() - activity.photos.size());
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onPhotoClick(int position) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, activity.photos);
        activity.startActivityForResult(intent, 2);
    }
}
