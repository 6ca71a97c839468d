/*
 * Combines the floating guide pages and the welcome image into one page list, preloads every page
 * image, and opens FloatingFragment on the top activity when at least one page remains.
 * checkVersion both compares and records the guide version, so server pages appear at most once
 * per newer version. The welcome image, by contrast, is prepended whenever its URL is present. The
 * static shouldCheckNotificationPermission flag links the dialog to the notification permission
 * prompt. That prompt runs after the stream ends, but only if no guide dialog has been opened.
 */
package net.milalio.milalio.entity.float_guidance;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.cn.glidelib.GlideUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.WelcomeEntity;
import net.milalio.milalio.network.ApiException;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.NotificationPermissionHelper;
import net.milalio.milalio.utils.ToastUtils;

public class FloatingGuidence {
    /**
     * Name of the SharedPreferences file that holds the last guide version seen.
     */
    public static final String FLOAT_GUIDE_VERSION = "float_guide_version";
    /**
     * Key for that stored int. A missing value reads as -1.
     */
    public static final String VERSION = "version";
    //启动时需检查是否允许接收通知
    static boolean shouldCheckNotificationPermission = true;

    /**
     * 加载浮层指引
     */
    public static void hasNewFloatingGuidenceEvent(final Context context,
            final LifecycleTransformer<BaseEntity<FloatingEntityWrapper<FloatingGuideEntity>>> lifecycleTransformer) {
        {
            // The lifecycle transformer is applied to the guide request only, so this request
            // follows the caller's lifecycle.
            final Observable<FloatingEntityWrapper<FloatingGuideEntity>> observable1 = ServiceManager.getDoctorService().getFloatingGuide()
                    .compose(lifecycleTransformer)
                    .map(new ResponseFunction<FloatingEntityWrapper<FloatingGuideEntity>>());

            Observable<WelcomeEntity> observable2 = ServiceManager.getDoctorService().getWelcome().map(new ResponseFunction<WelcomeEntity>());

            // zip pairs one guide result with one welcome result. If either request fails, the
            // chain goes straight to the error consumer and no dialog opens.
            Observable.zip(observable1, observable2,
                    new BiFunction<FloatingEntityWrapper<FloatingGuideEntity>, WelcomeEntity, FloatingEntityWrapper<FloatingGuideEntity>>() {
                        @Override
                        public FloatingEntityWrapper<FloatingGuideEntity> apply(FloatingEntityWrapper<FloatingGuideEntity> floatingEntityWrapper, WelcomeEntity welcomeEntity) throws Exception {
                            ArrayList<FloatingGuideEntity> list = floatingEntityWrapper.getList();
                            // Server pages are kept only when their version is newer than the
                            // stored one. For example, with 3 stored, version 3 clears the list,
                            // while version 4 keeps it and stores 4. The version is stored here,
                            // whether or not a dialog ends up being shown.
                            if (!checkVersion(floatingEntityWrapper.getVersion(), context) && list != null) {
                                list.clear();
                            }
                            if (list == null) {
                                list = new ArrayList<FloatingGuideEntity>();
                            }
                            // The welcome image becomes page 0. Its content "/user/login" is the
                            // route a tap on it opens. With an old version this can be the only
                            // page.
                            if (!TextUtils.isEmpty(welcomeEntity.getUrl())) {
                                FloatingGuideEntity floatingGuideEntity = new FloatingGuideEntity();
                                floatingGuideEntity.setImageUrl(welcomeEntity.getUrl());
                                floatingGuideEntity.setContent("/user/login");
                                list.add(0, floatingGuideEntity);
                            }

                            floatingEntityWrapper.setList(list);
                            return floatingEntityWrapper;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .filter(new Predicate<FloatingEntityWrapper<FloatingGuideEntity>>() {
                        @Override
                        public boolean test(FloatingEntityWrapper<FloatingGuideEntity> floatingEntityWrapper) throws Exception {
                            // An empty list produces no dialog. Completion still reaches
                            // doFinally, so the permission check can still run.
                            return floatingEntityWrapper.getList() != null && floatingEntityWrapper.getList().size() != 0;
                        }
                    }).map(new Function<FloatingEntityWrapper<FloatingGuideEntity>, FloatingEntityWrapper<FloatingGuideEntity>>() {
                @Override
                public FloatingEntityWrapper<FloatingGuideEntity> apply(FloatingEntityWrapper<FloatingGuideEntity> floatingGuideEntityFloatingEntityWrapper) throws Exception {
                    for (int i = 0; i < floatingGuideEntityFloatingEntityWrapper.getList().size(); i++) {
                        // Images are preloaded at 295x410dp before the dialog opens, and the 295dp
                        // width matches the pager image. Glide starts a preload on the main thread.
                        final int width = DensityUtils.dpToPx(295.0);
                        final int height = DensityUtils.dpToPx(410.0);
                        String url = floatingGuideEntityFloatingEntityWrapper.getList().get(i).getImageUrl();
                        final String v = GlideUtil.checkUrl(url, width, height);
                        // width, height and v are final so the posted Runnable can capture them.
                        // The loop itself only posts the work and stays on the io thread.
                        AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                            @Override
                            public void run() {
                                GlideHelper.with(context).newRequest().load(v).preload(width, height);
                            }
                        });
                    }
                    return floatingGuideEntityFloatingEntityWrapper;
                }
            })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs after completion, error or disposal. By the time it runs, a
                            // successful onNext has already set the flag false, so the permission
                            // prompt is skipped in any run that opened the guide dialog.
                            if (shouldCheckNotificationPermission && ActivityStack.getTopActivity() instanceof FragmentActivity) {
                                FragmentManager fragmentManager = ((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager();
                                NotificationPermissionHelper.getInstance().checkNotificationPermission(context, fragmentManager);
                            }
                        }
                    })
                    .subscribe(new Consumer<FloatingEntityWrapper<FloatingGuideEntity>>() {
                                   @Override
                                   public void accept(FloatingEntityWrapper<FloatingGuideEntity> floatingGuideEntityFloatingEntityWrapper) throws Exception {
                                       // If the top activity is not a FragmentActivity, no dialog
                                       // is shown and the flag stays true.
                                       if (ActivityStack.getTopActivity() instanceof FragmentActivity) {
                                           FragmentManager fragmentManager = ((FragmentActivity) ActivityStack.getTopActivity()).getSupportFragmentManager();
                                           openGuideDialog(fragmentManager, floatingGuideEntityFloatingEntityWrapper.getList());
                                           // Nothing shown here ever sets this flag back to true,
                                           // so later runs skip the permission check as well.
                                           shouldCheckNotificationPermission = false;
                                       }

                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    // Only an ApiException is shown to the user, as a toast. Other
                                    // errors are only logged.
                                    if (throwable instanceof ApiException) {
                                        ToastUtils.show(context, throwable.getMessage());
                                    }
                                }
                            });
        }
    }

    /**
     * apply writes the value to disk in the background, but later reads through the same
     * SharedPreferences see it immediately.
     */
    public static void saveFloatGuidenceVersion(int version, Context context) {
        SharedPreferences sp = context.getSharedPreferences(FLOAT_GUIDE_VERSION, Context.MODE_PRIVATE);
        sp.edit().putInt(VERSION, version).apply();
    }

    public static boolean checkVersion(int version, Context context) {
        boolean flag = false;
        SharedPreferences sp = context.getSharedPreferences(FLOAT_GUIDE_VERSION, Context.MODE_PRIVATE);
        // With nothing stored, any version of 0 or higher counts as new. For example, 0 > -1
        // returns true and stores 0.
        if (version > sp.getInt(VERSION, -1)) {
            flag = true;
            saveFloatGuidenceVersion(version, context);
        }
        return flag;
    }

    public static void openGuideDialog(FragmentManager fragmentManager, ArrayList<FloatingGuideEntity> list) {
        FloatingFragment floatingFragment = FloatingFragment.newInstance(list);
        // The dialog is added under the tag "float".
        floatingFragment.show(fragmentManager, "float");
    }
}
