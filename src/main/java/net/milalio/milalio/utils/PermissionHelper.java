package net.milalio.milalio.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permissions. Each permission has a request code, which comes back in
 * onRequestPermissionsResult: 3 storage, 4 phone state, 5 camera.
 */
public class PermissionHelper {

    /**
     * The permissions the app needs at start, with their request codes.
     */
    private static final String[] START_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final int[] START_CODES = {4, 3};

    private static boolean granted(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether a start permission is still missing.
     */
    public static boolean needsPermission(Activity activity) {
        for (String p : START_PERMISSIONS) {
            if (!granted(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks for the first missing start permission. True when all are granted (nothing asked).
     */
    public static boolean requestPermission(Activity activity) {
        for (int i = 0; i < START_PERMISSIONS.length; i++) {
            if (!granted(activity, START_PERMISSIONS[i])) {
                ActivityCompat.requestPermissions(activity, new String[]{START_PERMISSIONS[i]}, START_CODES[i]);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the permission of the code is granted; else asks for it and returns false.
     */
    public static boolean checkPermission(Activity activity, int requestCode) {
        String permission;
        switch (requestCode) {
            case 3:
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 4:
                permission = Manifest.permission.READ_PHONE_STATE;
                break;
            default:
                permission = Manifest.permission.CAMERA;
                break;
        }
        if (granted(activity, permission)) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
