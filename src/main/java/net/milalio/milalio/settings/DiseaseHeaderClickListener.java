package net.milalio.milalio.settings;

import java.util.ArrayList;

import org.json.JSONArray;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;

/**
 * The page's picked photos, uploaded: their URLs (a JSON array) go to the page's callback; a
 * failed upload answers an empty text.
 */
class DiseaseHeaderClickListener implements FilesUploadCallback {

    private final WebPagerActivity activity;

    DiseaseHeaderClickListener(WebPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSucceed(ArrayList<FileEntity> uploaded) {
        JSONArray urls = new JSONArray();
        if (uploaded != null) {
            for (FileEntity file : uploaded) {
                urls.put(file.getFileUrl());
            }
        }
        answer(urls.toString());
    }

    @Override
    public void onError(String error) {
        answer("");
    }

    private void answer(String data) {
        if (activity.webView != null) {
            JsInterfaceImpl.doCallBack(activity.webView, activity.uploadChannel, data);
        }
    }
}
