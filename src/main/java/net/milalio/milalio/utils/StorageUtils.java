package net.milalio.milalio.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import net.milalio.milalio.app.MilalioApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders (under its external files folder, or internal storage without one), created
 * on first use, and file helpers.
 */
public class StorageUtils {

    private static Context context() {
        return MilalioApp.getApplication();
    }

    private static File dir(String name) {
        File base = context().getExternalFilesDir(null);
        if (base == null) {
            base = context().getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir() {
        return context().getCacheDir();
    }

    public static File getCacheDirectory() {
        return getCacheDir();
    }

    public static String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    public static File getDownloadDir() {
        return dir("download");
    }

    /**
     * Unpacked resource bundles, one folder per bundle.
     */
    public static File getResourceDir() {
        return dir("resource");
    }

    public static File getAnimDir() {
        return dir("anim");
    }

    public static File getImageDir() {
        return dir("image");
    }

    public static File getVideoDir() {
        return dir("video");
    }

    /**
     * Pictures the user saves go to the shared Pictures folder, where the gallery finds them.
     */
    public static File getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "milalio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Partial download of a live replay's messages.
     */
    public static File getTempFile(int liveId) {
        return new File(getDownloadDir(), "live_" + liveId + ".tmp");
    }

    /**
     * Finished download of a live replay's messages.
     */
    public static File getFinalFile(int liveId) {
        return new File(getDownloadDir(), "live_" + liveId + ".msg");
    }

    /**
     * The app icon as a PNG in the cache, written on first use, shared when content has no image.
     */
    public static String getDefaultShareImagePath() {
        File file = new File(getCacheDir(), "share_default.png");
        if (!file.exists()) {
            Drawable icon = context().getApplicationInfo().loadIcon(context().getPackageManager());
            int w = Math.max(1, icon.getIntrinsicWidth());
            int h = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, w, h);
            icon.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                file.delete();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Deletes a file or a folder with everything in it.
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Unpacks the zip file into the folder; entries that would land outside it are refused.
     */
    public static boolean unzip(String zipPath, String folderPath) {
        File folder = new File(folderPath);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            String base = folder.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (!target.getCanonicalPath().startsWith(base)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        copy(zin, out);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
