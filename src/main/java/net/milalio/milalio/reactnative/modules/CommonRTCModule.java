/*
 * Exposes a set of promise-based and fire-and-forget methods that JavaScript calls to reach the
 * hosting Android activity, account state, sharing, tracking, photo picking, contacts, location,
 * resource downloads and QR images. Methods that need a later activity result keep their promise
 * in a field, and the activity event listener registered in the constructor settles it once the
 * picker or login screen returns. Work that touches views or permission prompts is moved onto the
 * UI thread or posted through DelayUtils before it runs. Resource names from JavaScript are
 * checked with isInResourceDir before any file under the resource directory is read, unzipped or
 * written.
 */
package net.milalio.milalio.reactnative.modules;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.detail.ShareListener;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.common.download.CompressedDownloader;
import net.milalio.milalio.common.download.DownloaderFactory;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.CompressedFileEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.upload.QiniuConfig;
import net.milalio.milalio.upload.QiniuUploader;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.sharesdk.ShareUtil;
import net.milalio.milalio.sharesdk.share.ShareContentParams;
import net.milalio.milalio.sharesdk.share.ShareSdkHelper;
import net.milalio.milalio.sharesdk.share.SixinCustomize;
import net.milalio.milalio.sharesdk.share.SmsCustomize;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.BitmapUtil;
import net.milalio.milalio.utils.ContactReader;
import net.milalio.milalio.utils.DelayUtils;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.QrCodeUtils;
import net.milalio.milalio.utils.StorageUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

/**
 * Registered with the bridge under the name returned by getName, not the class name, so JavaScript
 * must use that name to reach these methods.
 */
public class CommonRTCModule extends ReactContextBaseJavaModule {
    private static final String TAG = CommonRTCModule.class.getSimpleName();
    /**
     * The two request codes must differ, because onActivityResult tells the picker result from the
     * login result by this code alone.
     */
    private static final int IMAGE_PICKER_REQUEST = 1226;
    private static final int LOGIN_REQUEST = 1227;

    /**
     * These strings are passed as the code argument of Promise.reject, so JavaScript can branch on
     * the error code rather than on the message text.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";
    private static final String E_PICKER_CANCELLED = "E_PICKER_CANCELLED";
    private static final String E_FAILED_TO_SHOW_PICKER = "E_FAILED_TO_SHOW_PICKER";
    private static final String E_NO_IMAGE_DATA_FOUND = "E_NO_IMAGE_DATA_FOUND";
    /**
     * Holds the callNativeAlbum promise from the moment the picker is started until the activity
     * result arrives; it is null when no pick is waiting.
     */
    private Promise mPickerPromise;
    /**
     * Set by checkLoginPromise before the login check, and resolved from onActivityResult with 1
     * or 0 when the login screen returns.
     */
    private Promise mLoginPromise;

