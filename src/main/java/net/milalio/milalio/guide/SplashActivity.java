/*
 * Runs the launch screen: it shows a cached splash campaign image or a default one, starts
 * background setup and config loading, then leaves for the guide, section picker or main screen.
 * The exit hangs on message 4113 on the activity's handler. That message is posted 2000 ms after
 * each onStart and posted at once after some permission results. It is removed in onStop, in
 * goToNextPage and on a campaign click. Tapping the campaign image opens its stored link instead,
 * and the skip button jumps on straight away. The image view's tag carries that link from
 * setupViews to onClick, and splashId carries the campaign id into the tracking events.
 */
package net.milalio.milalio.guide;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.android.volley.toolbox.ImageRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.wbtech.ums.CommonUtil;

import java.text.ParseException;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CommonParams;
import net.milalio.milalio.app.FirstLoadingX5Service;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.common.ActivityHelper;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.data.SplashNavigator;
import net.milalio.milalio.entity.CommonDataEntity;
import net.milalio.milalio.entity.SplashEntity;
import net.milalio.milalio.entity.SplashWrapperEntity;
import net.milalio.milalio.mine.SectionFilterActivity;
import net.milalio.milalio.sharesdk.ShareSdkHelper;
import net.milalio.milalio.util.ActivityNavigator;
import net.milalio.milalio.util.AppInitializer;
import net.milalio.milalio.util.DeviceUtil;
import net.milalio.milalio.util.DialogUtil;
import net.milalio.milalio.util.DistrictService;
import net.milalio.milalio.util.NetworkUtils;
import net.milalio.milalio.util.PermissionHelper;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.ScreenUtil;
import net.milalio.milalio.util.ToastUtil;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * 应用启动界面
 */
public class SplashActivity extends BaseActivity3 implements View.OnClickListener {
    private MilalioImageView splashImage;

    private Button skipButton;

