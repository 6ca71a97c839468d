package net.milalio.milalio.widget.photoPickerView.intent;

import android.content.Context;
import android.content.Intent;

import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;

/**
 * Opens PhotoPickerActivity; the picked photos come back as the FileEntity list
 * "SELECTED_PHOTOS".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    /**
     * At most count photos may be picked.
     */
    public void setPhotoCount(int count) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_COUNT, count);
    }

    public void setMaxCount(int count) {
        setPhotoCount(count);
    }

    public void setSelectMaxCount(int count) {
        setPhotoCount(count);
    }
}