    /**
     * Receives results for every activity started from the React context, so each branch first
     * matches its own request code and ignores anything else.
     */
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {

        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
            // A picker result with no stored promise is dropped, which covers results that arrive
            // after the promise was already settled.
            if (requestCode == IMAGE_PICKER_REQUEST) {
                if (mPickerPromise != null) {
                    // Cancelling rejects with E_PICKER_CANCELLED; a successful result with a null
                    // intent or an empty or missing SELECTED_PHOTOS list rejects with
                    // E_NO_IMAGE_DATA_FOUND.
                    if (resultCode == Activity.RESULT_CANCELED) {
                        mPickerPromise.reject(E_PICKER_CANCELLED, "Image picker was cancelled");
                    } else if (resultCode == Activity.RESULT_OK) {
                        if (intent == null) {
                            mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                        } else {
                            // The picker returns FileEntity objects under this extra key, and each
                            // one holds a local file path.
                            ArrayList<FileEntity> selectedPhotos = intent.getParcelableArrayListExtra("SELECTED_PHOTOS");
                            if (selectedPhotos != null && selectedPhotos.size() > 0) {
                                String[] uris = new String[selectedPhotos.size()];
                                for (int i = 0; i < selectedPhotos.size(); i++) {
                                    Uri uri = Uri.fromFile(new File(selectedPhotos.get(i).getFileUrl()));
                                    uris[i] = uri.toString();
                                }
                                mPickerPromise.resolve(Arguments.fromJavaArgs(uris));
                            } else {
                                mPickerPromise.reject(E_NO_IMAGE_DATA_FOUND, "No image data found");
                            }
                        }
                    }
                    // Clearing the field after handling means a duplicate result for the same
                    // request cannot settle the promise a second time.
                    mPickerPromise = null;
                }
            } else if (requestCode == LOGIN_REQUEST) {
                // Only RESULT_CANCELED and RESULT_OK settle the login promise, giving 0 and 1 to
                // JavaScript, the same values checkLoginPromise uses when it resolves at once.
                if (mLoginPromise != null) {
                    if (resultCode == Activity.RESULT_CANCELED) {
                        mLoginPromise.resolve(0);
                    } else if (resultCode == Activity.RESULT_OK) {
                        mLoginPromise.resolve(1);
                    }
                }
            }
        }
    };

    /**
     * The listener has to be added here, before any picker or login screen is started, so results
     * for IMAGE_PICKER_REQUEST and LOGIN_REQUEST reach this module.
     */
    public CommonRTCModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    /**
     * JavaScript looks the module up by this returned string, so changing it breaks every caller
     * on the JS side.
     */
    @Override
    public String getName() {
        return "RNNativeModule";
    }

    /**
     * Gives the activity's own back handling the first chance, and finishes the activity only when
     * BaseActivity.handleBackPressed reports that nothing handled it.
     */
    @ReactMethod
    public void goBack() {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // Bridge methods run off the main thread, so the back handling and finish are posted
            // to the activity's UI thread.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!BaseActivity.handleBackPressed(currentActivity)) {
                        currentActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the current window; the flag lasts only as long as
     * that window and does nothing when no activity is attached.
     */
    @ReactMethod
    public void setScreenLongLight(final boolean enable){
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity != null) {
            // Window flags must be changed on the UI thread, hence the runOnUiThread wrapper
            // around the flag change.
            currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Window window=currentActivity.getWindow();
                    if(enable) {
                        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }else {
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        }
    }

    /**
     * Builds the event id from category and eventId, then either logs it as a plain event or hands
     * it to the jump-source tracking calls when from is given.
     */
    @ReactMethod
    public void eventTracking(String eventId, String category, String from) {
        // With category "home" and eventId "click" the id sent becomes "home>click"; an empty or
        // null category leaves eventId unchanged.
        if (!TextUtils.isEmpty(category)) {
            eventId = category.concat(">").concat(eventId);
        }
        // An empty or null from logs a plain event; otherwise setFrom2 is called with the composed
        // id before checkJumpFrom receives from, in that order.
        if (TextUtils.isEmpty(from)) {
            TrackManager.getInstance().onEvent(eventId);
        } else {
            TrackManager.getInstance().setFrom2(eventId);
            TrackManager.getInstance().checkJumpFrom(from);
        }
    }

    /**
     * Resolves with whatever session string the application object currently holds, with no check
     * for a logged-in user.
     */
    @ReactMethod
    public void fetchSession(Promise promise) {
        promise.resolve(MilalioApp.getApplication().getSesstion());
    }

    /**
     * Routes the given link through MedRouterHelper from the current activity, finishing that
     * activity afterwards when isFinish is true, and resolves once navigation has been started.
     */
    @ReactMethod
    public void jumpNativePromise(final String link, final boolean isFinish, final ReadableMap detail, final Promise promise) {
        LogUtils.v(TAG, "jumpNative link = " + link);
        // The activity is checked here and again inside the posted runnable, because by the time
        // the delayed task runs the current activity may have changed or gone away.
        if (getCurrentActivity() != null) {
            DelayUtils.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getCurrentActivity();
                    if (activity == null) {
                        promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
                        return;
                    }
                    // Navigation is started from the still-live activity before it is finished, so
                    // the new screen has an activity to launch from.
                    MedRouterHelper.withUrl(link)
                            .queryTarget()
                            .navigation(activity);
                    if (isFinish) {
                        activity.finish();
                    }
                    promise.resolve("jump native success!");
                }
            });
        } else {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
        }
    }

    /**
     * Collects device and client fields into one map: a fixed platform marker, the device model,
     * OS release, SDK level as a string, client type, a fixed version string, device id and both
     * session values.
     */
    @ReactMethod
    public void paramsForWebservicePromise(Promise promise) {
        WritableMap result = Arguments.createMap();
        result.putString("sys_p", "a");
        result.putString("sys_m", Build.MODEL);
        result.putString("sys_v", Build.VERSION.RELEASE);
        result.putString("sys_vc", String.valueOf(Build.VERSION.SDK_INT));
        result.putString("cli_c", RequestManager.getInstance().getClientType());
        result.putString("cli_v", "6.2.2");
        result.putString("sys_d", RequestManager.getInstance().getDeviceId());
        result.putString("sess", MilalioApp.getApplication().getSesstion());
        result.putString("sessName", MilalioApp.getApplication().getUserSession());

        promise.resolve(result);
    }

    /**
     * Copies the current user's profile fields into a map for JavaScript and rejects when
     * AccountUtil has no current user.
     */
    @ReactMethod
    public void userPromise(Promise promise) {
        WritableMap result = Arguments.createMap();

        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
        if (userDetailEntity != null) {
            result.putString("name", userDetailEntity.getName());
            result.putString("sectionName", userDetailEntity.getSectionName());
            result.putString("titleName", userDetailEntity.getTitleName());
            result.putString("hospital", userDetailEntity.getHospital());
            result.putString("avatar", userDetailEntity.getAvatar());
            result.putInt("type", userDetailEntity.getType());
            //性别
            result.putInt("sex", userDetailEntity.getSex());
            // The id is stored with putDouble, so JavaScript receives it as an ordinary number.
            result.putDouble("id", userDetailEntity.getId());
            // 电话号码
            result.putString("phoneNum",userDetailEntity.getUserPhoneNo());
            promise.resolve(result);
        } else {
            promise.reject(new Throwable("current userinfo is null."));
        }
    }

    /**
     * Shares through one of three paths. A single named channel shares directly. A local image is
     * uploaded first and then shown in the share sheet. Any other case opens the share sheet as it
     * is. The promise is settled by the listener, with 0 on completion and -1 on cancel or error.
     */
    @SuppressLint("CheckResult")
    @ReactMethod
    public void showNativeShare(ReadableMap params, final Promise promise) {
        LogUtils.v(TAG, "showNativeShare params = " + params);
        // Without params or an attached activity nothing can be shared, so the call rejects
        // straight away.
        if (params == null || getCurrentActivity() == null) {
            promise.reject(new Throwable(" share failed. "));
            return;
        }

        final String title = params.hasKey("title") ? params.getString("title") : "";
        final String desc = params.hasKey("desc") ? params.getString("desc") : "";
        final String image = params.hasKey("image") ? params.getString("image") : "";
        final String targetUrl = params.hasKey("link") ? params.getString("link") : "";
        final String jumpUrl = params.hasKey("innerLink") ? params.getString("innerLink") : "";
        final String dataType = params.hasKey("dataType") ? params.getString("dataType") : "";
        String extra = params.hasKey("extra") ? params.getString("extra") : "";
        // The channel list is optional; when the key is missing, types stays null below and the
        // share sheet decides which channels to show.
        List<Object> tempTypes = params.hasKey("types") ? params.getArray("types").toArrayList() : null;
        String pageName = params.hasKey("pageName") ? params.getString("pageName") : "";
        // A dataType of "image" gives timespaceType 6; every other value, including an empty one,
        // gives -1.
        final int timeSpaceType = "image".equals(dataType) ? 6 : -1;
        // The same listener serves every share path and is the only place the promise is settled
        // once a share has actually started.
        ShareListener shareListener = new ShareListener(60, "") {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // For data types ShareUtil treats as award types, the base listener handles
                // completion; otherwise a success toast is shown for every platform except SMS.
                if (ShareUtil.isShowAwardType(dataType)) {
                    super.onComplete(platform, i, hashMap);
                } else if (!platform.getName().equals(SmsCustomize.NAME)) {
                    ToastUtils.show(MilalioApp.getApplication(), "分享成功");
                }
                // Completion always resolves 0, whichever branch above ran.
                promise.resolve(0);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // The base handling runs first, then JavaScript gets -1, which is the same value
                // that onError sends.
                super.onCancel(platform, i);
                promise.resolve(-1);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                super.onError(platform, i, throwable);
                promise.resolve(-1);
            }
        };

        // The page name is reported to tracking before any share path is chosen, so it is recorded
        // even when the share later fails.
        TrackManager.getInstance().onResumePage(pageName);

        // Each entry is converted with toString, so non-string values coming from JavaScript
        // become their string form.
        String[] types = null;
        if (tempTypes != null && !tempTypes.isEmpty()) {
            types = new String[tempTypes.size()];
            for (int i = 0; i < tempTypes.size(); i++) {
                types[i] = tempTypes.get(i).toString();
            }
        }
        // Exactly one non-empty channel skips the share sheet and shares straight to that channel;
        // zero or several channels fall through to the sheet paths below.
        if (types != null && types.length == 1 && !TextUtils.isEmpty(types[0])) {
            final String[] finalTypes = types;
            final String finalExtra = extra;
            DelayUtils.post(new Runnable() {
                @Override
                public void run() {

                    // Unknown channel names keep this default, so a value that matches no case
                    // still shares through SixinCustomize.NAME.
                    String channelName = SixinCustomize.NAME;
                    switch (finalTypes[0]) {
                        case "wechat":
                            channelName = Wechat.NAME;
                            break;
                        case "timeline":
                            channelName = WechatMoments.NAME;
                            break;
                        case "sina":
                            channelName = SinaWeibo.NAME;
                            break;
                        case "qq":
                            channelName = QQ.NAME;
                            break;
                        case "milalio":
                            channelName = SixinCustomize.NAME;
                            break;
                        case "sms":
                            channelName = SmsCustomize.NAME;
                            break;
                    }
                    // When a title is given, the shared title is built from a string resource
                    // wrapping it, and the raw title becomes the subtitle; without a title both
                    // stay empty.
                    String shareContentTitle = "", subTitle = "";
                    if (!TextUtils.isEmpty(title)) {
                        shareContentTitle = MilalioApp.getApplication().getString(R.string.details_share_title_extra, title);
                        subTitle = title;
                    }
                    // The same image string is passed as both imageUrl and imagePath, since this
                    // path does not upload local files.
                    ShareSdkHelper.share(channelName, new ShareContentParams.Builder()
                            .title(shareContentTitle)
                            .content(desc)
                            .targetId(AccountUtil.getUserId())
                            .imageUrl(image)
                            .targetUrl(targetUrl)
                            .subtitle(subTitle)
                            .extra(finalExtra)
                            .from(ShareContentParams.FROM_H5)
                            .type(ShareUtil.parseDataType(dataType))
                            .timespaceType(timeSpaceType)
                            .groupName("")
                            .jumpUrl(jumpUrl)
                            .imagePath(image)
                            .build(), shareListener);
                }
            });
        } else if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
            // Only absolute paths starting with "/" and "file" URIs are turned into files; any
            // other non-http value leaves imageFile null and ends in rejection.
            File imageFile = null;
            if (image.startsWith("/"))  {
                imageFile = new File(image);
            } else if (image.startsWith("file")) {
                imageFile = new File(URI.create(image));
            }
            // A missing file rejects at once; an existing one shows a toast first because the
            // upload can take a while.
            if (imageFile != null && imageFile.exists()) {
                ToastUtils.show(getCurrentActivity(), R.string.share_image_creating_tip);
                String localImagePath = imageFile.getAbsolutePath();
                final String finalExtra = extra;
                final String[] finalTypes = types;
                final String finalImage = image;
                // The local file is uploaded to the "media" bucket so the share sheet gets a
                // remote URL instead of a device path.
                QiniuConfig qiniuConfig = new QiniuConfig().setBucket("media").setExtraFile(new FileEntity(0, localImagePath));
                QiniuUploader.upload(qiniuConfig).subscribe(new Consumer<ArrayList<FileEntity>>() {
                    @Override
                    public void accept(ArrayList<FileEntity> fileEntities) throws Exception {
                        // The uploaded URL takes the image slot while the original local string is
                        // still passed as the image path argument.
                        String url = fileEntities.get(0).getFileUrl();
                        ShareUtil.startShare(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager(),
                                title, desc, url,
                                targetUrl, finalExtra, ShareContentParams.FROM_H5,
                                dataType, finalTypes, timeSpaceType, "", jumpUrl, finalImage, shareListener);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // An upload error rejects the promise directly, because the share listener
                        // is never reached on this path.
                        promise.reject(throwable);
                    }
                });
            } else {
                // Reached when the image string is neither an absolute path nor a file URI, or
                // when the file does not exist.
                promise.reject(new Throwable(" share failed. "));
            }
        } else {
            // Covers remote or empty images and any channel list that is not exactly one entry,
            // including a null one; the sheet is opened on a posted task.
            final String finalExtra = extra;
            final String[] finalTypes = types;
            final String finalImage = image;
            DelayUtils.post(new Runnable() {
                @Override
                public void run() {
                    // The current activity is cast to FragmentActivity to reach its fragment
                    // manager, so this path relies on the host activity being one.
                    ShareUtil.startShare(((FragmentActivity) getCurrentActivity()).getSupportFragmentManager(),
                            title, desc, finalImage,
                            targetUrl, finalExtra, ShareContentParams.FROM_H5,
                            dataType, finalTypes, timeSpaceType, "", jumpUrl, finalImage, shareListener);
                }
            });
        }
    }

    /**
     * Resolves an environment number for JavaScript by running a fixed value through the switch
     * below.
     */
    @ReactMethod
    public void webserviceEnvironmentPromise(Promise promise) {
        // Maps the build's environment type to the value expected by JS
        int value = 3;
        // With value set to 3, the switch takes case 3 and the promise always resolves 0; inputs 0
        // and 1 would give 2, 2 would give 3, and anything else 1.
        switch (value) {
            case 0:
            case 1:
                value = 2;
                break;
            case 2:
                value = 3;
                break;
            case 3:
                value = 0;
                break;
            default:
                value = 1;
                break;
        }
        promise.resolve(value);
    }

    /**
     * Shows the text as a toast using the application context, so it works even when no activity
     * is attached.
     */
    @ReactMethod
    public void showToast(String toast) {
        ToastUtils.show(getReactApplicationContext(), toast);
    }

    /**
     * Opens the photo picker allowing up to maxCount photos; the promise is settled later from
     * onActivityResult with an array of file URI strings.
     */
    @ReactMethod
    public void callNativeAlbum(int maxCount, Promise promise) {
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }
        // The promise is stored before launching, so the result listener can find it even if the
        // result comes back quickly.
        mPickerPromise = promise;

        try {
            final PhotoPickerIntent intent = new PhotoPickerIntent(currentActivity);
            intent.setMaxCount(maxCount);
            currentActivity.startActivityForResult(intent, IMAGE_PICKER_REQUEST);
        } catch (Exception e) {
            // If the launch fails, the promise is rejected with E_FAILED_TO_SHOW_PICKER and the
            // field is cleared, so no later result can settle it again.
            mPickerPromise.reject(E_FAILED_TO_SHOW_PICKER, e);
            mPickerPromise = null;
        }
    }

    /**
     * Decodes the image at a file URI, downsampling large files, and resolves with the JPEG bytes
     * as a single-line Base64 string.
     */
    @ReactMethod
    public void loadCompressImage(String param, Promise promise) {
        if (TextUtils.isEmpty(param)) {
            promise.reject(" uri is null", "");
            return;
        }
        Uri uri = Uri.parse(param);
        File file = new File(uri.getPath());

        long size = 0;
        if (file.exists()) {
            size = file.length();
        }
        // A missing file and an empty file both have size 0 and are rejected the same way.
        if (size == 0) {
            promise.reject(new Throwable(" file not found"));
        } else {
            // Counts how many 2 MiB units the file holds; for example, a 9 MiB file gives 9437184
            // / 2097152 = 4.
            long shouldSize = size / (1024 * 1024 * 2);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            if (opt.outWidth <= 0 || opt.outHeight <= 0) {
                promise.reject(new Throwable(" image decode failed"));
                return;
            }
            // 长图片的处理
            int be = 1;
            // Doubles the sample size while halving the count. With a count of 4, be goes to 2 and
            // the count to 2, then be to 4 and the count to 1, leaving be at 4. Files under 4 MiB
            // keep be at 1.
            while (shouldSize > 1) {
                be <<= 1;
                shouldSize >>= 1;
            }

            // Integer division means the height has to be at least four times the width; for
            // example, 1000 by 4200 gives 4 and counts as long.
            boolean isLongBitmap = (opt.outHeight / opt.outWidth) > 3;

            // Long images get half the sample size so their narrow side keeps more detail; in the
            // 9 MiB example, a long image decodes at 2 instead of 4.
            opt.inSampleSize = be > 1 && isLongBitmap ? be >> 1 : be;
            opt.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // NO_WRAP keeps the Base64 output free of line breaks, so JavaScript gets one
            // continuous string.
            Base64OutputStream b64os = new Base64OutputStream(baos, Base64.NO_WRAP);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b64os);
            // closing writes the last buffered Base64 bytes
            try {
                b64os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The resolved text is the encoded JPEG at quality 100 after downsampling.
            promise.resolve(baos.toString());
        }
    }

    /**
     * Opens the photo viewer at the given position over the array's entries, each turned into a
     * string; it does nothing when the array is null or no activity is attached.
     */
    @ReactMethod
    public void showPhotoViewer(ReadableArray array, int position) {
        if (array == null || getCurrentActivity() == null) return;

        ArrayList<Object> list = array.toArrayList();
        List<String> picList = new ArrayList<>(list.size());
        for (Object obj : list) {
            picList.add(obj.toString());
        }

        PhotoViewerActivity.startFromUrls(getCurrentActivity(), picList, position);
    }

    /**
     * Asks for the contacts permission and resolves with an array of phone number strings read
     * from the contacts; denial or an error rejects.
     */
    @ReactMethod
    public void phoneNumberListPromise(final Promise promise) {
        if (getCurrentActivity() == null) {
            promise.reject(new Throwable("currentActivity is null!!!"));
            return;
        }

        // The permission request uses the current activity, so it is started on that activity's UI
        // thread.
        getCurrentActivity().runOnUiThread(new Runnable() {
            @SuppressLint("CheckResult")
            @Override
            public void run() {
                new RxPermissions(getCurrentActivity())
                        .request(Manifest.permission.READ_CONTACTS)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // When permission is granted the numbers are read and sent as a JS
                                // array; when it is denied the user sees a toast asking to enable
                                // it, and the promise rejects.
                                if (aBoolean) {
                                    List<String> phoneNumberList = ContactReader.getInstance().getPhoneNumbers(MilalioApp.getApplication());
                                    promise.resolve(Arguments.fromJavaArgs(phoneNumberList.toArray()));
                                } else {
                                    ToastUtils.show(getCurrentActivity(), "请打开联系人获取权限");
                                    promise.reject(new Throwable("get phonenumber failed!!!"));
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                // An error from the permission stream rejects with the same
                                // message as a denial, so JavaScript cannot tell the two apart.
                                promise.reject(new Throwable("get phonenumber failed!!!"));
                            }
                        });
            }
        });
    }

    /**
     * Resolves the deployment key string held here, and rejects only when that string is empty.
     */
    @ReactMethod
    public void codePushPromise(Promise promise) {
        String key = "YOUR_CODEPUSH_DEPLOYMENT_KEY";
        if (!TextUtils.isEmpty(key)) {
            promise.resolve(key);
        } else {
            promise.reject(new Throwable("get codePush key failed!!!"));
        }
    }

    /**
     * Resolves 1 at once when the user is already logged in; otherwise opens the login screen and
     * leaves the result to onActivityResult.
     */
    @ReactMethod
    public void checkLoginPromise(Promise promise){
        final Activity currentActivity = getCurrentActivity();
        if (currentActivity == null) {
            promise.reject(new Throwable("currentActivity is null!!!"));
            return;
        }
        // Stored before the check so that, if the login screen is opened, its result can find this
        // promise.
        mLoginPromise = promise;
        // The false and null arguments are passed to AccountUtil.checkLogin together with the
        // activity; a true result settles the promise here with 1.
        if (AccountUtil.checkLogin(currentActivity, false, null)){
            promise.resolve(1);
        } else {
            try {
                Intent intent = new Intent(currentActivity, LoginActivity.class);
                currentActivity.startActivityForResult(intent,LOGIN_REQUEST);
            } catch (Exception e){
                e.printStackTrace();
                // A failed launch rejects here, because no activity result will ever arrive for
                // it.
                promise.reject(new Throwable("startActivityForResult failed!!!"));
            }
        }
    }

    /**
     * Resolves 1 when the named resource folder exists or can be unpacked from its zip, and 0 in
     * every other case, including invalid names; it never rejects.
     */
    @ReactMethod
    public void checkResourceDownload(String name, Promise promise) {
        if (TextUtils.isEmpty(name)) {
            LogUtils.i(TAG, "name is not valid!!!");
            promise.resolve(0);
            return;
        }
        // The folder and the zip come from the same name, and both must pass isInResourceDir
        // before either is touched.
        File folder = new File(StorageUtils.getResourceDir() + File.separator + name);
        File zipFile = new File(StorageUtils.getResourceDir(), name + ".zip");
        if (!isInResourceDir(folder) || !isInResourceDir(zipFile)) {
            LogUtils.i(TAG, "name is not valid!!!");
            promise.resolve(0);
            return;
        }

        // An existing folder wins over the zip, so a zip that is already unpacked is not extracted
        // again.
        if (folder.exists() && folder.isDirectory()) {
            LogUtils.v(TAG, "directory exists...");
            // 返回JS1
            promise.resolve(1);
        } else if (zipFile.exists() && zipFile.isFile()){
            LogUtils.v(TAG, "zip file exists...");
            // 解压
            boolean isSuccess = StorageUtils.unzip(zipFile.getAbsolutePath(), folder.getAbsolutePath());
            // The unzip result decides between 1 and 0, and the zip is left in place either way.
            if (isSuccess) {
                promise.resolve(1);
            } else {
                promise.resolve(0);
            }
        } else {
            promise.resolve(0);
        }
    }

    /**
     * Starts a background download of the named zip into the resource directory; it returns
     * nothing to JavaScript and skips the download when the zip is already present.
     */
    @ReactMethod
    public void startDownLoad(String url, String name) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            LogUtils.i(TAG, "name or url is not valid!!!");
            return;
        }
        File zipFile = new File(StorageUtils.getResourceDir(), name + ".zip");
        File folder = new File(StorageUtils.getResourceDir() + File.separator + name);
        if (!isInResourceDir(zipFile) || !isInResourceDir(folder)) {
            LogUtils.i(TAG, "name or url is not valid!!!");
            return;
        }
        // An existing zip file is taken as already downloaded, and no check is made on its
        // contents.
        if (zipFile.exists() && zipFile.isFile()) {
            LogUtils.v(TAG, "zip file exists...");
        } else {
            LogUtils.v(TAG, "start downloading...");
            CompressedFileEntity ftm = new CompressedFileEntity(url, name);
            // The callback is set on the shared downloader before start, so it is in place when
            // this download reports back.
            DownloaderFactory.getCompressedDownloader().setCallback(new CompressedDownloader.CleanupListener());
            DownloaderFactory.getCompressedDownloader().start(url, zipFile.getAbsolutePath(), ftm);
        }
    }

    /**
     * Checks that a file's canonical path lies strictly inside the resource directory. Canonical
     * paths resolve "..", so a name that escapes the directory fails.
     */
    private static boolean isInResourceDir(File file) {
        try {
            // The base is made canonical too, so links or relative parts in the resource directory
            // path do not cause a false mismatch.
            String base = new File(String.valueOf(StorageUtils.getResourceDir())).getCanonicalPath();
            String path = file.getCanonicalPath();
            // Adding a trailing separator stops a sibling such as "/data/res2" from matching the
            // base "/data/res" by prefix alone.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            // With base "/data/res", the name "a" gives "/data/res/a" and passes; "../b" gives
            // "/data/b" and fails. The length test rejects the base directory itself.
            return path.startsWith(prefix) && path.length() > prefix.length();
        } catch (IOException e) {
            // A path that cannot be made canonical is treated as outside the directory.
            return false;
        }
    }

    /**
     * Resolves the first usable fix as a "latitude,longitude" string, such as "39.9,116.4", using
     * the location client owned by the host activity, and asks for permission when needed.
     */
    @ReactMethod
    public void locationPromise(final Promise promise) {
        Activity currentActivity = getCurrentActivity();
        // Only the host React activity type owns a location client, so any other activity, or
        // none, rejects.
        if (currentActivity == null || !(currentActivity instanceof MilalioReactActivity)) {
            promise.reject(new Throwable("get locationPromise failed!!!"));
            return;
        }

        final MilalioReactActivity medActivity = (MilalioReactActivity) currentActivity;
        final LocationClient locationClient = medActivity.getLocationClient();
        if (locationClient == null) {
            promise.reject(new Throwable("get locationPromise failed!!!"));
            return;
        }
        // Permission checks, prompts and the dialog all need the activity, so the whole flow runs
        // on its UI thread.
        medActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both fine and coarse location must already be granted to skip the prompt; if
                // either is missing, both are requested together.
                if (new RxPermissions(medActivity)
                        .isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                        && new RxPermissions(medActivity)
                        .isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // 设置监听
                    locationClient.registerLocationListener(new BDLocationListener() {
                        @Override
                        public void onReceiveLocation(BDLocation bdLocation) {
                            double latitude = bdLocation.getLatitude();
                            double longitude = bdLocation.getLongitude();
                            // The code treats Double.MIN_VALUE in either coordinate as no usable
                            // fix, so the listener keeps waiting and the promise stays pending
                            // until a real fix arrives.
                            if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                                // 停止定位
                                locationClient.stop();
                                // 反注册监听
                                locationClient.unRegisterLocationListener(this);
                                promise.resolve(latitude + "," + longitude);
                            }
                        }
                    });
                    // 开始定位
                    locationClient.start();
                } else {
                    // The combined request emits true only when both permissions are granted, and
                    // only then is the same listener-and-start sequence run as in the branch
                    // above.
                    new RxPermissions(medActivity)
                            .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // 设置监听
                                        locationClient.registerLocationListener(new BDLocationListener() {
                                            @Override
                                            public void onReceiveLocation(BDLocation bdLocation) {
                                                double latitude = bdLocation.getLatitude();
                                                double longitude = bdLocation.getLongitude();
                                                if (latitude != Double.MIN_VALUE && longitude != Double.MIN_VALUE) {
                                                    // 停止定位
                                                    locationClient.stop();
                                                    // 反注册监听
                                                    locationClient.unRegisterLocationListener(this);
                                                    promise.resolve(latitude + "," + longitude);
                                                }
                                            }
                                        });
                                        // 开始定位
                                        locationClient.start();
                                    } else {
                                        // On denial the promise is rejected, and the dialog
                                        // only offers to open the general system settings screen.
                                        promise.reject(new Throwable("get locationPromise failed!!!"));
                                        // The dialog's positive button opens the system settings
                                        // screen, where the user can grant the permission before
                                        // calling this method again.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(medActivity);
                                        builder.setTitle("设置");
                                        builder.setMessage("请到设置中打开定位权限");
                                        builder.setNegativeButton("取消", null);
                                        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                medActivity.startActivity(intent);
                                            }
                                        });
                                        builder.show();
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                    promise.reject(new Throwable("get locationPromise failed!!!"));
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a QR code image for the content and resolves with its file path, reusing a file
     * cached under a name taken from the content's hash code.
     */
    @ReactMethod
    public void generateQrcode(String content, int widthHeight, Promise promise) {
        // The cache name is the hash code plus ".jpg"; for example, content "abc" gives
        // "96354.jpg". A negative hash keeps its minus sign in the name.
        String name = String.valueOf(content.hashCode());
        name = name.concat(".jpg");
        File file = new File(StorageUtils.getImageDir(), name);
        // Only an existing, readable, non-empty file is reused; otherwise the image is built and
        // saved again, overwriting any file with that name.
        if (file.exists() && file.canRead() && file.length() > 0) {
            promise.resolve(file.getAbsolutePath());
            return;
        }
        // The launcher icon is decoded and passed to QrCodeUtils.createQrBitmap along with the
        // content and the requested size.
        int defaultBitmapResId = R.mipmap.ic_launcher;
        Bitmap originBitmap = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), defaultBitmapResId);
        Bitmap qrCode = QrCodeUtils.createQrBitmap(content, originBitmap, widthHeight);
        String qrCodeFilePath = BitmapUtil.saveBitmapToFile(qrCode, file.getAbsolutePath());
        // A null path from saveBitmapToFile means the image was not written, and the promise is
        // rejected with an IOException.
        if (qrCodeFilePath != null) {
            promise.resolve(qrCodeFilePath);
        } else {
            promise.reject("generate qrcode failed", new IOException("io error"));
        }
    }
}
