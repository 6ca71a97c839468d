/*
 * Publishes a new case or updates an existing one from an entity carried in an Intent. Before
 * that, it uploads any local files attached to the entity's four content sections. start snapshots
 * and tags the entity, reports it through onCompleted, and then begins a strict chain: contentOne,
 * contentTwo, contentThree, contentFour, then submitNewCase or updateCase. Each section step
 * either moves on at once or waits for a BatchUploader callback before calling the next step.
 * Along the way, every file URL in a section's content is rewritten to the file's id, and that
 * section's fileIdList is rebuilt. Any upload or request failure ends the chain and returns the
 * untouched snapshot, and every step reads fields that start overwrites.
 */
package net.milalio.milalio.businese.community.publishcase;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.StatusMessages;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.service.uploadservice.UploadCallback;
import net.milalio.milalio.utils.RichContentUtils;
import net.milalio.milalio.utils.UuidUtils;

public class PublishCaseTask {

    private Context context;
    private Gson gson;
    /**
     * The working entity. It is mutated in place through every stage, serialized into the request,
     * and passed to onSucceed.
     */
    private AddUploadEntity caseEntity;
    /**
     * Defaults to 0 when the Intent lacks BUNDLE_TEAM_ID, and 0 means no relationId parameter is
     * sent.
     */
    private int teamId;
    private UploadCallback<AddUploadEntity> callback;
    /**
     * Cloned before uploadType, localIndentify or any content is changed, so each onFailed call
     * hands back the entity as it arrived rather than a half-rewritten one.
     */
    private AddUploadEntity originalCaseEntity;

    /**
     * A null callback is tolerated because every use checks it. If the Intent has no
     * KEY_ADD_CONTENT extra, nothing runs and no callback fires at all.
     */
    public void start(Context context, Intent intent, UploadCallback<AddUploadEntity> callback) {
        this.context = context;
        gson = new Gson();
        this.callback = callback;
        caseEntity = intent.getParcelableExtra("KEY_ADD_CONTENT");
        teamId = intent.getIntExtra("BUNDLE_TEAM_ID", 0);
        // The clone must happen before the field writes below, or the failure snapshot would carry
        // the tagged values.
        this.originalCaseEntity = caseEntity != null ? caseEntity.clone() : null;
        if (caseEntity != null) {
            caseEntity.uploadType = 1;
            // An existing local id is kept, and a fresh one is generated only when the field is
            // null or empty.
            if (TextUtils.isEmpty(caseEntity.localIndentify)) {
                caseEntity.localIndentify = UuidUtils.generate();
            }

            // This fires before any upload or request starts, carrying the already tagged entity,
            // so it does not mean the publish finished.
            if (callback != null) {
                callback.onCompleted(caseEntity);
            }

            // 批量上传文件
            uploadContentOneFiles();
        }
    }

