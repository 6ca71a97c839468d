/*
 * Opens PhotoViewerActivity on the image URLs and start index parsed from the page's JSON param;
 * nothing is posted on EventBus and the callback name is not used.
 */
package com.milalio.hybridsdk.action;

import android.content.Context;

import com.milalio.hybridsdk.param.HybridParamGallery;

import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

public class HybridActionGallery extends HybridAction {
    @Override
    public void onAction(Context context, int id, String param, String callback) {
        HybridParamGallery hybridParam = mGson.fromJson(param, HybridParamGallery.class);
        hybridParam.id = id;
        PhotoViewerActivity.startFromUrls(context, hybridParam.imgs, hybridParam.index);
    }
}
