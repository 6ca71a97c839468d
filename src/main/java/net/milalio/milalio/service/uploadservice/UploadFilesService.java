/*
 * Receives upload intents on the IntentService worker thread and hands each one to the component
 * named by its KEY_UPLOAD_SERVICE extra. Live, case comment and case record uploads go straight to
 * their own classes. Question, case, modified case and help uploads pass through UploadDispatcher,
 * which switches on the same type again.
 */
package net.milalio.milalio.service.uploadservice;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import net.milalio.milalio.businese.communal.caseform.CaseCommentUploader;
import net.milalio.milalio.businese.communal.upcase.CaseRecordUploader;
import net.milalio.milalio.businese.media.live.LiveCreatePresenter;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class UploadFilesService extends IntentService {

    private String uploadType;

    public UploadFilesService() {
        super("UploadFilesService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            uploadType = intent.getStringExtra("KEY_UPLOAD_SERVICE");
            // A missing or empty type ends handling without error. An unknown type also does
            // nothing because the switch has no default.
            if (TextUtils.isEmpty(uploadType)) return;
            switch (uploadType) {
                case "FROM_UPLOAD_LIVE":
                    new LiveCreatePresenter().start(getApplicationContext(), intent);
                    break;
                case "FROM_CASE_DETAIL_COMMENT":
                    new CaseCommentUploader().start(getApplicationContext(), intent);
                    break;
                case "FROM_UPLOAD_QUESTION":
                case "FROM_UPLOAD_CASE":
                case "FROM_UPLOAD_MODIFY_CASE":
                case "FROM_UPLOAD_HELP":
                    // The type string is passed on unchanged because UploadDispatcher selects its
                    // publisher from it.
                    UploadDispatcher.getInstance(getApplicationContext()).dispatch(intent, uploadType);
                    break;
                case "FROM_UPLOAD_CASE_RECORD":
                    CaseRecordUploader.getInstance(getApplicationContext()).uploadFromIntent(intent);
                    break;
            }
        }
    }

}
