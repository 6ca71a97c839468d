/*
 * Publishes comments and replies on cases, questions and media, optionally uploading attached
 * files first. publishComment and publishReply check the network, store the caller's
 * PublishCallback, source key and tip texts, then either send the request directly or upload the
 * files with BatchUploader and resend with the file ids as content. CommentExecutor chooses the
 * CommentApi call by comment type, and ResponseListener turns the reply into an EventBus message.
 * onEventMainThread hands upload success or failure events to the stored callback once, then
 * clears all per-publish state. One instance tracks a single publish at a time, and register2 must
 * run before publishing so events arrive and the cancel flag is cleared.
 */
package net.milalio.milalio.businese.home.extra;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.VolleyError;
import com.heaven7.core.util.Logger;
import com.milalio.im.util.NetworkCompatUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CommentApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.service.uploadservice.BatchUploader;
import net.milalio.milalio.service.uploadservice.FilesUploadCallback;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.JsonBuilder;
import net.milalio.milalio.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields below except uploader and cancelled describe the publish in flight; a new publish
 * overwrites them, and reset clears them after the callback fires.
 */
public final class CommentManager {

    /**
     * The three comment types are distinct values that drive the switches in getBucket,
     * CommentExecutor and PublishHelper; any other value only logs a warning there.
     */
    public static final int COMMENT_TYPE_CASE = 256;
    public static final int COMMENT_TYPE_QUESTION = 512;
    public static final int COMMENT_TYPE_MEDIA = 768;

    /**
     * Holds the caller's attachments during upload, is replaced by the uploaded result on success,
     * and is passed to the callback.
     */
    private List<FileEntity> pendingFiles;
    private PublishCallback mCallback;
    private String successMessage;
    private String failureMessage;
    private String sourceKey;

    private final BatchUploader uploader = new BatchUploader();
    /**
     * Set by unregister2 and cleared by register2; upload and response callbacks check it through
     * isCancelled and drop their result when it is true.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);
    /**
     * The last CommentApi request sent, kept so cancelRequest can stop it; it is null before any
     * send and after reset.
     */
    private EntityRequest pendingRequest;

    /**
     * Needs all three extras; the -1 defaults mean a missing extra, so an intent with main_id 5,
     * target_user_id 9 but no comment_id logs a warning and returns null. A real value of -1 is
     * also treated as missing.
     */
    public static ReplyInfo createReplyInfo(Intent intent) {
        int mainId = intent.getIntExtra("main_id", -1);
        if (mainId == -1) {
            Logger.w("CommentManager", "createReplyInfo", "haven't main_id ?????? ");
            return null;
        }
        long targetUserId = intent.getLongExtra("target_user_id", -1);
        if (targetUserId == -1) {
            Logger.w("CommentManager", "createReplyInfo", "haven't targetUserId ?????? ");
            return null;
        }
        int commentId = intent.getIntExtra("comment_id", -1);
        if (commentId == -1) {
            Logger.w("CommentManager", "createReplyInfo", "haven't commentId ?????? ");
            return null;
        }
        return new ReplyInfo().withMainId(mainId).withTargetUserId(targetUserId)
                .withCommentId(commentId);
    }

    /**
     * Only main_id is read; without it the result is null, so callers must check before
     * publishing.
     */
    public static CommentInfo<CommentInfo> createCommentInfo(Intent intent) {
        int id = intent.getIntExtra("main_id", -1);
        if (id == -1) {
            Logger.w("CommentManager", "createCommentInfo", "haven't id ?");
            return null;
        }
        return new CommentInfo<CommentInfo>().withMainId(id);
    }

    /**
     * Subscribes this manager to the event bus and re-enables results after an earlier
     * unregister2.
     */
    public void register2(){
        EventBus.getDefault().register(this);
        cancelled.set(false);
    }
    /**
     * Besides unsubscribing, marks the manager cancelled so late upload or network callbacks reset
     * state instead of notifying.
     */
    public void unregister2(){
        EventBus.getDefault().unregister(this);
        cancelled.set(true);
    }

