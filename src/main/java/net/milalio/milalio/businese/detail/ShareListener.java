/*
 * Handles ShareSDK callbacks for a shared item identified by a data type and id. On success it
 * shows a toast, except for the SMS platform. Shares to WeChat friends or Moments are then
 * reported to the integral service as a task. Errors are printed and cancels are logged. None of
 * these callbacks feeds a result back to the caller.
 */
package net.milalio.milalio.businese.detail;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.TaskDoneEntity;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.sharesdk.share.SmsCustomize;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * 分享回调，微信分享成功后上报任务
 */
public class ShareListener implements PlatformActionListener {
    /**
     * The dataType and dataId fields are sent unchanged with the task report so the server can
     * tell which item was shared.
     */
    private int dataType;
    private String dataId = "";

    public ShareListener(int dataType, String id) {
        this.dataType = dataType;
        this.dataId = id;
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult lint warning
     * would flag.
     */
    @SuppressLint("CheckResult")
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The SMS share reports completion but gets no success toast.
        if (!platform.getName().equals(SmsCustomize.NAME)) {
            ToastUtils.show(MilalioApp.getApplication(), "分享成功");
        }

        // Only WeChat friends (task_206) and Moments (task_205) set a code. Every other platform
        // leaves it null, and the report below is skipped.
        String taskCode = null;
        String name = platform.getName();
        if (Wechat.NAME.equals(name)) {
            taskCode = "task_206";
        } else if (WechatMoments.NAME.equals(name)) {
            taskCode = "task_205";
        }

        if (!TextUtils.isEmpty(taskCode)) {
            ServiceManager.getIntegralService().taskDone(taskCode, dataType, dataId)
                    .map(new Function<BaseEntity<TaskDoneEntity>, TaskDoneEntity>() {
                        @Override
                        public TaskDoneEntity apply(BaseEntity<TaskDoneEntity> taskDoneEntityBaseEntity) throws Exception {
                            // A response that is not a success becomes an error, so it reaches the
                            // error consumer instead of the success path.
                            if (!taskDoneEntityBaseEntity.isSuccess()) {
                                throw new RuntimeException("taskDone failed!!!");
                            }
                            // RxJava 2 does not allow map to return null, so a missing payload is
                            // replaced by an entity created from a freshly obtained Parcel.
                            return taskDoneEntityBaseEntity.getData() == null ?
                                    TaskDoneEntity.CREATOR.createFromParcel(Parcel.obtain()) : taskDoneEntityBaseEntity.getData();

                        }
                    }).compose(RxTransformers.<TaskDoneEntity>applySchedulers())
                    .subscribe(new Consumer<TaskDoneEntity>() {
                        // The task result is ignored on success; the report has no visible effect
                        // here.
                        @Override
                        public void accept(TaskDoneEntity taskDoneEntity) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Failed reports, including the taskDone failed exception thrown
                            // above, are only printed.
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // A failed share is printed only, and the user sees no message.
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // A cancelled share is only logged with the platform name.
        LogUtils.v("shareSdkListener", "onCanceld platfrom " + platform.getName());
    }
}
