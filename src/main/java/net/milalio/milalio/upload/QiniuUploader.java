/*
 * Uploads the files of a QiniuConfig to Qiniu and emits the server's list of successfully
 * registered files. On subscription it first requests an upload token with the bucket and flags
 * and stamps that token on every file. It then validates each file and uploads all of them
 * concurrently on the io scheduler through UploadFileTask. The per-file results are collected into
 * one list and posted back to the server to obtain file ids, and the success list from that reply
 * is emitted before completion. Any failure, from the token call to a single upload, ends the
 * whole Observable with that error.
 */
package net.milalio.milalio.upload;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.qiniu.android.storage.UploadManager;
import com.trello.rxlifecycle2.internal.Preconditions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.common.IterableObservable;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.TokenEntity;
import net.milalio.milalio.entity.UpFileIdEntity;
import net.milalio.milalio.model.UpFileEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.utils.BitmapUtil;

/**
 * @description 七牛图片上传
 */
public class QiniuUploader implements ObservableOnSubscribe<ArrayList<FileEntity>> {

    /**
     * Built per uploader from ApiConfig's upload configuration and shared by every UploadFileTask
     * of the run.
     */
    private UploadManager uploadManager;
    private QiniuConfig config;

    /**
     * Private; instances are made only through upload().
     */
    private QiniuUploader(QiniuConfig config) {
        this.uploadManager = new UploadManager(ApiConfig.uploadConfiguration());
        this.config = config;
    }

