/*
 * Publishes a case record taken from an Intent. If the record carries files, they are first
 * uploaded as one batch and their returned ids are stored on the record before it is posted
 * through the integral service; otherwise the record is posted straight away. A single lazily
 * created instance, kept in a static field, holds the application context and the current record,
 * which uploadRecord reads. Results arrive on the main thread and are reported through an EventBus
 * post plus an UploadingPopup. A failed file batch instead posts a failure event with a localized
 * message.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CaseRecordEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.UploadingPopup;

/**
 *
 * CaseRecord Uploader
 */

public class CaseRecordUploader {

    /**
     * Created on the first getInstance call; context arguments passed to later calls are ignored.
     */
    private static CaseRecordUploader instance;

    private Context context;

    /**
     * Replaced by every uploadFromIntent call. A file upload callback sets its own record back
     * here before publishing it.
     */
    private CaseRecordEntity caseRecord;

    private CaseRecordUploader(Context context) {
        // Keeping the application context stops the long-lived singleton from holding on to a
        // caller's Activity.
        this.context = context.getApplicationContext();
    }

    public static CaseRecordUploader getInstance(Context context) {
        if (instance == null) {
            instance = new CaseRecordUploader(context);
        }
        return instance;
    }

    public void uploadFromIntent(Intent intent) {
        // Replaces any previous record; if the extra is absent the record is null and nothing is
        // uploaded or published.
        caseRecord = intent.getParcelableExtra("KEY_ADD_CONTENT");
        // Captured locally so the batch callback publishes the record from this call, even if a
        // later uploadFromIntent has replaced the field meanwhile.
        final CaseRecordEntity record = caseRecord;
        if (caseRecord != null) {
            List<FileEntity> fileEntities = caseRecord.getFileList();
            // With no files, or a null list, the record is published at once with whatever file id
            // list it already holds.
            if (fileEntities != null && !fileEntities.isEmpty()) {
                BatchUploader uploader = new BatchUploader();
                uploader.start(context, fileEntities, "post", new FilesUploadCallback() {

                    @Override
                    public void onSucceed(ArrayList<FileEntity> sucList) {
                        // Ids keep the order of sucList, e.g. files returned as ids 12 then 15
                        // give [12, 15].
                        ArrayList<Integer> fileIds = new ArrayList<>();
                        for (FileEntity fileEntity : sucList) {
                            fileIds.add(fileEntity.getFileId());
                        }
                        record.setFileIdList(fileIds);
                        // uploadRecord reads the field rather than taking a parameter, so this
                        // call's record must be put back first.
                        caseRecord = record;
                        uploadRecord();
                    }

                    @Override
                    public void onError(String message) {
                        // Posts event code 111 with the failure text; nothing is published for
                        // this record.
                        ErrorHandler.showNetworkError(new NetworkError());
                        EventBus.getDefault().post(new EventMsg<Object>(111, context.getResources().getString(R.string.post_publish_failed)));
                    }
                });
            } else {
                uploadRecord();
            }
        }
    }

    private void uploadRecord() {
        // The file ids go out as a JSON array string, e.g. [12,15]; 27 and 1 are passed as fixed
        // arguments on every call.
        ServiceManager.getIntegralService().publishPost(caseRecord.getTitle(),
            new Gson().toJson(caseRecord.getFileIdList()),
            27, 1,
            caseRecord.getExtra())
            .map(new ResponseFunction<CaseRecordEntity>())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<CaseRecordEntity>() {
                @Override
                public void accept(CaseRecordEntity caseRecordEntity) throws Exception {
                    handleUploadSuccess(caseRecordEntity);
                }

                public void handleUploadSuccess(CaseRecordEntity caseRecordEntity) throws Exception {
                    // The bare integer 8002 is the event object posted on success.
                    EventBus.getDefault().post(8002);

                    UploadingPopup popup = new UploadingPopup(context,
                        UploadingPopup.UploadStatus.TYPE_CASE_REORD_SUCCEED, caseRecordEntity.getId());
                    popup.show();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleUploadError(throwable);
                }

                public void handleUploadError(Throwable throwable) throws Exception {
                    // Shows the raw throwable message before the failure popup appears.
                    ToastUtils.show(context, throwable.getMessage());

                    UploadingPopup popup = new UploadingPopup(context,
                        UploadingPopup.UploadStatus.TYPE_CASE_REORD_FAIL);
                    popup.show();
                }
            });
    }
}
