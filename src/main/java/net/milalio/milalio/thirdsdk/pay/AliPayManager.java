/*
 * Runs one Alipay payment at a time. pay() marks the manager busy, keeps the activity weakly along
 * with the callback, and starts an AliPayTask on the thread pool. The task calls the Alipay SDK
 * off the main thread, then maps the result status on the main thread to a single callback method.
 * Each handler clears the callback and the busy flag so the next pay() can start. cancel() does
 * the same without notifying, and also cancels tracked tasks.
 */
package net.milalio.milalio.thirdsdk.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.thirdsdk.wxentry.task.TaskTracker;
import net.milalio.milalio.thirdsdk.wxentry.task.TrackedAsyncTask;
import net.milalio.milalio.thirdsdk.wxentry.task.impl.TaskTrackerImpl;

public class AliPayManager {

    /**
     * Busy flag. It is set by pay() and cleared by every handler and by cancel(), so a payment
     * whose result never arrives blocks further payments until cancel() is called.
     */
    private final AtomicBoolean processing = new AtomicBoolean(false);
    private final TaskTracker tracker = new TaskTrackerImpl();
    /**
     * Held weakly so a pending payment does not keep a closed activity alive.
     */
    private WeakReference<Activity> activityRef;
    private AliPayCallback callback;

    public void cancel() {
        tracker.cancelAll();
        processing.set(false);
        callback = null;
    }

    private Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }

    public void pay(Activity activity, String orderInfo, AliPayCallback aliPayCallback) {
        // A second call while busy reports the error to the new callback only; the first payment's
        // callback stays in place and still receives its result.
        if (processing.get()) {
            aliPayCallback.onError("zhifubao pay is processing.");
            return;
        }
        processing.set(true);
        activityRef = new WeakReference<>(activity);
        callback = aliPayCallback;
        // Uses the shared thread pool rather than the default serial executor, so the blocking
        // payment call does not queue behind other AsyncTasks.
        new AliPayTask(tracker).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, orderInfo);
    }


    /**
     * 调用支付宝支付接口进行支付
     */
    private class AliPayTask extends TrackedAsyncTask<String, Object, String> {

        public AliPayTask(TaskTracker tracker) {
            super(tracker);
        }

        @Override
        protected String doInBackground(String... params) {
            // The activity is read again on the worker thread because it may have been collected
            // or be finishing by then; a sentinel string carries that case to onPostExecute.
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return "activity is null";
            }
            PayTask alipay = new PayTask(activity);
            // Blocks this worker thread until the Alipay flow returns its raw result string.
            return alipay.pay(params[0], true);
        }

        @Override
        protected void onPostExecute(String result) {
            // The sentinel is compared by value, so an SDK result equal to the same text would
            // take this branch too.
            if ("activity is null".equals(result)) {
                handleError(result);
            } else {
                AliPayResult payResult = new AliPayResult(result);
                String resultInfo = payResult.getResultInfo();
                String resultStatus = payResult.getResultStatus();
                // Status "9000" goes to success and "8000" to indeterminate; any other value,
                // including null, goes to error.
                if (TextUtils.equals(resultStatus, "9000")) {
                    handleSuccess(resultInfo, payResult.getMessage());
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    handleIndeterminate(resultInfo, payResult.getMessage());
                } else {
                    handleError(payResult.getMessage());
                }
                // Unregisters the task from the tracker so a later cancel() no longer targets it.
                super.onPostExecute(result);
            }
        }
    }

    /**
     * Clearing the callback after the call means each callback hears at most one outcome.
     */
    private void handleError(String error) {
        if (callback != null) {
            callback.onError(error);
            callback = null;
        }
        processing.set(false);
    }

    private void handleSuccess(String resultInfo, String message) {
        if (callback != null) {
            callback.onPaySuccess(resultInfo, message);
            callback = null;
        }
        processing.set(false);
    }

    private void handleIndeterminate(String resultInfo, String message) {
        if (callback != null) {
            callback.onPayIndeterminate(resultInfo, message);
            callback = null;
        }
        processing.set(false);
    }

    public interface AliPayCallback {

        void onError(String error);

        void onPaySuccess(String resultInfo, String message);

        void onPayIndeterminate(String resultInfo, String message);
    }

}
