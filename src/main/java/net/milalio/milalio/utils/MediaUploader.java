/*
 * Uploads one local file to the given bucket. upload wraps the path as a one-item file list,
 * builds the upload Observable and maps its result to that file's remote url. It sets the threads
 * and hands the Observable to the consumer before returning.
 */
package net.milalio.milalio.utils;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;

/**
 * Uploads one local file to the given bucket and hands the caller an Observable of its remote url.
 */
public class MediaUploader {

    /**
     * Nothing is uploaded until the caller subscribes; the url arrives on the main thread.
     */
    public static void upload(Context context, String localPath, String bucket, Consumer<Observable<String>> consumer) {
        List<FileEntity> files = new ArrayList<>();
        files.add(new FileEntity(0, localPath));
        Observable<String> url = QiniuUploader.upload(new QiniuConfig().setBucket(bucket).setEntities(files))
                .map(new Function<ArrayList<FileEntity>, String>() {
                    @Override
                    public String apply(ArrayList<FileEntity> uploaded) throws Exception {
                        // A null or empty result becomes an error carrying the upload_file_damage
                        // text, which the subscriber gets in onError.
                        if (uploaded == null || uploaded.isEmpty()) {
                            throw new RuntimeException(AppResources.getString(R.string.upload_file_damage));
                        }
                        // Only one file was sent, so the first entry holds its url.
                        return uploaded.get(0).getFileUrl();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // Consumer.accept declares Exception, so a checked exception is wrapped unchecked and
        // upload needs no throws clause.
        try {
            consumer.accept(url);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