    /**
     * Handles contentOne and then always continues to contentTwo, either directly or from the
     * upload success callback. It assumes caseEntity is non-null, which start guarantees.
     */
    private void uploadContentOneFiles() {
        final ArrayList<FileEntity> files = new ArrayList<>();
        if (caseEntity.contentOne != null && caseEntity.contentOne.fileList != null) {
            // The id list is replaced, not appended to, so running this on an entity that already
            // holds ids does not duplicate them.
            caseEntity.contentOne.fileIdList = new ArrayList<>();
            ArrayList<FileEntity> fileList = caseEntity.contentOne.fileList;
            for (int i = 0; i < fileList.size(); i++) {
                FileEntity fileEntity = fileList.get(i);
                // The prefix test also matches https. Any other value, such as a device path, is
                // queued for upload.
                if (!fileEntity.getFileUrl().startsWith("http")) {
                    // 不是远程文件（未上传过），需要先上传
                    files.add(fileEntity);
                } else {
                    // 是远程文件，设置file_id
                    caseEntity.contentOne.fileIdList.add(fileEntity.getFileId());
                    String content = caseEntity.contentOne.content;
                    // String.replace swaps every occurrence, so a remote file with id 42 whose URL
                    // appears twice in content leaves the text 42 in both places.
                    content = content.replace(fileEntity.getFileUrl(), String.valueOf(fileEntity.getFileId()));
                    caseEntity.contentOne.content = content;
                }
            }
        }

        // The queue is also empty when the section or its fileList is null, so absent sections
        // pass straight through.
        if (files.size() == 0) {
            // 没有待上传的文件，继续处理contentTwo
            uploadContentTwoFiles();
        } else {
            BatchUploader uploader = new BatchUploader();
            // The upload is asynchronous, and the chain only advances inside onSucceed. Nothing
            // after this call in the method depends on its outcome.
            uploader.start(context, files, "casem", new FilesUploadCallback() {
                @Override
                public void onSucceed(ArrayList<FileEntity> succeedFiles) {
                    // 文件上传成功后，将内容中的本地路径替换为文件ID
                    for (int localFileIndex = 0, filesCount = files.size(); localFileIndex < filesCount; localFileIndex++) {
                        FileEntity localFile = files.get(localFileIndex);
                        for (int i = 0, count = succeedFiles.size(); i < count; i++) {
                            FileEntity remoteFile = succeedFiles.get(i);
                            if (RichContentUtils.matchesFileUrl(remoteFile, localFile.getFileName())) {
                                String content = caseEntity.contentOne.content;

                                content = content.replace(localFile.getFileUrl(), String.valueOf(remoteFile.getFileId()));
                                caseEntity.contentOne.content = content;

                                // Removing and re-adding moves each uploaded file to the end of
                                // fileList. For example, [local B, remote A] becomes [remote A,
                                // uploaded B].
                                caseEntity.contentOne.fileList.remove(localFile);
                                caseEntity.contentOne.fileList.add(remoteFile);
                                // Ids already on the server are listed first, in fileList order,
                                // followed by new uploads in queue order. For example, remote id 7
                                // plus a newly uploaded id 9 gives [7, 9].
                                caseEntity.contentOne.fileIdList.add(succeedFiles.get(i).getFileId());
                                break;
                            }
                        }

                    }

                    uploadContentTwoFiles();
                }

                @Override
                public void onError(String error) {
                    // A failure here stops the chain, so later sections are not uploaded and no
                    // publish or update request is sent.
                    if (callback != null) {
                        callback.onFailed(error, originalCaseEntity);
                    }
                }
            });
        }
    }

    /**
     * Same steps as contentOne, applied to contentTwo, ending in a call to
     * uploadContentThreeFiles.
     */
    private void uploadContentTwoFiles() {
        final ArrayList<FileEntity> files = new ArrayList<>();
        if (caseEntity.contentTwo != null && caseEntity.contentTwo.fileList != null) {
            caseEntity.contentTwo.fileIdList = new ArrayList<>();
            ArrayList<FileEntity> fileList = caseEntity.contentTwo.fileList;
            for (int i = 0; i < fileList.size(); i++) {
                FileEntity fileEntity = fileList.get(i);
                if (!fileEntity.getFileUrl().startsWith("http")) {
                    // 不是远程文件（未上传过），需要先上传
                    files.add(fileEntity);
                } else {
                    // 是远程文件，设置file_id
                    String content = caseEntity.contentTwo.content;
                    content = content.replace(fileEntity.getFileUrl(), String.valueOf(fileEntity.getFileId()));
                    caseEntity.contentTwo.content = content;

                    caseEntity.contentTwo.fileIdList.add(fileEntity.getFileId());
                }
            }
        }

        if (files.size() == 0) {
            // 没有待上传的文件，继续处理contentThree
            uploadContentThreeFiles();
        } else {
            BatchUploader uploader = new BatchUploader();
            // As in the first section, the next step runs only from onSucceed.
            uploader.start(context, files, "casem", new FilesUploadCallback() {
                @Override
                public void onSucceed(ArrayList<FileEntity> succeedFiles) {
                    // 文件上传成功后，将内容中的本地路径替换为文件ID
                    for (int localFileIndex = 0, filesCount = files.size(); localFileIndex < filesCount; localFileIndex++) {
                        FileEntity localFile = files.get(localFileIndex);
                        for (int i = 0, count = succeedFiles.size(); i < count; i++) {
                            FileEntity remoteFile = succeedFiles.get(i);
                            if (RichContentUtils.matchesFileUrl(remoteFile, localFile.getFileName())) {
                                String content = caseEntity.contentTwo.content;

                                content = content.replace(localFile.getFileUrl(), String.valueOf(remoteFile.getFileId()));
                                caseEntity.contentTwo.content = content;

                                caseEntity.contentTwo.fileList.remove(localFile);
                                caseEntity.contentTwo.fileList.add(remoteFile);
                                caseEntity.contentTwo.fileIdList.add(succeedFiles.get(i).getFileId());
                                break;
                            }
                        }
                    }

                    uploadContentThreeFiles();
                }

                @Override
                public void onError(String error) {
                    // Reports the snapshot, which holds none of the rewrites done to contentOne or
                    // contentTwo.
                    if (callback != null) {
                        callback.onFailed(error, originalCaseEntity);
                    }
                }
            });
        }
    }

