package net.milalio.milalio.service.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

import net.milalio.milalio.entity.FileEntity;

/**
 * Uploads one file to a storage bucket ("avatar", "chat", ...) and registers it with the server,
 * through a {@link BatchUploader} of that one file.
 */
public class FileUploader {

    /** Told that the upload starts, and then its URL or that it failed. */
    public abstract static class Callback {
        protected void onPrepareUpload() {
        }

        protected abstract void onUploadSuccess(String url);

        protected abstract void onError();
    }

    private static FileUploader instance;

    private final Context context;

    private FileUploader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FileUploader getInstance(Context context) {
        if (instance == null) {
            instance = new FileUploader(context);
        }
        return instance;
    }

    public void upload(FileEntity file, String bucket, final Callback callback) {
        callback.onPrepareUpload();
        new BatchUploader().start(context, Collections.singletonList(file), bucket, new FilesUploadCallback() {
            @Override
            public void onSucceed(ArrayList<FileEntity> uploaded) {
                if (uploaded == null || uploaded.isEmpty()) {
                    callback.onError();
                } else {
                    callback.onUploadSuccess(uploaded.get(0).getFileUrl());
                }
            }

            @Override
            public void onError(String error) {
                callback.onError();
            }
        });
    }

    /** The listener gets the uploaded file (with its URL), or the failure's message. */
    public void upload(FileEntity file, String bucket, final FileUploadListener listener) {
        new BatchUploader().start(context, Collections.singletonList(file), bucket, new FilesUploadCallback() {
            @Override
            public void onSucceed(ArrayList<FileEntity> uploaded) {
                if (uploaded == null || uploaded.isEmpty()) {
                    listener.onError("");
                } else {
                    listener.onFileUploaded(uploaded.get(0));
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }
}
