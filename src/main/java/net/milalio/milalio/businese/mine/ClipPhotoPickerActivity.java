/*
 * Opens the system picker for any image, then crops the picked picture to its centred square,
 * limits each side to at most MAX_SIZE pixels and writes it as a JPEG in the cache directory. The
 * file path goes back to the caller as the extra BUNDLE_PARAMS. The picker is started only on a
 * fresh create, so a recreated activity waits for the pending result instead of opening a second
 * picker. Every result finishes the activity, including a cancel or a failed crop; only a
 * successful crop sets RESULT_OK.
 */
package net.milalio.milalio.businese.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.ToastUtils;

/**
 * 选一张图片并裁成居中的正方形（头像、封面），存成本地 JPEG，路径以 BUNDLE_PARAMS 返回。
 */
public class ClipPhotoPickerActivity extends BaseActivity {

    private static final int REQ_PICK = 1;
    /**
     * Limit, in pixels, for each side of the saved square.
     */
    private static final int MAX_SIZE = 720;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQ_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            String path = clip(data.getData());
            if (path != null) {
                setResult(Activity.RESULT_OK, new Intent().putExtra("BUNDLE_PARAMS", path));
            } else {
                ToastUtils.showToastRes(this, R.string.modify_failed);
            }
        }
        finish();
    }

    private String clip(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(uri, options);
            // The first pass reads only the size. An image that cannot be decoded leaves the size
            // non-positive, so null is returned.
            int side = Math.min(options.outWidth, options.outHeight);
            if (side <= 0) {
                return null;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // inSampleSize doubles while the next halving still leaves the short side at or above
            // 720. Example: for a short side of 3000, 3000/2 and 3000/4 pass and 3000/8=375 stops,
            // so the value is 4, giving a decoded side of 750 that is later scaled to 720.
            while (side / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            // Opens the uri again, because the first pass consumed its own stream.
            Bitmap source = decode(uri, options);
            if (source == null) {
                return null;
            }
            int size = Math.min(source.getWidth(), source.getHeight());
            // Takes the centred square. Example: for 750x1000 the offsets are x 0 and y 125, with
            // size 750.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            // Only larger squares are scaled down; a picture under 720 keeps its own size.
            if (size > MAX_SIZE) {
                square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
            }
            // The millisecond timestamp gives each crop a new file name.
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens a fresh stream for each call and closes it afterwards; a null stream gives a null
     * bitmap.
     */
    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
