/*
 * Opens the system content picker for images as soon as the activity starts, and handles its
 * result. Each returned image is copied into the app's image folder, and the copies' paths are
 * returned as FileEntity urls. The activity finishes after any result; only a successful pick sets
 * RESULT_OK. The count limit comes from the starting intent, with a default of 9.
 */
package net.milalio.milalio.widget.photoPickerView;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picks up to "MAX_COUNT" photos with the system picker, copies them into the app's image folder
 * and returns them as the FileEntity list "SELECTED_PHOTOS" (file paths as urls).
 */
public class PhotoPickerActivity extends BaseActivity {

    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    /**
     * Request code that tells the picker's result apart in onActivityResult.
     */
    private static final int REQ_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so recreating the activity, for example on rotation, does not
        // open a second picker.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            // Multiple selection is requested only when more than one photo is allowed.
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 9) > 1);
            startActivityForResult(pick, REQ_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel or an empty result nothing is set, so the caller receives the default
        // RESULT_CANCELED.
        if (requestCode == REQ_PICK && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            // A multiple selection arrives as ClipData; a single one comes through getData.
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 9);
            // Shows a message naming the limit but carries on, keeping the first max images.
            if (uris.size() > max) {
                ToastUtils.show(this, "最多选择" + max + "张图片");
            }
            ArrayList<FileEntity> photos = new ArrayList<>();
            // Stops once max copies have succeeded. A failed copy is skipped, so a later image can
            // take its place.
            for (int i = 0; i < uris.size() && photos.size() < max; i++) {
                String path = copy(uris.get(i), i);
                if (path != null) {
                    FileEntity photo = new FileEntity();
                    photo.setFileUrl(path);
                    photos.add(photo);
                }
            }
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_PHOTOS, photos));
        }
        // Always closes, whatever the result.
        finish();
    }

    private String copy(Uri uri, int index) {
        // Time plus index in the name keeps files from the same pick apart.
        File file = new File(StorageUtils.getImageDir(), "pick_" + System.currentTimeMillis() + "_" + index + ".jpg");
        // Both streams are closed when the block exits, including on failure.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Removes a partly written file before reporting failure with null.
            file.delete();
            return null;
        }
    }
}
