package net.milalio.milalio.visit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A place picked from the list is the chosen one.
 */
class PoiItemClickListener implements AdapterView.OnItemClickListener {

    /** The result key of the map picture sent with a shared location (MsgChatActivity's). */
    private static final String KEY_FILE_PATH = "key_file_path";

    private final ChooseAreaActivity activity;

    PoiItemClickListener(ChooseAreaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finishWithPoi(activity, activity.poiAdapter.getItem(position));
    }

    /**
     * Returns the place keyed by PoiInfo's class name. A shared location also gets a picture of the
     * map, its file path under KEY_FILE_PATH.
     */
    static void finishWithPoi(ChooseAreaActivity activity, PoiInfo poi) {
        if (poi.city == null) {
            poi.city = activity.city;
        }
        Intent data = new Intent();
        data.putExtra(PoiInfo.class.getName(), poi);
        if (activity.source == ChooseAreaActivity.SOURCE_LOCATE) {
            data.putExtra(KEY_FILE_PATH, snapshot(activity.mapView, new File(activity.getCacheDir(),
                    "location_" + System.currentTimeMillis() + ".png")));
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    private static String snapshot(View mapView, File file) {
        int width = Math.max(1, mapView.getWidth());
        int height = Math.max(1, mapView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        mapView.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            bitmap.recycle();
        }
    }
}
