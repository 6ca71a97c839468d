package net.milalio.milalio;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's photos and the system's picker, as the app's photo pickers use them. */
public final class Gallery {

    private Gallery() {
    }

    /** A photo on the device: a small JPEG in one colour. */
    public static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens the app's picker screen that the caller started for a result, picks the photos in the system's
     * picker it opens, and hands the picker screen's result back to the caller.
     */
    public static void pick(Activity caller, File... photos) throws Exception {
        Intent pickerIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        Activity picker = ProgramSteps.open(pickerIntent);
        Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, system.getAction());
        Intent picked = new Intent().setData(Uri.fromFile(photos[0]));
        if (photos.length > 1) {
            ClipData clip = ClipData.newRawUri("photos", Uri.fromFile(photos[0]));
            for (int i = 1; i < photos.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(photos[i])));
            }
            picked.setClipData(clip);
        }
        shadowOf(picker).receiveResult(system, Activity.RESULT_OK, picked);
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }
}