    @Override
    public void subscribe(final ObservableEmitter<ArrayList<FileEntity>> emitter) throws Exception {
        // Handing the chain's disposable to the emitter means disposing the returned Observable
        // also disposes the token call and the pending upload chain.
        emitter.setDisposable(prepareFiles()
                .filter(new Predicate<FileEntity>() {
                    @Override
                    public boolean test(FileEntity fileEntity) throws Exception {
                        // Never returns false: a bad file throws, which ends the whole upload with
                        // that error instead of dropping the file.
                        return validateFile(fileEntity);
                    }

                    public boolean validateFile(FileEntity fileEntity) throws Exception {
                        // Only still images read from a path are checked; entries with a duration
                        // or a bitmap skip both checks. The compression check runs first, and only
                        // when getIsSuportOriginal is not 1.
                        if (fileEntity.getDuration() <= 0 && fileEntity.getBitmap() == null && fileEntity.getIsSuportOriginal() != 1) {
                            byte[] fileData = BitmapUtil.compressImageToJpegBytes(fileEntity.getFileUrl());
                            if (fileData == null) {
                                throw new RuntimeException(AppResources.getString(R.string.upload_file_damage));
                            }
                        }
                        if (fileEntity.getDuration() <= 0 && fileEntity.getBitmap() == null) {
                            File file = new File(fileEntity.getFileUrl());
                            if (!file.exists()) {
                                throw new RuntimeException(AppResources.getString(R.string.upload_file_unlocal));
                            }
                        }
                        return true;
                    }
                })
                .flatMap(new Function<FileEntity, ObservableSource<UpFileEntity>>() {
                    @Override
                    public ObservableSource<UpFileEntity> apply(FileEntity fileEntity) throws Exception {
                        return uploadFile(fileEntity);
                    }

                    public ObservableSource<UpFileEntity> uploadFile(FileEntity fileEntity) throws Exception {
                        // Each upload subscribes on the io scheduler, so flatMap runs them
                        // concurrently and results arrive in completion order, not list order.
                        return Observable.create(new UploadFileTask(fileEntity, uploadManager, config.getBucket()))
                                .subscribeOn(Schedulers.io());
                    }
                })
                .buffer(config.getEntities().size())
                .flatMap(new Function<List<UpFileEntity>, ObservableSource<UpFileIdEntity>>() {
                    @Override
                    public ObservableSource<UpFileIdEntity> apply(List<UpFileEntity> entityList) throws Exception {
                        return requestUploadIds(entityList);
                    }

                    // The uploaded names and sizes travel as one JSON string under imgList,
                    // alongside the watermark text and bucket.
                    public ObservableSource<UpFileIdEntity> requestUploadIds(List<UpFileEntity> upFileEntities) throws Exception {
                        Map<String, String> param = new HashMap<>();
                        param.put("waterText", config.getWaterText());
                        param.put("imgList", new Gson().toJson(upFileEntities));
                        param.put("bucket", config.getBucket());
                        return ServiceManager.getCommonService().getUploadFileIds(param)
                                .compose(RxTransformers.<BaseEntity<UpFileIdEntity>>networkTransformer())
                                .map(new ResponseFunction<UpFileIdEntity>());
                    }
                })
                .map(new Function<UpFileIdEntity, ArrayList<FileEntity>>() {
                    @Override
                    public ArrayList<FileEntity> apply(UpFileIdEntity upFileIdEntity) throws Exception {
                        return extractSuccess(upFileIdEntity);
                    }

                    // Emits the server's success list, not the input entities.
                    public ArrayList<FileEntity> extractSuccess(UpFileIdEntity upFileIdEntity) throws Exception {
                        return upFileIdEntity.getSuccess();
                    }
                })
                .subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                        emitList(fileEntities);
                    }

                    public void emitList(ArrayList<FileEntity> fileEntities) throws Exception {
                        // These emitter checks prevent signalling after the subscriber has
                        // disposed.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(fileEntities);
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
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completes once the inner chain completes after the single buffered list.
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                }));
    }

    @CheckResult
    @NonNull
    public static Observable<ArrayList<FileEntity>> upload(@NonNull QiniuConfig config) {
        // Throws at call time for a null config, before any subscription.
        Preconditions.checkNotNull(config, "qnConfigEntity == null");
        // Cold: each subscription repeats the token request and uploads, reusing the same config
        // and its live entity list.
        return Observable.create(new QiniuUploader(config));
    }

    // 准备资源
    private Observable<FileEntity> prepareFiles() {
        // The contains check keeps the extra file from being added twice when the same config is
        // subscribed again.
        if (config.getExtraFile() != null && !config.getEntities().contains(config.getExtraFile())) {
            config.getEntities().add(config.getExtraFile());
        }

        Map<String, String> params = new HashMap<>();
        params.put("bucket", config.getBucket());
        // The flags go out as the strings 1 or 0.
        params.put("isPublic", String.valueOf(config.getPublicFlag()));
        params.put("isWatermark", String.valueOf(config.getWatermarkFlag()));

        // One token is fetched per run and shared by all files.
        return ServiceManager
                .getCommonService()
                .getUploadToken(params)
                .map(new ResponseFunction<TokenEntity>())
                .compose(RxTransformers.<TokenEntity>networkTransformer())
                .map(new Function<TokenEntity, String>() {
                    @Override
                    public String apply(TokenEntity tokenEntity) throws Exception {
                        return extractToken(tokenEntity);
                    }

                    public String extractToken(TokenEntity tokenEntity) throws Exception {
                        return tokenEntity.getToken();
                    }
                })
                .flatMap(new Function<String, ObservableSource<FileEntity>>() {
                    @Override
                    public ObservableSource<FileEntity> apply(String token) throws Exception {
                        return attachToken(token);
                    }

                    public Observable<FileEntity> attachToken(final String token) throws Exception {
                        return IterableObservable.from(config.getEntities()).map(new Function<FileEntity, FileEntity>() {
                            @Override
                            public FileEntity apply(FileEntity fileEntity) throws Exception {
                                return attachTokenEntity(fileEntity);
                            }

                            public FileEntity attachTokenEntity(FileEntity fileEntity) throws Exception {
                                // Mutates the config's own entities, so the token stays on them
                                // after the run.
                                fileEntity.setTokenEntity(token);
                                return fileEntity;
                            }
                        });
                    }
                });

    }

}
