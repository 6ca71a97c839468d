package net.milalio.milalio.widget.photoPickerView.intent;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.photoPickerView.PhotoPagerActivity;

import java.util.ArrayList;

/**
 * Opens PhotoPagerActivity on the photo at a position of a list.
 */
public class PhotoPreviewIntent extends Intent {

    public PhotoPreviewIntent(Context context) {
        super(context, PhotoPagerActivity.class);
    }

    public void setPhotos(int position, ArrayList<FileEntity> photos) {
        putExtra("current_item", position);
        putParcelableArrayListExtra("photos", photos);
    }

    /**
     * As setPhotos; the tapped view is not needed.
     */
    public void setPreviewData(int position, ArrayList<FileEntity> photos, View clicked) {
        setPhotos(position, photos);
    }
}