    /**
     * Same steps again for contentThree, ending in a call to uploadContentFourFiles.
     */
    private void uploadContentThreeFiles() {
        final ArrayList<FileEntity> files = new ArrayList<>();
        if (caseEntity.contentThree != null && caseEntity.contentThree.fileList != null) {
            caseEntity.contentThree.fileIdList = new ArrayList<>();
            ArrayList<FileEntity> fileList = caseEntity.contentThree.fileList;
            for (int i = 0; i < fileList.size(); i++) {
                FileEntity fileEntity = fileList.get(i);
                if (!fileEntity.getFileUrl().startsWith("http")) {
                    // 不是远程文件（未上传过），需要先上传
                    files.add(fileEntity);
                } else {
                    // 是远程文件，设置file_id
                    caseEntity.contentThree.fileIdList.add(fileEntity.getFileId());

                    String content = caseEntity.contentThree.content;
                    content = content.replace(fileEntity.getFileUrl(), String.valueOf(fileEntity.getFileId()));
                    caseEntity.contentThree.content = content;
                }
            }
        }

        if (files.size() == 0) {
            // 没有待上传的文件，继续处理contentFour
            uploadContentFourFiles();
        } else {
            BatchUploader uploader = new BatchUploader();
            // Uses the same "casem" argument as the other sections.
            uploader.start(context, files, "casem", new FilesUploadCallback() {
                @Override
                public void onSucceed(ArrayList<FileEntity> succeedFiles) {
                    // 文件上传成功后，将内容中的本地路径替换为文件ID
                    for (int localFileIndex = 0, filesCount = files.size(); localFileIndex < filesCount; localFileIndex++) {
                        FileEntity localFile = files.get(localFileIndex);
                        for (int i = 0, count = succeedFiles.size(); i < count; i++) {
                            FileEntity remoteFile = succeedFiles.get(i);
                            if (RichContentUtils.matchesFileUrl(remoteFile, localFile.getFileName())) {
                                String content = caseEntity.contentThree.content;

                                content = content.replace(localFile.getFileUrl(), String.valueOf(remoteFile.getFileId()));
                                caseEntity.contentThree.content = content;

                                caseEntity.contentThree.fileList.remove(localFile);
                                caseEntity.contentThree.fileList.add(remoteFile);
                                caseEntity.contentThree.fileIdList.add(succeedFiles.get(i).getFileId());
                                break;
                            }
                        }
                    }

                    uploadContentFourFiles();
                }

                @Override
                public void onError(String error) {
                    // Failure here also discards progress from the earlier sections as far as the
                    // caller's copy is concerned.
                    if (callback != null) {
                        callback.onFailed(error, originalCaseEntity);
                    }
                }
            });
        }
    }

    /**
     * The last section. Instead of calling another upload step, it picks between updating and
     * publishing once its files are settled.
     */
    private void uploadContentFourFiles() {
        final ArrayList<FileEntity> files = new ArrayList<>();
        if (caseEntity.contentFour != null && caseEntity.contentFour.fileList != null) {
            caseEntity.contentFour.fileIdList = new ArrayList<>();
            ArrayList<FileEntity> fileList = caseEntity.contentFour.fileList;
            for (int i = 0; i < fileList.size(); i++) {
                FileEntity fileEntity = fileList.get(i);
                if (!fileEntity.getFileUrl().startsWith("http")) {
                    // 不是远程文件（未上传过），需要先上传
                    files.add(fileEntity);
                } else {
                    // 是远程文件，设置file_id
                    String content = caseEntity.contentFour.content;
                    content = content.replace(fileEntity.getFileUrl(), String.valueOf(fileEntity.getFileId()));
                    caseEntity.contentFour.content = content;

                    caseEntity.contentFour.fileIdList.add(fileEntity.getFileId());
                }
            }
        }

        if (files.size() == 0) {
            // 所有文件都上传完毕，开始提交
            if (caseEntity.id > 0) {
                updateCase();
            } else {
                submitNewCase();
            }
        } else {
            BatchUploader uploader = new BatchUploader();
            uploader.start(context, files, "casem", new FilesUploadCallback() {
                @Override
                public void onSucceed(ArrayList<FileEntity> succeedFiles) {
                    // 文件上传成功后，将内容中的本地路径替换为文件ID并提交
                    for (int localFileIndex = 0, filesCount = files.size(); localFileIndex < filesCount; localFileIndex++) {
                        FileEntity localFile = files.get(localFileIndex);
                        for (int i = 0, count = succeedFiles.size(); i < count; i++) {
                            FileEntity remoteFile = succeedFiles.get(i);
                            if (RichContentUtils.matchesFileUrl(remoteFile, localFile.getFileName())) {
                                String content = caseEntity.contentFour.content;

                                content = content.replace(localFile.getFileUrl(), String.valueOf(remoteFile.getFileId()));
                                caseEntity.contentFour.content = content;

                                caseEntity.contentFour.fileList.remove(localFile);
                                caseEntity.contentFour.fileList.add(remoteFile);
                                caseEntity.contentFour.fileIdList.add(succeedFiles.get(i).getFileId());
                                break;
                            }
                        }
                    }

                    // The same choice as in the no-upload branch, made after the last batch of
                    // uploads has been rewritten into content.
                    if (caseEntity.id > 0) {
                        updateCase();
                    } else {
                        submitNewCase();
                    }
                }

                @Override
                public void onError(String error) {
                    if (callback != null) {
                        callback.onFailed(error, originalCaseEntity);
                    }
                }
            });
        }
    }

