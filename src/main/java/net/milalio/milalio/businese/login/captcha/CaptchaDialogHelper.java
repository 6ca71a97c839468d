/*
 * Fetches a slide-captcha image pair for a phone number. On success it opens
 * SlideCodeDialgoFragment, passing the images, the phone and the sms type as arguments. A loading
 * dialog covers the request, and the subscription is tied to the activity's stop event. The
 * fragment calls showCaptcha again to load a new puzzle after some failed verifications.
 */
package net.milalio.milalio.businese.login.captcha;

import android.support.v4.app.FragmentActivity;

import com.heaven7.core.util.BundleHelper;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import net.milalio.milalio.businese.login.b.CaptchaData;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.DialogUtils;

public class CaptchaDialogHelper {
    /**
     * The activity must be a BaseActivity, because it is cast for bindUntilEvent.
     */
    public static void showCaptcha(final FragmentActivity activity, final String phone,final String smsType) {
        // The loading dialog is shown before the request. The success and error consumers hide
        // it, and so does the completion when the activity stops first.
        DialogUtils.getInstance().showLoading(activity.getSupportFragmentManager());
        // The piece size goes as two pixel values joined by a bar: 80 dp and 220 dp, each
        // converted by dpToPx, form "w|h".
        String cropSize = DensityUtils.dpToPx(80) + "|" + DensityUtils.dpToPx(220);
        // The 300 dp width matches the dialog width set in SlideCodeDialgoFragment.onStart.
        // ResponseFunction unwraps the response into CaptchaData, and any exception thrown while
        // mapping reaches the error consumer.
        ServiceManager.getLoginService().getSlideCaptcha(phone, DensityUtils.dpToPx(300), cropSize, 0)
                .compose(((BaseActivity)activity).bindUntilEvent(ActivityEvent.STOP))
                .compose(RxTransformers.applySchedulers())
                .map(new ResponseFunction<CaptchaData>())
                .subscribe(new Consumer<CaptchaData>() {
                    @Override
                    public void accept(CaptchaData captchaData) throws Exception {
                        DialogUtils.getInstance().hideLoading();
                        SlideCodeDialgoFragment fragment = new SlideCodeDialgoFragment();
                        // These keys, including "backgroud", must match the ones
                        // SlideCodeDialgoFragment.onCreate reads.
                        fragment.setArguments(new BundleHelper()
                                .putString("backgroud", captchaData.getBackgroundImage())
                                .putString("float", captchaData.getFloatImage())
                                .putString("phone", phone)
                                .putString("smsType", smsType)
                                .getBundle());
                        fragment.show(activity.getSupportFragmentManager(), "slide");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DialogUtils.getInstance().hideLoading();
                        // Failures are only logged; no message reaches the user.
                        throwable.printStackTrace();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        DialogUtils.getInstance().hideLoading();
                    }
                });
    }
}