    @Subscribe
    public void onEventMainThread( EventMsg<Object> msg){
       if(EventMsg.UPLOAD_SUCEED == msg.getType()){
           notifyCallback(true, msg.getMessage());
       }else if(EventMsg.UPLOAD_FAILED == msg.getType()){
           notifyCallback(false, msg.getMessage());
       }
    }
    /**
     * A String event payload becomes the message; any other payload, including null, falls back to
     * the stored tip, so a failure posted with null shows failureMessage. Nothing happens when no
     * callback is bound, and reset afterwards makes a second event for the same publish a no-op.
     */
    private void notifyCallback(boolean success, Object eventObj){
        if(mCallback != null){
            final String message;
            if( eventObj != null && eventObj instanceof String){
                message = (String) eventObj;
            }else{
                message = success ? successMessage : failureMessage;
            }
            mCallback.onResult(success, sourceKey, message, pendingFiles, eventObj);
            reset();
        }
    }
    /**
     * Clearing pendingRequest means cancelRequest after completion does nothing.
     */
    private void reset() {
        mCallback = null;
        pendingFiles = null;
        successMessage = null;
        failureMessage = null;
        sourceKey = null;
        pendingRequest = null;
    }
    public void cancelRequest() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    public void publishComment(@CommentType int commentType, Context context, CommentInfo info, PublishCallback callback) {
        doPublishComment(commentType, context, info, callback);
    }

    public void publishReply(@CommentType int commentType, Context context, ReplyInfo replyInfo, PublishCallback callback) {
        doPublishReply(commentType, context, replyInfo, callback);
    }

    /**
     * Shares the flow of doPublishComment but sends through executeReply; replyInfo must be
     * non-null because its key is read in bindCallback.
     */
    private void doPublishReply(final @CommentType int commentType, Context context, final ReplyInfo replyInfo, PublishCallback callback) {
        if (checkNetwork(context, callback)) {
            return;
        }
        // Binding happens before either branch, so the callback is ready whether the request is
        // sent now or after the upload.
        bindCallback(context, replyInfo, callback);

        if (replyInfo.files == null || replyInfo.files.size() == 0) {
            // Without files the request goes out at once, and PublishHelper forwards to the moment
            // feed right after sending, without waiting for the server reply.
            new CommentExecutor(commentType).executeReply(replyInfo);
            new PublishHelper( commentType).publish(replyInfo);
            return;
        }
        pendingFiles = replyInfo.files;
        // The bucket depends on the comment type and is null for an unknown type; the anonymous
        // subclass casts back to ReplyInfo, which holds because it receives the same replyInfo
        // object.
        uploader.start(context, replyInfo.files, getBucket(commentType), new UploadCallback(replyInfo) {
            @Override
            protected void publishInfo(CommentInfo info) {
                new CommentExecutor(commentType).executeReply((ReplyInfo) info);
                new PublishHelper(commentType).publish(info);
            }
        });
    }


    /**
     * When offline, the network check reports failure and returns before any state is bound.
     */
    private void doPublishComment(final @CommentType int commentType, Context context, CommentInfo info, PublishCallback callback) {

        if (checkNetwork(context, callback)) {
            return;
        }

        bindCallback(context, info, callback);

        if (info.files == null || info.files.size() == 0) {
            new CommentExecutor(commentType).executeComment(info);
            new PublishHelper( commentType).publish(info);
            return;
        }


        pendingFiles = info.files;
        // On upload success UploadCallback replaces info.content with the uploaded file ids before
        // calling publishInfo.
        uploader.start(context, info.files, getBucket(commentType), new UploadCallback(info) {
            @Override
            protected void publishInfo(CommentInfo info) {
                new CommentExecutor(commentType).executeComment(info);
                new PublishHelper(commentType).publish(info);
            }
        });
    }

    /**
     * Each send method stores its request in pendingRequest and routes the server reply to a fresh
     * ResponseListener. This one is used for media replies.
     */
    private void sendForwardReply(ReplyInfo replyInfo) {
        pendingRequest = CommentApi.addVideoReply(replyInfo.mainId, replyInfo.targetUserId,
                replyInfo.commentId, replyInfo.key, replyInfo.content, new ResponseListener());
    }

    /**
     * Used for question replies.
     */
    private void sendCommentReply(ReplyInfo replyInfo) {
        pendingRequest = CommentApi.replyAnswer(replyInfo.mainId, replyInfo.targetUserId,
                replyInfo.commentId, replyInfo.key, replyInfo.content, new ResponseListener());
    }

    /**
     * Used for case replies.
     */
    private void sendReplyToReply(ReplyInfo replyInfo) {
        pendingRequest = CommentApi.replyCaseComment(replyInfo.mainId, replyInfo.targetUserId,
                replyInfo.commentId, replyInfo.key, replyInfo.content, new ResponseListener());
    }