    /**
     * Builds the form on top of RequestManager's common parameters. It must run only after all
     * four sections are processed, because it serializes their rewritten content and fileIdList.
     */
    private HashMap<String, String> buildRequestParams() {
        HashMap<String, String> map = RequestManager.getInstance().getCommonParams();
        // Always sent, even for a new case, where it is "0".
        map.put("casemId", "" + caseEntity.id);
        map.put("casemTitle", caseEntity.title);
        map.put("picType", "" + caseEntity.picType);
        // Gson turns a null field into the text null rather than dropping the key.
        map.put("topicList", gson.toJson(caseEntity.selectLabeles));
        map.put("contentOne", gson.toJson(caseEntity.contentOne));
        map.put("contentTwo", gson.toJson(caseEntity.contentTwo));
        map.put("contentThree", gson.toJson(caseEntity.contentThree));
        map.put("contentFour", gson.toJson(caseEntity.contentFour));
        if (teamId > 0) {
            // Only a positive team id links the case to a team.
            map.put("relationId", String.valueOf(teamId));
        }
        if (!TextUtils.isEmpty(caseEntity.extra)) {
            // Skipped when null or empty, so the server never receives an empty extra.
            map.put("extra", caseEntity.extra);
        }

        return map;
    }

    /**
     * Posts to the publish endpoint and expects a FeedWrapperItemEntity in the response data.
     */
    private void submitNewCase() {
        EntityRequest entityRequest = new EntityRequest<>(ApiConfig.CASE_PUBLISH_URL, buildRequestParams(), FeedWrapperItemEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity baseEntity) {
                if (baseEntity.isSuccess() && callback != null) {
                    FeedWrapperItemEntity data = (FeedWrapperItemEntity) baseEntity.getData();
                    // Copies the server-assigned id into the working entity, so the callback
                    // receives a case that a later run would route to updateCase.
                    caseEntity.id = data.getId();
                    callback.onSucceed(caseEntity);
                } else if (!baseEntity.isSuccess() && callback != null) {
                    // A server-side failure is turned into a message through StatusMessages using
                    // the response code, and the original snapshot is returned with it.
                    callback.onFailed(StatusMessages.getMessage(baseEntity.getCode()), originalCaseEntity);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    // A transport failure reports Volley's message, which may be null.
                    callback.onFailed(volleyError.getMessage(), originalCaseEntity);
                }
            }
        });

        entityRequest.load();
    }

    /**
     * Same flow as submitNewCase, but aimed at the update endpoint. The response data is parsed as
     * DataEntity and the entity's id is left unchanged.
     */
    private void updateCase() {
        EntityRequest entityRequest = new EntityRequest<>(ApiConfig.CASE_UPDATE_URL, buildRequestParams(), DataEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseEntity) response);
            }

            public void handleResponse(BaseEntity baseEntity) {
                if (baseEntity.isSuccess() && callback != null) {
                    callback.onSucceed(caseEntity);
                } else if (!baseEntity.isSuccess() && callback != null) {
                    callback.onFailed(StatusMessages.getMessage(baseEntity.getCode()), originalCaseEntity);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onFailed(volleyError.getMessage(), originalCaseEntity);
                }
            }
        });

        // Issues the request. Whichever response arrives ends the task.
        entityRequest.load();
    }

}
