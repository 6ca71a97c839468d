/*
 * Routes each launch or new intent. A deep link with data from a new visitor goes to
 * LoginActivity. Otherwise the target url comes from the "noticeJumpUrl" extra, falling back to
 * the intent's data URI, is resolved by MedRouterHelper, and the activity then finishes.
 */
package net.milalio.milalio.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;

public class StartAppActivity extends BaseActivity {

    private Intent launchIntent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        routeStartup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes routeStartup read the new extras and data instead of
        // those from the first launch.
        setIntent(intent);
        routeStartup();
    }

    private void routeStartup() {
        //非活跃状态用户强制跳转到登录界面
        if (getIntent().getData() != null && AccountUtil.isNewVisitor()) {
            ActivityNavigator.launch(this, LoginActivity.class);
        } else {
            String url = getIntent().getStringExtra("noticeJumpUrl");
            if (TextUtils.isEmpty(url)) {
                if (getIntent().getData() != null) {
                    url = getIntent().getData().toString();
                }
            }
            MedRouterHelper.withUrl(url).queryTarget().navigation(this);
            finish();
        }
    }
}
