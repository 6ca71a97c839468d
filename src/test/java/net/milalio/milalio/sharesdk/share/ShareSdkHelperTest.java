/*
 * Calls ShareSdkHelper.share for WeChat with one fixed post and records every listener callback as
 * a string in a list, so each test checks the whole sequence of callbacks in one assertion. When
 * the WeChat package is installed in Robolectric's package manager, the test expects a single
 * completion and a started activity aimed at that package. When nothing is installed, the single
 * report must be an error carrying the app's share_no_wechat text.
 */
package net.milalio.milalio.sharesdk.share;

import android.content.Intent;
import android.content.pm.PackageInfo;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A share to WeChat reports back through the app's listener: done when WeChat is installed, an error when not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ShareSdkHelperTest {
    /**
     * JUnit creates a new instance of the class for each test method, so each test starts with an
     * empty list.
     */
    private final List<String> reports = new ArrayList<>();
    private final PlatformActionListener listener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
            reports.add("complete");
        }

        @Override
        public void onError(Platform platform, int action, Throwable error) {
            reports.add("error: " + error.getMessage());
        }

        @Override
        public void onCancel(Platform platform, int action) {
            reports.add("cancel");
        }
    };
    private ShareContentParams params;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    @Before
    public void caseToShare() {
        // Rebuilt before each test. The content and target URL set here reappear, joined by one
        // space, in the first test's expected intent text.
        params = new ShareContentParams();
        params.setType(ShareType.TYPE_POST);
        params.setTitle("病例分享");
        params.setContent("一例罕见病例");
        params.setTargetUrl("http://127.0.0.1/casem/1");
    }

    @Test
    public void shareToInstalledWechatCompletes() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ShareSdkHelper.share(Wechat.NAME, params, listener);
        // This is checked right after share returns, so the listener must have been called
        // synchronously and exactly once.
        assertEquals("[complete]", reports.toString());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        assertEquals("一例罕见病例 http://127.0.0.1/casem/1", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareWithoutWechatReportsAnError() {
        ShareSdkHelper.share(Wechat.NAME, params, listener);
        // The error's message must equal the app's share_no_wechat string, not some other wording.
        assertEquals("[error: " + RuntimeEnvironment.getApplication().getString(R.string.share_no_wechat) + "]", reports.toString());
    }
}
