/*
 * Uploads one FileEntity through a shared Qiniu UploadManager under a freshly generated key, and
 * turns the outcome into a single UpFileEntity or an error. The upload source is chosen from the
 * entity: an in-memory bitmap, the file as it is, or a compressed JPEG of the file. When Qiniu
 * calls back, the key is written onto the entity, along with the returned width and height outside
 * the media bucket. These are then copied into the UpFileEntity that is emitted before completion.
 */
package net.milalio.milalio.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.UpFileEntity;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.UuidUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件上传任务
 */

public class UploadFileTask implements ObservableOnSubscribe<UpFileEntity> {

    /**
     * This is the same object held in the config's list, so the name and size set here are visible
     * to the caller.
     */
    private FileEntity fileEntity;
    private UploadManager uploadManager;
    /**
     * Decides whether the upload reply is read for image width and height.
     */
    private String bucket;

    public UploadFileTask(FileEntity fileEntity, UploadManager uploadManager, String bucket) {
        this.fileEntity = fileEntity;
        this.uploadManager = uploadManager;
        this.bucket = bucket;
    }

    @Override
    public void subscribe(final ObservableEmitter<UpFileEntity> emitter) throws Exception {
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(final String key, final ResponseInfo info, final JSONObject res) {
                // Running the callback through a small Observable routes anything thrown while
                // processing, including a failed upload, to emitter.onError.
                Observable.just(fileEntity)
                        .doOnNext(new Consumer<FileEntity>() {
                            @Override
                            public void accept(FileEntity fileEntity) throws Exception {
                                setFileInfo(fileEntity);
                            }

                            public void setFileInfo(FileEntity fileEntity) throws Exception {
                                // A failed upload throws with Qiniu's error text instead of
                                // emitting.
                                if (!info.isOK()) {
                                    throw new RuntimeException(info.error);
                                }
                                fileEntity.setFileName(key);
                                // 非 media 空间的上传结果带有图片宽高
                                if (!bucket.equals("media")) {
                                    try {
                                        fileEntity.setWidth(res.getInt("w"));
                                        fileEntity.setHeight(res.getInt("h"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        })
                        .map(new Function<FileEntity, UpFileEntity>() {
                            @Override
                            public UpFileEntity apply(FileEntity fileEntity) throws Exception {
                                return toUpFileEntity(fileEntity);
                            }

                            // Copies just the four fields that are later serialized as imgList for
                            // the id request.
                            public UpFileEntity toUpFileEntity(FileEntity fileEntity) throws Exception {
                                UpFileEntity upFileEntity = new UpFileEntity();
                                upFileEntity.fileName = fileEntity.getFileName();
                                upFileEntity.height = fileEntity.getHeight();
                                upFileEntity.width = fileEntity.getWidth();
                                upFileEntity.duration = fileEntity.getDuration();
                                return upFileEntity;
                            }
                        })
                        .subscribe(new Consumer<UpFileEntity>() {
                            @Override
                            public void accept(UpFileEntity upFileEntity) throws Exception {
                                emitEntity(upFileEntity);
                            }

                            public void emitEntity(UpFileEntity upFileEntity) throws Exception {
                                // Emits one item and then completes, which lets the outer flatMap
                                // finish this source.
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(upFileEntity);
                                    emitter.onComplete();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitError(throwable);
                            }

                            public void emitError(Throwable throwable) throws Exception {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(throwable);
                                }
                            }
                        });
            }
        };

        // A bitmap takes priority and is sent as JPEG bytes. Otherwise, an entity with
        // getIsSuportOriginal equal to 1, or with a duration above zero such as 12, is sent as the
        // file itself. Anything else is compressed to JPEG bytes first. The null last argument
        // passes no upload options.
        if (fileEntity.getBitmap() != null) {
            byte[] data = BitmapUtil.bitmapToJpegBytes(fileEntity.getBitmap());
            // Each upload gets a new UuidUtils key, which Qiniu reports back in complete and which
            // is stored as the file name on success.
            uploadManager.put(data, UuidUtils.generate(),
                    fileEntity.getTokenEntity(), upCompletionHandler, null);
        } else if (fileEntity.getIsSuportOriginal() == 1 || fileEntity.getDuration() > 0) {
            uploadManager.put(new File(fileEntity.getFileUrl()), UuidUtils.generate(),
                    fileEntity.getTokenEntity(), upCompletionHandler, null);
        } else {
            byte[] fileData = BitmapUtil.compressImageToJpegBytes(fileEntity.getFileUrl());
            uploadManager.put(fileData, UuidUtils.generate(),
                    fileEntity.getTokenEntity(), upCompletionHandler, null);
        }
    }
}
