/*
 * Wraps the Qiniu UploadManager to put one local file into storage and report back through a
 * FileUploadListener. upload builds a fresh UploadManager, and uploadFile then chooses one of
 * three paths. Media files are sent as a file, images flagged as original-capable are sent from
 * their path, and other images are first compressed to JPEG bytes. Each path stores the returned
 * key as the entity's file name; the image paths also store the w and h values from the response
 * JSON. cancelGeneration is shared by every in-flight upload, so one cancel call stops all of them
 * together.
 */
package net.milalio.milalio.service.uploadservice;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.UuidUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {

    /**
     * Lazily created by getInstance. The constructor is private, so getInstance is the only way to
     * obtain an instance.
     */
    private static QiniuUploader sInstance;

    private UploadManager uploadManager;
    /**
     * Bumped by cancel(). Each upload records the value at its start and counts as cancelled
     * once the value has changed.
     */
    private final AtomicInteger cancelGeneration = new AtomicInteger();

    private QiniuUploader() {
    }

    public static QiniuUploader getInstance() {
        if (sInstance == null) {
            sInstance = new QiniuUploader();
        }
        return sInstance;
    }

    public void upload(String bucket, String token, FileEntity file, FileUploadListener callback) {
        // A new manager is built from ApiConfig's configuration on each call and replaces the
        // field that the put methods below read.
        uploadManager = new UploadManager(ApiConfig.uploadConfiguration());
        uploadFile(token, file, bucket, callback);
    }

    /**
     * 上传文件
     */
    private void uploadFile(final String uptoken, final FileEntity fileEntity, String bucket, final FileUploadListener listener) {
        // fileUrl is treated as a local path. If no file exists there, the listener gets a
        // string-resource message and nothing is uploaded.
        File file = new File(fileEntity.getFileUrl());
        if (!file.exists()) {
            listener.onError(MilalioApp.getApplication().getString(R.string.upload_file_unlocal));
            return;
        }

        // Media goes through uploadMedia, which uploads the file as is and does not read
        // dimensions from the response.
        if (bucket.equals("media")) {//上传音频 文件流上传
            uploadMedia(file, uptoken, fileEntity, listener);
        } else {
            // Only a flag value of exactly 1 sends the original file; 0 or any other value takes
            // the compression branch.
            if (fileEntity.getIsSuportOriginal() == 1) {//表示七牛支持原图的上传
                uploadFileByPath(file, uptoken, fileEntity, listener);
            } else {
                byte[] fileData = BitmapUtil.compressImageToJpegBytes(fileEntity.getFileUrl());
                // A null result from the compressor means no JPEG bytes were produced. The
                // listener then gets the damaged-file message instead of an upload.
                if (fileData == null) {
                    listener.onError(MilalioApp.getApplication().getString(R.string.upload_file_damage));
                    return;
                }
                uploadBytes(fileData, uptoken, fileEntity, listener);
            }
        }
    }


    /**
     * 通过字节数据上传，成功后读取宽高
     *
     * @param fileData
     * @param uptoken
     * @param fileEntity
     */
    private void uploadBytes(byte[] fileData, String uptoken, final FileEntity fileEntity, final FileUploadListener callback) {

        // Snapshot of the cancel counter, taken before put. If it reads 3 here and cancel() later
        // moves the counter to 4, isCancelled below returns true for this upload.
        final int generation = cancelGeneration.get();
        // The key comes from UuidUtils.generate for each upload, not from the local file name.
        uploadManager.put(fileData, UuidUtils.generate(), uptoken,
                new UpCompletionHandler() {
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // The key from the response becomes fileName, which BatchUploader
                            // later sends to the server as the file's name.
                            fileEntity.setFileName(key);
                            try {
                                // w and h are read from the response JSON. If one is missing, the
                                // exception is only printed, any field not yet set keeps its
                                // previous value, and the file still counts as uploaded.
                                fileEntity.setWidth(res.getInt("w"));
                                fileEntity.setHeight(res.getInt("h"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onFileUploaded(fileEntity);
                        } else {
                            // The failure goes to the listener with the SDK's error text and is
                            // also broadcast as UPLOAD_FAILED, so EventBus subscribers learn of it
                            // independently of the listener.
                            callback.onError(info.error);
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                // Progress callbacks also set fileName, so the key is already on
                                // the entity before completion.
                                fileEntity.setFileName(key);
                                callback.onProgress(fileEntity, percent);
                            }
                        },
                        new UpCancellationSignal() {
                            public boolean isCancelled() {
                                return generation != cancelGeneration.get();
                            }
                        }));

    }

    /**
     * 通过文件上传，成功后读取宽高
     *
     * @param file
     * @param uptoken
     * @param fileEntity
     */
    private void uploadFileByPath(File file, String uptoken, final FileEntity fileEntity, final FileUploadListener callback) {

        // Same cancel snapshot as in uploadBytes; this path differs only by passing the File
        // itself instead of compressed bytes.
        final int generation = cancelGeneration.get();
        uploadManager.put(file, UuidUtils.generate(), uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            fileEntity.setFileName(key);
                            try {
                                fileEntity.setWidth(res.getInt("w"));
                                fileEntity.setHeight(res.getInt("h"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callback.onFileUploaded(fileEntity);
                        } else {
                            callback.onError(info.error);
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
                        }

                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                fileEntity.setFileName(key);
                                callback.onProgress(fileEntity, percent);
                            }
                        },
                        new UpCancellationSignal() {
                            public boolean isCancelled() {
                                return generation != cancelGeneration.get();
                            }
                        }));
    }

    /**
     * 上传媒体文件 一次性上传
     *
     * @param file
     * @param uptoken
     * @param fileEntity
     * @param callback
     */
    private void uploadMedia(File file, final String uptoken, final FileEntity fileEntity, final FileUploadListener callback) {
        // Same snapshot and key scheme as the image paths. The completion handler sets only
        // fileName because the media response is not read for w and h.
        final int generation = cancelGeneration.get();
        uploadManager.put(file, UuidUtils.generate(), uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            fileEntity.setFileName(key);
                            callback.onFileUploaded(fileEntity);
                        } else {
                            callback.onError(info.error);
                            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
                        }
                    }
                }, new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            public void progress(String key, double percent) {
                                fileEntity.setFileName(key);
                                callback.onProgress(fileEntity, percent);
                            }
                        },
                        new UpCancellationSignal() {
                            public boolean isCancelled() {
                                return generation != cancelGeneration.get();
                            }
                        }));
    }

    /**
     * Marks every current upload as cancelled. Uploads started afterwards are not affected.
     */
    public void cancel() {
        // Incrementing rather than setting a flag lets uploads started later take the new value as
        // their snapshot and proceed. Overflow past Integer.MAX_VALUE still changes the value, so
        // the comparison keeps firing.
        cancelGeneration.incrementAndGet();
    }

}