    /**
     * Used for question comments.
     */
    private void sendForwardComment(CommentInfo info) {
        pendingRequest = CommentApi.addAnswer(info.mainId, info.key, info.content,
                new ResponseListener());
    }

    /**
     * Used for media comments.
     */
    private void sendCommentComment(CommentInfo info) {
        pendingRequest = CommentApi.addVideoComment(info.mainId, info.key, info.content,
                new ResponseListener());
    }

    /**
     * Used for case comments.
     */
    private void sendCommentToComment(CommentInfo info) {
        pendingRequest = CommentApi.addCaseComment(info.mainId, info.key, info.content,
                new ResponseListener());
    }


    /**
     * Maps a comment type to its upload bucket name, for example COMMENT_TYPE_CASE gives "casem";
     * an unknown type logs and returns null.
     */
    private static String getBucket(int type) {
        String bucket = null;
        switch (type) {
            case COMMENT_TYPE_QUESTION:
                bucket = "question";
                break;
            case COMMENT_TYPE_CASE:
                bucket = "casem";
                break;
            case COMMENT_TYPE_MEDIA:
                bucket = "media";
                break;
            default:
                Logger.w("CommentManager", "getBucket", " unknown comment type = " + type);
        }
        return bucket;
    }

    /**
     * Returns true when there is no network, after showing a toast and reporting failure with all
     * other arguments null; the caller then stops without binding any state.
     */
    private static boolean checkNetwork(Context context, PublishCallback callback) {
        boolean networkError = !NetworkCompatUtil.haveNetwork(context);
        if (networkError) {
            ToastUtils.showRes(context, R.string.network_not_connected_tips);
            if (callback != null) {
                callback.onResult(false, null, null, null, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Stores the callback and the tip texts, using the info's own tips when set and the default
     * publish success or failure strings otherwise.
     */
    private void bindCallback(Context context, BaseCommentInfo info, PublishCallback callback) {
        this.mCallback = callback;
        this.sourceKey = info.key;
        this.successMessage = info.successTip != null ? info.successTip
                : context.getString(R.string.publish_success);
        this.failureMessage = info.failureTip != null ? info.failureTip
                : context.getString(R.string.publish_fail);
    }

    /**
     * Shows the VolleyError when there is one, otherwise an error chosen by the server code, then
     * posts an EventMsg typed 200 for success or 111 for failure with data as payload.
     */
    private static void notifyResult(boolean success, Object data, int code, VolleyError error) {
        if (!success) {
            if (error != null) {
                ErrorHandler.showNetworkError(error);
            } else {
                ErrorHandler.showErrorByCode(code);
            }
        }
        int type = success ? 200 : 111;
        EventBus.getDefault().post(new EventMsg<>(type, data));
    }

    /**
     * Reading the flag also resets state when cancelled, so the pending callback is dropped for
     * good.
     */
    private boolean isCancelled() {
        boolean is = cancelled.get();
        if (is) {
            reset();
        }
        return is;
    }

    private <T extends CommentInfo> void forwardToMoment(T info, String title, int type,
                                                         String jumpUrl, String cover, String groupname) {
        JSONObject  jsonObject = new JSONObject();
        String contentString = "";

        try {
            jsonObject.put("title",title);
            jsonObject.put("type",type);
            jsonObject.put("jumpUrl",jumpUrl);
            jsonObject.put("cover",cover);
            jsonObject.put("groupName",groupname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(info instanceof  ReplyInfo){
            contentString = info.key +"//@"+((ReplyInfo) info).targetUserName +": "+((ReplyInfo) info).targetContent;
        }
        else{
            if(info != null) {
                contentString = info.key;
            }
        }


        ServiceManager
                .getSettingService()
                .addTimespace(contentString,jsonObject.toString())
                .map(new ResponseFunction<DataEntity>())
                .compose(RxTransformers.<DataEntity>defaultTransformer())
                .subscribe(new Consumer<DataEntity>() {
                    @Override
                    public void accept(DataEntity obj) throws Exception {

                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        e.printStackTrace();
                        ToastUtils.showText(MilalioApp.getApplication(),"转发到时空失败!");
                    }
                });
    }



    /**
     * Builds the moment-feed share for a flagged comment from the item in info.extra, according to
     * the comment type.
     */
    class PublishHelper {

        private final int type;

        public PublishHelper(int type) {
            this.type = type;
        }

        public <T extends CommentInfo> void publish(T info) {
            // Nothing is shared unless the info was flagged and carries an extra item.
            if (!info.flagged || info.extra == null) {
                return;
            }
            String title = "";
            String jumpUrl = "";
            String cover = "";
            int contenttype = 0;
            String groupname = "";

            switch (type) {

                case COMMENT_TYPE_MEDIA:
                    // For media, extra must be a VideoDetailsEntity or the cast throws
                    // ClassCastException; the same holds for each type's entity below.
                    VideoDetailsEntity vd = (VideoDetailsEntity) info.extra;
                    title = vd.getTitle();
                    contenttype = 2;

                    if(!TextUtils.isEmpty(vd.getCoverUrl())){
                        cover = vd.getCoverUrl();
                    }
                    jumpUrl = "/video/detail?videoId=" + vd.getId();

                    // The group name comes from the group when present, otherwise from the
                    // author's name, and stays empty when neither exists.
                    if(vd.group != null){
                        groupname = vd.group.getName();
                    }else if(vd.getUserDetailEntity() != null){
                        groupname = vd.getUserDetailEntity().getName();
                    }
                    break;

                case COMMENT_TYPE_QUESTION:
                    QuestionEntity entity = (QuestionEntity) info.extra;
                    contenttype = 1;
                    title = entity.getTitle();
                    jumpUrl = "/question/item?questionId=" + entity.getId();
                    // The cover is the URL of the question's first file, or empty when it has no
                    // files.
                    List<FileEntity> list = entity.getFiles();
                    if(list != null && list.size() > 0){
                        cover = list.get(0).getFileUrl();
                    }

                    if(entity.group != null){
                        groupname = entity.group.getName();
                    }else if(entity.getUser() != null){
                        groupname = entity.getUser().getName();
                    }
                    break;
                case COMMENT_TYPE_CASE:
                    // Case shares keep contenttype 0, while media uses 2 and questions use 1.
                    CaseDetailEntity cd = (CaseDetailEntity) info.extra;
                    title = cd.title;
                    jumpUrl = "/casem/item?casemId=" + cd.id;
                    if (cd.fileList != null && cd.fileList.size() > 0) {
                        cover = cd.fileList.get(0).getFileUrl();
                    }
                    if(cd.group != null){
                        groupname = cd.group.getName();
                    }else if(cd.user != null){
                        groupname = cd.user.getName();
                    }
                    break;
                // An unknown type logs and returns, so nothing is forwarded.
                default:
                    Logger.w("CommentManager", "publish", " unknown comment type = " + type);
                    return;
            }

            forwardToMoment(info, title,contenttype, jumpUrl, cover, groupname);
        }
    }

    /**
     * Receives the BatchUploader result for one publish and hands the updated info to publishInfo,
     * which subclasses implement to send the request.
     */
    abstract class UploadCallback implements FilesUploadCallback {
        private final CommentInfo info;

        public UploadCallback(CommentInfo info) {
            this.info = info;
        }

        protected abstract void publishInfo(CommentInfo info);

        @Override
        public void onSucceed(ArrayList<FileEntity> result) {
            if (isCancelled()) {
                return;
            }
            pendingFiles = result;

            JsonBuilder.JsonArrayBuilder b = JsonBuilder.newArray();
            for (FileEntity entity : result) {
                b.add(Integer.valueOf(entity.getFileId()));
            }
            info.withContent(b.toString());
            publishInfo(info);
        }

        @Override
        public void onError(String errorMsg) {
            if (isCancelled()) {
                return;
            }
            ErrorHandler.showNetworkError(new NetworkError());
            EventBus.getDefault().post(new EventMsg<>(EventMsg.UPLOAD_FAILED, null));
        }
    }

    /**
     * Dispatches a comment or reply to the CommentApi call that matches the comment type.
     */
    class CommentExecutor {
        private final int commentType;

        public CommentExecutor(int commentType) {
            this.commentType = commentType;
        }

        public void executeComment(CommentInfo info) {
            switch (commentType) {
                case COMMENT_TYPE_CASE:
                    sendCommentToComment(info);
                    break;
                case COMMENT_TYPE_MEDIA:
                    sendCommentComment(info);
                    break;
                case COMMENT_TYPE_QUESTION:
                    sendForwardComment(info);
                    break;
                default:
                    Logger.w("CommentManager", "executeComment", " unknown comment type = " + commentType);
            }
        }

        public void executeReply(ReplyInfo replyInfo) {
            switch (commentType) {
                case COMMENT_TYPE_CASE:
                    sendReplyToReply(replyInfo);
                    break;
                case COMMENT_TYPE_MEDIA:
                    sendForwardReply(replyInfo);
                    break;
                case COMMENT_TYPE_QUESTION:
                    sendCommentReply(replyInfo);
                    break;
                default:
                    Logger.w("CommentManager", "executeReply", " unknown comment type = " + commentType);
            }
        }
    }


    /**
     * Converts a CommentApi reply into a notifyResult call unless the manager was cancelled in the
     * meantime.
     */
    private class ResponseListener<T extends DataEntity> implements net.milalio.milalio.callback.ResponseListener {
        @Override
        public void onResponse(Object response) {
            // The raw response is cast to BaseEntity, so a response of another type throws
            // ClassCastException here.
            handleResult((BaseEntity<T>) response);
        }

        /**
         * Both branches pass the data and the server code; only the success flag differs.
         */
        public void handleResult(BaseEntity<T> br) {
            if (isCancelled()) {
                return;
            }
            if (br.isSuccess()) {
                CommentManager.notifyResult(true, br.getData(),br.getCode(), null);
            }else{
                CommentManager.notifyResult(false, br.getData(),br.getCode(), null);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (isCancelled()) {
                return;
            }
            CommentManager.notifyResult(false, null,0, error);
        }
    }


    /**
     * Self-typed builder base, so chained with calls return the subclass type. The private
     * constructor allows only the nested subclasses in this class to extend it.
     */
    public static class BaseCommentInfo<T extends BaseCommentInfo> implements Serializable {
        public String key;
        public String successTip;
        public String failureTip;

        private BaseCommentInfo() {
        }

        /**
         * The key becomes sourceKey in the callback and the text of the moment-feed share.
         */
        public T withSourceKey(String key) {
            this.key = key;
            return (T) this;
        }

    }

    /**
     * Holds the target id, the content (replaced by file ids after an upload), the attachments, an
     * optional Parcelable item used for sharing, and a flag that turns sharing on.
     */
    public static class CommentInfo<T extends CommentInfo> extends BaseCommentInfo<T> implements Serializable {
        public int mainId;
        public String content;
        public ArrayList<FileEntity> files;
        public Parcelable extra;
        public boolean flagged;

        public T withMainId(int mainId) {
            this.mainId = mainId;
            return (T) this;
        }

        public T withContent(String content) {
            this.content = content;
            return (T) this;
        }

        /**
         * Copies the given list into a new ArrayList; a null list throws NullPointerException.
         */
        public T withFiles(List<FileEntity> files) {
            this.files = new ArrayList<>(files);
            return (T) this;
        }

        /**
         * Only when this is true does PublishHelper share the item.
         */
        public T withFlag(boolean isFlag) {
            this.flagged = isFlag;
            return (T) this;
        }

        public T withExtra(Parcelable extra) {
            this.extra = extra;
            return (T) this;
        }
    }


    /**
     * Adds the target user and comment needed by the reply endpoints; the name and content of the
     * target are used only to quote it in a moment-feed share.
     */
    public static class ReplyInfo extends CommentInfo<ReplyInfo> implements Serializable {
        public long targetUserId;
        public int commentId;
        public String targetUserName;
        public String targetContent;

        public ReplyInfo withTargetUserId(long targetUserId) {
            this.targetUserId = targetUserId;
            return this;
        }

        public ReplyInfo withCommentId(int commentId) {
            this.commentId = commentId;
            return this;
        }

        public ReplyInfo withTargetUserName(String targetUserName) {
            this.targetUserName = targetUserName;
            return this;
        }

        public ReplyInfo withTargetContent(String targetContent) {
            this.targetContent = targetContent;
            return this;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CommentType {
    }


    /**
     * Called once per publish; when the device is offline, every argument after success is null.
     */
    public interface PublishCallback {
        /**
         *
         * @param success true if publishing succeeded, false otherwise.
         * @param key the text of the published info
         * @param message the tip to show
         * @param files the uploaded files, if any
         * @param mData the event payload
         */
        void onResult(boolean success, String key, String message,
                      List<FileEntity> files, Object mData);
    }
}