    Gson gson = new Gson();
    /**
     * Stays empty unless a valid cached splash with an image is shown, so the skip and click
     * events otherwise report an empty id.
     */
    private String splashId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            CommonUtil.generateSession(this);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // When an existing instance is only brought to the front, the activity closes at once
        // instead of rebuilding its layout and starting the service again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            splashImage = (MilalioImageView) findViewById(R.id.iv_splash);
            skipButton = (Button) findViewById(R.id.btn_skip);
            setupViews();
            startService(new Intent(getApplicationContext(), FirstLoadingX5Service.class));
        }
    }

    /**
     * 若用户还没登录，则跳转到引导页，否则跳转到首页或用户的选择科室页面
     */
    public void goToNextPage() {
        if (UserManager.isLogin()) {
            // A logged-in user with section id 0 who has never set a section is sent to choose
            // one; either a set flag or a non-zero id leads to the main screen.
            if (UserManager.getCurrentUser().getSectionId() == 0 && (!UserManager.isSectionSet()) ) {
                startActivity(new Intent(SplashActivity.this, SectionFilterActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            }
        } else {
            startActivity(new Intent(SplashActivity.this, GuideActivity.class));
        }
        // Removing the queued 4113 message before finishing keeps the delayed timer from starting
        // a second jump after a skip.
        cancelPendingJump();
        finish();
    }

    /**
     * 初始化页面
     */
    private void setupViews() {
        splashImage.getHierarchy().setPlaceholderImage(R.mipmap.welcome);
        ScreenUtil.registerActivity(this, SplashActivity.class);
        MilalioApp.servicePhone = PreferenceUtil.getString(mContext, "service_phone", getString(R.string.login_auth_show_phone));
        ShareSdkHelper.getInstance(SplashActivity.this);
        // The skip button stays hidden unless the branch below actually shows a campaign image.
        skipButton.setVisibility(View.GONE);
        SplashEntity entity = SplashNavigator.getSplash(SplashActivity.this);
        // An absent or invalid cached campaign is not used: the default drawable is shown and the
        // stored splash is wiped.
        if (entity != null && entity.isValid()) {
            String url = entity.imageUrl;
            if (!TextUtils.isEmpty(url)) {
                splashImage.load(url, ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight());
                skipButton.setVisibility(View.VISIBLE);
                // The tag holds the campaign link, not the image URL; onClick reads it to decide
                // whether a tap navigates.
                splashImage.setTag(entity.url);
                splashId = String.valueOf(entity.id);
                onEvent("splash_display", splashId);
            } else {
                if (!TextUtils.isEmpty(entity.imageUrl)) {
                    loadImage(entity.imageUrl);
                }
                splashImage.setImageUrl(R.drawable.ic_splash_default);
            }
        } else {
            splashImage.setImageLocale(R.drawable.ic_splash_default);
            SplashNavigator.clearSplash(this);
        }
        AppInitializer.init(mContext);
        // Region configs are requested only when a network is available; offline starts skip them.
        if (NetworkUtils.isNetworkAvailable(this)) {
            loadConfigs();
        }
        splashImage.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    private void loadImage(String url) {
        // A max width and height of 0 let Volley keep the full decoded size, and RGB_565 stores 2
        // bytes per pixel instead of the 4 of ARGB_8888.
        ImageRequest imageRequest = new ImageRequest(
                url,
                new SplashImageListener(SplashActivity.this),
                0, 0, Bitmap.Config.RGB_565, new SplashImageErrorListener(SplashActivity.this));
        CommonParams.getInstance().getRequestQueue().add(imageRequest);
    }

    /**
     * 保存最新的闪屏配置并预加载图片，没有有效配置时清除
     */
    private void handleCommonData(CommonDataEntity entity) {
        SplashWrapperEntity splashWrapperEntity = entity.getSplashWrapperEntity();
        if (splashWrapperEntity != null) {
            List<SplashEntity> splashEntityList = splashWrapperEntity.splashEntityList;
            if (splashEntityList != null && splashEntityList.size() > 0) {
                // The last list entry is treated as the newest. With three entries, index 2 is
                // saved and its image requested, and any null, empty or invalid case clears the
                // stored splash so setupViews falls back to the default image.
                SplashEntity latestEntity = splashEntityList.get(splashEntityList.size() - 1);
                if (latestEntity != null && latestEntity.isValid()) {
                    SplashNavigator.saveSplash(this, latestEntity);
                    loadImage(latestEntity.imageUrl);
                } else {
                    SplashNavigator.clearSplash(this);
                }
            } else {
                SplashNavigator.clearSplash(this);
            }
        } else {
            SplashNavigator.clearSplash(this);
        }
    }

    /**
     * Loads configs
     */
    private void loadConfigs() {
        // The three region requests go out back to back without waiting on each other, and each
        // reports to its own callback, so the order in which they complete is not fixed.
        CommonParams.getInstance().loadProvinces(DistrictService.getInstance()
                .buildProvinceRequest(getApplicationContext()), new FirstConfigCallback(SplashActivity.this));

        CommonParams.getInstance().loadCities(DistrictService.getInstance()
                .buildCityRequest(getApplicationContext()), new SecondConfigCallback(SplashActivity.this));

        CommonParams.getInstance().loadDistricts(DistrictService.getInstance()
                .buildDistrictRequest(getApplicationContext()), new ThirdConfigCallback(SplashActivity.this));
    }

    /**
     * Built for this activity; its 4113 message is the pending jump that onStart schedules and the
     * other paths cancel.
     */
    private final ActivityHelper handler = new ActivityHelper(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties Fresco's in-memory image caches once the splash screen is destroyed, freeing
        // decoded images such as the full-screen splash.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission request runs alongside the timer; the 2000 ms jump below is posted
        // whether or not a request was made.
        if (PermissionHelper.needsPermission(this)) {
            PermissionHelper.requestPermission(this);
        }
        // Because onStop removes this message, coming back to the screen restarts the full 2000 ms
        // wait.
        Message msg = handler.obtainMessage(4113);
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cancelPendingJump();
    }

    /**
     * 取消未处理的跳转到下一个页面的消息
     */
    private void cancelPendingJump() {
        if (handler.hasMessages(4113)) {
            handler.removeMessages(4113);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the splash cannot be closed before it routes the user onward.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // Request code 3 goes on even after a denial, showing a toast first; the jump is
                // then posted immediately instead of after the delay.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.showToast(mContext, R.string.save_local_toast);
                }
                Message msg = handler.obtainMessage(4113);
                handler.sendMessage(msg);
                break;
            case 4:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // After a grant the helper is asked again, and only a true result posts the
                    // jump now; a denial shows the permission tip dialog instead. msg here is the
                    // variable declared in case 3, because the switch body is one scope.
                    if (PermissionHelper.requestPermission(this)) {
                        msg = handler.obtainMessage(4113);
                        handler.sendMessage(msg);
                    }
                } else {
                    DialogUtil.showPermissionTip(this, getString(R.string.permission_tip), true);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_splash:
                // With no campaign the tag is null, so tapping the image does nothing and the
                // timer still decides when to leave.
                if (splashImage.getTag() != null) {
                    String url = String.valueOf(splashImage.getTag());
                    if (!TextUtils.isEmpty(url)) {
                        onEvent("splash_click", splashId);
                        // Opens the campaign link with type 2 and an empty second argument, then
                        // cancels the pending jump so the timer cannot open another screen on top.
                        ActivityNavigator.navigate(SplashActivity.this,
                                2, "", url);
                        cancelPendingJump();
                        finish();
                    }
                }
                break;
            case R.id.btn_skip:
                // Skip logs the campaign id, which is empty when no campaign was shown, and then
                // leaves at once.
                onEvent("splash_skip", splashId);
                goToNextPage();
                break;
        }
    }
}
