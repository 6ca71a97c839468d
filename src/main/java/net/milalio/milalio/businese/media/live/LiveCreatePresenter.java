/*
 * Creates a live lesson in three chained steps that all read and update the shared liveParam:
 * first the cover file is uploaded through BatchUploader, then the content files through
 * QiniuUploader, and then a create request is sent. Each upload is skipped when its file is
 * absent, and each step starts the next one only from its success callback. The uploaded file ids
 * are written into liveParam before the create request sends it. The outcome is reported only by
 * posting an EventMsg on the default EventBus: UPLOAD_SUCEED carries the LiveDetailEntity, and
 * UPLOAD_FAILED carries a string resource message for the step that failed. start must run first,
 * because it sets the context, liveParam and teamId that every later step uses.
 */
package net.milalio.milalio.businese.media.live;

import android.content.Context;
import android.content.Intent;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.api.LiveApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * 创建直播课的Presenter，下分为3层逻辑：
 * 1.封面、内容文件上传
 * 2.请求直播课创建接口
 * 3.EventBus整个生命周期内部消息传递
 */
public class LiveCreatePresenter {

    /**
     * Holds the EntityRequest returned by whichever create API ran last. It stays null until
     * createLiveRoom runs.
     */
    public EntityRequest liveCreateRequest;
    private Context context;
    /**
     * Read from the intent in start. The upload steps then add the cover id and the content id
     * list to it before it is sent.
     */
    private CreateLiveParamEntity liveParam;
    /**
     * Stays 0 when the intent has no BUNDLE_TEAM_ID extra.
     */
    private int teamId;

    public void start(Context context, Intent intent) {
        this.context = context;
        // The intent must carry this extra, because uploadFilesThenCreate dereferences liveParam
        // straight away.
        this.liveParam = intent.getParcelableExtra("KEY_ADD_CONTENT");
        this.teamId = intent.getIntExtra("BUNDLE_TEAM_ID", 0);
        uploadFilesThenCreate();
    }

    /**
     * 生命周期第一层：
     * 根据条件上传封面和内容文件
     */
    private void uploadFilesThenCreate() {
        // The chain runs in a fixed order: cover, then content, then create. For example, a cover
        // and two content files run all three steps, while a cover alone goes from the cover
        // upload straight to createLiveRoom.
        if (liveParam.getConvertFile() != null) {
            uploadConvertFile(liveParam.getConvertFile());
        } else if (liveParam.getContentFileList() != null && liveParam.getContentFileList().size() > 0) {
            uploadContentFiles(liveParam.getContentFileList());
        } else {
            createLiveRoom();
        }
    }

    private void uploadConvertFile(FileEntity entity) {
        // BatchUploader takes a list, so the single cover is wrapped in a one-element list.
        ArrayList<FileEntity> files = new ArrayList<>();
        files.add(entity);
        new BatchUploader().start(context, files, "help", new FilesUploadCallback() {
            @Override
            public void onSucceed(ArrayList<FileEntity> entities) {
                // The list was built with exactly one file, so index 0 is the cover's uploaded id.
                liveParam.setCovertFileId(entities.get(0).getFileId());
                // Repeats the content check from uploadFilesThenCreate, so a cover-only lesson
                // goes directly to creation.
                if (liveParam.getContentFileList() != null && liveParam.getContentFileList().size() > 0) {
                    uploadContentFiles(liveParam.getContentFileList());
                } else {
                    createLiveRoom();
                }
            }

            @Override
            public void onError(String errMsg) {
                // A new NetworkError is shown, so errMsg has no effect on that message. The chain
                // stops here and no create request is sent.
                ErrorHandler.showNetworkError(new NetworkError());
                EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed_by_uploading_covert)));
            }
        });
    }

    private void uploadContentFiles(ArrayList<FileEntity> contentFileList) {
        QiniuUploader.upload(new QiniuConfig().setBucket("help").setEntities(contentFileList)).subscribe(new Consumer<ArrayList<FileEntity>>() {
            @Override
            public void accept(ArrayList<FileEntity> arrayList) throws Exception {
                handleFiles(arrayList);
            }

            public void handleFiles(ArrayList<FileEntity> fileEntities) throws Exception {
                // Collects the ids in the order the upload returns the files, then replaces the
                // content id list on liveParam.
                ArrayList<Integer> list = new ArrayList<>();
                for (FileEntity file : fileEntities) {
                    list.add(file.getFileId());
                }
                liveParam.setContentFileIdList(list);
                // Creation only starts after every content id has been stored.
                createLiveRoom();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                ErrorHandler.showNetworkError(new NetworkError());
                // Uses a different failure string from the cover step, so listeners can tell which
                // upload failed.
                EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed_by_uploading_index)));
            }
        });
    }

    /**
     * 生命周期第二层：
     * 创建直播课接口，区分两个接口，并发布第三层生命周期
     */
    private void createLiveRoom() {
        // isForeShow selects the API. When it is true, the request goes through the LiveApi
        // singleton; otherwise it goes through a new LiveRequestImpl. Both listeners handle the
        // result in the same way.
        if (liveParam.isForeShow()) {
            liveCreateRequest = LiveApi.getInstance().createLive(liveParam, teamId, new ResponseListener<BaseEntity<LiveDetailEntity>>() {
                @Override
                public void onResponse(BaseEntity<LiveDetailEntity> response) {
                    handleEntity(response);
                }

                public void handleEntity(BaseEntity<LiveDetailEntity> entity) {
                    // A successful body posts its data. A business failure shows the error for its
                    // code and posts the generic create-failed message.
                    if (entity.isSuccess()) {
                        LiveDetailEntity lv = entity.getData();
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_SUCEED, lv));
                    } else {
                        ErrorHandler.showErrorByCode(entity.getCode());
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed)));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Transport failures post the same create-failed message as business failures.
                    ErrorHandler.showNetworkError(error);
                    EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed)));
                }
            });
        } else {
            // Same request and listener logic as the branch above, sent through a new
            // LiveRequestImpl.
            liveCreateRequest = new LiveRequestImpl().createLive(liveParam, teamId, new ResponseListener<BaseEntity<LiveDetailEntity>>() {
                @Override
                public void onResponse(BaseEntity<LiveDetailEntity> response) {
                    handleEntity(response);
                }

                public void handleEntity(BaseEntity<LiveDetailEntity> entity) {
                    if (entity.isSuccess()) {
                        LiveDetailEntity lv = entity.getData();
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_SUCEED, lv));
                    } else {
                        ErrorHandler.showErrorByCode(entity.getCode());
                        EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed)));
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    ErrorHandler.showNetworkError(error);
                    EventBus.getDefault().post(new EventMsg<Object>(EventMsg.UPLOAD_FAILED, context.getResources().getString(R.string.live_create_failed)));
                }
            });
        }
    }
}
