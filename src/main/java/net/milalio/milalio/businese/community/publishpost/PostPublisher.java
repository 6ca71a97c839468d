/*
 * Publishes a question or post draft carried in an Intent and reports progress through an
 * UploadCallback. start reads the draft and team id, keeps a snapshot, sets the upload type and
 * local id, notifies the callback, then calls uploadPhotos. uploadPhotos swaps each photo URL in
 * the content for a file id, uploading local photos through BatchUploader first. It then calls
 * createPost when the draft has no positive id, or updatePost when it does. Both requests send the
 * map from buildParams, and every failure path hands the callback the snapshot instead of the
 * edited draft.
 */
package net.milalio.milalio.businese.community.publishpost;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.service.uploadservice.UploadCallback;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.UuidUtils;

/**
 * 用于提问/帖子发布
 */
public class PostPublisher {

    private Context context;
    private Gson gson;
    private UploadCallback<AddUploadEntity> callback;
    /**
     * The draft being published; uploadPhotos rewrites its content and fileList, and createPost
     * writes the server id back into it.
     */
    private AddUploadEntity draft;
    /**
     * Taken before start edits the draft; this object, never draft, is what every onFailed call
     * receives.
     */
    private AddUploadEntity backupEntity;
    //小圈组ID
    private int teamId;

    /**
     * Entry point; it must run before the other methods, which read the fields set here. When the
     * intent carries no draft nothing is uploaded or sent. teamId is 0 when the extra is absent,
     * and buildParams treats 0 as no team.
     */
    public void start(Context context, Intent intent, UploadCallback<AddUploadEntity> callback) {
        this.context = context;
        this.gson = new Gson();
        this.callback = callback;
        this.draft = intent.getParcelableExtra("KEY_ADD_CONTENT");
        this.teamId = intent.getIntExtra("BUNDLE_TEAM_ID", 0);
        this.backupEntity = draft != null ? draft.clone() : null;

        if (draft != null) {
            // 有投票选项时为 3，否则为 2
            int type = 2;
            if (draft.voteOptionList != null && !draft.voteOptionList.isEmpty()) {
                type = 3;
            }
            draft.uploadType = type;

            // A draft that already has a local id keeps it; only an empty one gets a fresh UUID.
            if (TextUtils.isEmpty(draft.localIndentify)) {
                draft.localIndentify = UuidUtils.generate();
            }

            // The callback hears onCompleted with the prepared draft before any upload or request
            // starts.
            if (callback != null) {
                callback.onCompleted(draft);
            }
            uploadPhotos();
        }
    }

    private void uploadPhotos() {
        //put local file
        final ArrayList<FileEntity> localFiles = new ArrayList<>();

        ArrayList<FileEntity> photoPaths = draft.photoPaths;
        if (photoPaths != null && !photoPaths.isEmpty()) {
            for (int i = 0; i < photoPaths.size(); i++) {
                FileEntity file = photoPaths.get(i);
                if (file.getFileUrl().startsWith("http")) {

                    draft.fileList.add(file.getFileId());
                    draft.content = draft.content.replace(file.getFileUrl(), String.valueOf(file.getFileId()));


                } else {
                    localFiles.add(file);
                }
            }
        }

        // With nothing local to upload, the request goes out at once; a positive id means an
        // existing post is being edited.
        if (localFiles.isEmpty()) {
            if (draft.id > 0) {
                updatePost();
            } else {
                createPost();
            }
        } else {
            new BatchUploader().start(context, localFiles, "question", new FilesUploadCallback() {
                @Override
                public void onSucceed(ArrayList<FileEntity> fileEntities) {
                    // Pairs each local file with the first uploaded entity that
                    // RichContentUtils.matchesFileUrl ties to its file name, then swaps the local
                    // path in content for that id. A local file with no match keeps its path in
                    // content and adds nothing to fileList.
                    for (int i = 0, size = localFiles.size(); i < size; i++) {
                        FileEntity entity = localFiles.get(i);
                        for (int j = 0, size2 = fileEntities.size(); j < size2; j++) {
                            FileEntity e = fileEntities.get(j);
                            String fileId = String.valueOf(e.getFileId());
                            if (RichContentUtils.matchesFileUrl(e, entity.getFileName())) {
                                draft.fileList.add(e.getFileId());
                                String content = draft.content.replace(entity.getFileUrl(), fileId);
                                draft.content = content;
                                break;
                            }
                        }
                    }
                    if (draft.id > 0) {
                        updatePost();
                    } else {
                        createPost();
                    }
                }

                @Override
                public void onError(String message) {
                    // An upload failure ends the publish here, so no create or update request is
                    // sent.
                    if (callback != null) {
                        callback.onFailed(message, backupEntity);
                    }
                    ErrorHandler.showNetworkError(new NetworkError());
                }
            });
        }
    }

    /**
     * Starts from the common params. questionId is added only when editing, and the three lists
     * are JSON-encoded with Gson. extra is added only when non-empty, and relationId only for a
     * positive team id.
     */
    private HashMap<String, String> buildParams() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        if (draft.id > 0) {
            params.put("questionId", draft.id + "");
        }
        params.put("title", draft.title);
        params.put("content", draft.content);
        params.put("fileList", gson.toJson(draft.fileList));
        params.put("topicList", gson.toJson(draft.selectLabeles));
        params.put("isAnon", draft.isAnon + "");
        params.put("voteOptionList", gson.toJson(draft.voteOptionList));
        if (!TextUtils.isEmpty(draft.extra)) {
            params.put("extra", draft.extra);
        }
        if (teamId > 0) {
            //把圈子ID传过去
            params.put("relationId", String.valueOf(teamId));
        }
        return params;
    }

    private void createPost() {
        // Creates a new post through EntityRequest, with the response data parsed as
        // FeedWrapperItemEntity.
        new EntityRequest<>(ApiConfig.questionAddUrl, buildParams(), FeedWrapperItemEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object rep) {
                handleResponse((BaseEntity) rep);
            }

            public void handleResponse(BaseEntity response) {
                if (response.isSuccess()) {
                    // The new server id is copied into draft only when the data has the expected
                    // type; otherwise onSucceed gets the draft with its old id.
                    if (callback != null && response.getData() instanceof FeedWrapperItemEntity) {
                        draft.id = ((FeedWrapperItemEntity) response.getData()).getId();
                    }
                    if (callback != null) {
                        callback.onSucceed(draft);
                    }
                } else {
                    // A rejection by the server reports the message mapped from the response code
                    // and also posts an UPLOAD_FAILED event. A transport error in onErrorResponse
                    // reaches only the callback.
                    if (callback != null) {
                        callback.onFailed(StatusMessages.getMessage(response.getCode()), backupEntity);
                    }

                    EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED,
                            context.getResources().getString(R.string.question_publish_fail)));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onFailed(error.getMessage(), backupEntity);
                }
            }

        }).load();
    }

    private void updatePost() {

        // Sends the same params to updateQuestions; on success the callback gets the draft, not
        // the response.
        ServiceManager.getSettingService()
                .updateQuestions(buildParams())
                .map(new ResponseFunction<DataEntity>())
                .compose(RxTransformers.<DataEntity>applySchedulers())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity dataEntity) throws Exception {
                        if (callback != null) {
                            callback.onSucceed(draft);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callback != null) {
                            callback.onFailed(throwable.getMessage(), backupEntity);
                        }
                    }
                });
    }
}
