/*
 * Routes publish requests from the upload service to the case or post publisher and reacts to
 * their results. dispatch stores the intent in a field and picks publishCase or publishPost by
 * type, and each publisher reports back through an UploadCallback. On success the handlers delete
 * the draft, merge the selected labels, post an EventBus event and show a success popup. On
 * failure they save the entity as a draft, post a failure event and show a failure popup.
 */
package net.milalio.milalio.service.uploadservice;

import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.businese.community.publishcase.PublishCaseTask;
import net.milalio.milalio.businese.community.publishpost.PostPublisher;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.model.AddUploadEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DraftUtils;
import net.milalio.milalio.utils.PostDraftUtils;
import net.milalio.milalio.utils.TopicRecordUtils;
import net.milalio.milalio.widget.UploadingPopup;

public class UploadDispatcher {

    /**
     * Lazily created. The first caller's context is reduced to the application context, and later
     * getInstance calls ignore their argument.
     */
    private static UploadDispatcher sInstance;

    /**
     * Set by dispatch immediately before publishCase or publishPost reads it, so each publish uses
     * the intent of the latest dispatch call.
     */
    private Intent intent;

    private Context context;

    private UploadDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UploadDispatcher getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadDispatcher(context);
        }
        return sInstance;
    }

    public void dispatch(Intent intent, String type) {
        this.intent = intent;
        switch (type) {
            // Help uploads are accepted but do nothing here; types not listed also fall through
            // with no action.
            case "FROM_UPLOAD_HELP":
                break;
            case "FROM_UPLOAD_QUESTION":
                publishPost();
                break;
            case "FROM_UPLOAD_CASE":
            // New and modified cases go through the same task; they differ only by entity.style,
            // which onSucceed checks.
            case "FROM_UPLOAD_MODIFY_CASE":
                publishCase();
                break;
        }
    }

    private void publishCase() {
        new PublishCaseTask().start(context, intent, new UploadCallback<AddUploadEntity>() {
            @Override
            public void onCompleted(AddUploadEntity entity) {
            }

            @Override
            public void onSucceed(AddUploadEntity entity) {
                // 病例修改成功，关闭病例详情并发出刷新病例详情 Event Bus
                if ("FROM_UPLOAD_MODIFY_CASE".equals(entity.style)) {
                    // The event carries the entity so subscribers receive the updated case; the
                    // open CaseDetailActivity is then closed by class name.
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.REFRESH_CASE_DETAIL, entity));
                    ActivityStack.finishActivity(CaseDetailActivity.class.getName());
                }

                // entity.id is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException here. The steps after it (draft deletion, label merge,
                // success event) then do not run.
                UploadingPopup uploadingPopup = new UploadingPopup(context,
                        UploadingPopup.UploadStatus.TYPE_CASE_SUCCEED, Integer.valueOf(entity.id));
                uploadingPopup.show();

                // 删除草稿
                DraftUtils.deleteDraft(context, entity, AccountUtil.getUserId());
                // 合并标签数据
                TopicRecordUtils.mergeSelectRecord(entity.selectLabeles);
                // TODO:发送广播（标签，帖子，实况）
                EventBus.getDefault().post(new EventMsg<>(EventMsg.ADD_CASE_SUCCED));
            }

            // The failed entity is saved as a draft under the current user's id before the failure
            // event and popup.
            @Override
            public void onFailed(String message, AddUploadEntity entity) {
                // 保存草稿
                DraftUtils.saveDraft(context, entity, AccountUtil.getUserId());
                // 病例上传失败
                EventBus.getDefault().post(new EventMsg<>(EventMsg.ADD_CASE_FAIL));
                new UploadingPopup(context, UploadingPopup.UploadStatus.TYPE_CASE_FAIL).show();
            }
        });
    }

    private void publishPost() {
        new PostPublisher().start(context, intent, new UploadCallback<AddUploadEntity>() {
            @Override
            public void onCompleted(AddUploadEntity entity) {
            }

            // Post results use postSticky, so the event stays in EventBus and also reaches
            // subscribers that register later, unlike the plain post used for cases.
            @Override
            public void onSucceed(AddUploadEntity entity) {
                // TODO:病例/帖子/实况发送广播
                EventBus.getDefault().postSticky(new EventMsg<>(EventMsg.ADD_POST_SUCCED));
                // 删除草稿
                PostDraftUtils.removeDraft(context, entity, AccountUtil.getUserId());
                // 合并标签数据
                TopicRecordUtils.mergeSelectRecord(entity.selectLabeles);
                // The popup comes last here, so a non-numeric id throws only after the success
                // event, draft removal and label merge have run.
                UploadingPopup uploadingPopup = new UploadingPopup(context,
                        UploadingPopup.UploadStatus.TYPE_POST_SUCCEED, Integer.valueOf(entity.id));
                uploadingPopup.show();
            }

            @Override
            public void onFailed(String message, AddUploadEntity entity) {
                // 保存草稿
                PostDraftUtils.saveDraft(context, entity, AccountUtil.getUserId());
                // 帖子上传失败
                EventBus.getDefault().postSticky(new EventMsg<>(EventMsg.ADD_POST_FAIL));
                new UploadingPopup(context, UploadingPopup.UploadStatus.TYPE_POST_FAIL).show();
            }
        });
    }
}
