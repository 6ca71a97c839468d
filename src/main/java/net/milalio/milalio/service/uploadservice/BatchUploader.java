/*
 * Uploads a list of files to Qiniu storage one after another, then registers them with the app
 * server as one batch. start picks the watermark flag from the bucket and asks the server for an
 * upload token. On success, uploadNext walks files through QiniuUploader with that token, and
 * index and uploadedFiles hold the shared progress. Once index passes the end, submitFiles posts
 * the collected keys and sizes to the server. A failure stops the chain and is reported through
 * the FilesUploadCallback; token and submit failures also post an UPLOAD_FAILED event.
 */
package net.milalio.milalio.service.uploadservice;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TokenEntity;
import net.milalio.milalio.entity.UpFileIdEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.UpFileEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * 批量上传图片 先上传图片到七牛，获取的图片key后再生成七牛图片名
 */
public class BatchUploader {
    private Context context;
    private List<FileEntity> files = new ArrayList<>();
    private String bucket;
    private FilesUploadCallback callback;

    /**
     * Position of the next file in files to upload. It advances only after that file succeeds, so
     * the recursion in uploadNext moves strictly in list order.
     */
    private int index = 0;
    /**
     * Files that finished uploading, in the same order. Each carries the storage key and
     * dimensions that QiniuUploader set on it, and submitFiles reads this list rather than files.
     */
    private List<FileEntity> uploadedFiles = new ArrayList<>();

    public void start(Context context, List<FileEntity> files, final String bucket, FilesUploadCallback callback) {
        this.context = context;
        this.files = files;
        this.bucket = bucket;
        this.callback = callback;

        // Only the chat and media buckets send isWatermark 0; every other bucket name sends 1.
        // isPublic is 1 on both paths.
        if (bucket.equals("chat") || bucket.equals("media")) {
            requestToken(bucket, "1", "0");
        } else {
            requestToken(bucket, "1", "1");
        }
    }

    /**
     * 请求七牛的token
     *
     * @param isWatermark 是否需要有打水印功能 默认为1为打水印，0为其他功能
     */
    public void requestToken(String bucket, String isPublic, String isWatermark) {
        // Starts from the shared common request parameters and adds the three fields sent to
        // UPLOAD_TOKEN_URL.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("bucket", bucket);
        params.put("isPublic", isPublic);
        params.put("isWatermark", isWatermark);

        new EntityRequest<>(ApiConfig.UPLOAD_TOKEN_URL, params, TokenEntity.class, new ResponseListener<BaseEntity<TokenEntity>>() {
            @Override
            public void onResponse(BaseEntity<TokenEntity> response) {
                // The token is passed as a parameter through every uploadNext call rather than
                // kept in a field.
                if (response.isSuccess()) {
                    String token = response.getData().getToken();
                    uploadNext(token);
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                    callback.onError(StatusMessages.getMessage(response.getCode()));
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                callback.onError(error.getLocalizedMessage());
                EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
            }
        }).load();
    }

    private void uploadNext(final String token) {
        // Ends the recursion. With an empty files list this is true on the first call, so the
        // server receives an empty imgList without any upload to Qiniu.
        if (index >= files.size()) {
            submitFiles();
        } else {
            QiniuUploader.getInstance().upload(bucket, token, files.get(index), new FileUploadListener() {
                @Override
                public void onProgress(FileEntity fileEntity, double percent) {

                }

                @Override
                public void onFileUploaded(FileEntity fileEntity) {
                    index++;
                    uploadedFiles.add(fileEntity);
                    // Recursing from the success callback is what keeps the uploads one at a time.
                    // For three files the calls run with index 0, 1 and 2; then index 3 equals
                    // size and submitFiles runs.
                    uploadNext(token);
                }

                @Override
                public void onError(String error) {
                    // A failed file ends the batch here. index is not advanced and uploadNext is
                    // not called again, so submitFiles never runs and files uploaded earlier are
                    // not registered.
                    callback.onError(error);
                }
            });
        }
    }

    /**
     * 上传信息到服务器
     */
    private void submitFiles() {
        Gson gson = new Gson();
        ArrayList<UpFileEntity> list = new ArrayList<>();
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("waterText", "acmehealth");
        // Each uploaded file becomes one UpFileEntity. fileName is the key QiniuUploader set from
        // the upload response, and duration is copied from the FileEntity as it stands.
        for (FileEntity file : uploadedFiles) {
            UpFileEntity entity = new UpFileEntity();
            entity.fileName = file.getFileName();
            entity.height = file.getHeight();
            entity.width = file.getWidth();
            entity.duration = file.getDuration();
            list.add(entity);
        }

        // The whole list travels as one JSON string because the request parameters are a flat
        // String-to-String map.
        params.put("imgList", gson.toJson(list));
        params.put("bucket", bucket);

        new EntityRequest<>(ApiConfig.FILE_CREATE_URL, params, UpFileIdEntity.class, new ResponseListener<BaseEntity<UpFileIdEntity>>() {
            @Override
            public void onResponse(BaseEntity<UpFileIdEntity> response) {
                if (response.isSuccess()) {
                    // The caller receives the server's success list, not the local uploadedFiles,
                    // so it gets what the server reports as created.
                    ArrayList<FileEntity> uploaded = response.getData().getSuccess();
                    callback.onSucceed(uploaded);
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                    callback.onError(StatusMessages.getMessage(response.getCode()));
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ErrorHandler.showNetworkError(error);
                callback.onError(error.getLocalizedMessage());
                EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
            }
        }).load();
    }

}
