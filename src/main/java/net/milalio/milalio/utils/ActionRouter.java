package net.milalio.milalio.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * App links: builds them for QR codes and feed items, opens them through the router, and starts
 * the QR scanner.
 */
public class ActionRouter {

    private static final String SCHEME = "milalio";
    private static final String HOST = "app";

    /**
     * An app link to the path with the given query parameters.
     */
    public static Uri buildUri(String path, Map<String, String> params) {
        Uri.Builder builder = new Uri.Builder().scheme(SCHEME).authority(HOST).path(path);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    public static String buildProtocol(String path, Map<String, String> params) {
        return buildUri(path, params).toString();
    }

    /**
     * The detail link of a feed item: cases, questions and videos; null for other types.
     */
    public static Uri buildUri(FeedBaseEntity entity) {
        Map<String, String> params = new HashMap<>();
        String id = String.valueOf(entity.getId());
        switch (entity.getType()) {
            case FEED_TYPE_CASE:
                params.put("casemId", id);
                return buildUri("/casem/item", params);
            case FEED_TYPE_QUESTION:
                params.put("questionId", id);
                return buildUri("/question/item", params);
            case FEED_TYPE_VIDEO:
                params.put("videoId", id);
                return buildUri("/video/item", params);
            default:
                return null;
        }
    }

    /**
     * Opens the link through the router.
     */
    public static void open(Activity activity, Uri uri, int id) {
        MedRouterHelper.withUrl(uri.toString()).queryTarget().navigation(activity);
    }

    public static Bitmap createQrBitmap(String link, Bitmap logo, int size) {
        return QrCodeUtils.createQrBitmap(link, logo, size);
    }

    public static Bitmap createQrCode(Uri uri, Bitmap logo, int size) {
        return QrCodeUtils.createQrBitmap(uri == null ? null : uri.toString(), logo, size);
    }

    public static void startQrScan(Activity activity, Bundle option, int requestCode) {
        QrCodeUtils.requestCameraAndScan(activity, option, requestCode);
    }

    public static void route(Activity activity, Bundle option, int requestCode) {
        startQrScan(activity, option, requestCode);
    }
}
