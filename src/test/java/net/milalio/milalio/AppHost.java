package net.milalio.milalio;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.liulishuo.filedownloader.services.FileDownloadService;

import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.stubserver.ApiStubServer;
import net.milalio.stubserver.im.ImStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the host gives the app under Robolectric: the API and IM stand-ins on this machine (started
 * once per JVM, as they bind fixed ports), the http.agent property and the permissions the user allows.
 */
public final class AppHost {
    /** The stand-in's sample account (stubs/apidata/rest/v1/user/login.json and verify/code/login.json). */
    public static final String PHONE = "13800000000", PASSWORD = "milalio123", SMS_CODE = "123456", NAME = "李医生";

    private AppHost() {
    }

    public static synchronized void startServers() throws Exception {
        // set by Android's runtime, which the JVM under Robolectric is not
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // a JVM-wide mark, as each Robolectric sandbox loads this class anew
        if (System.getProperty("milalio.stubs.started") == null) {
            new ApiStubServer(Integer.getInteger("milalio.server.port", 8090), new File("stubs/apidata")).start();
            new ImStubServer(Integer.getInteger("milalio.im.port", 3014)).start();
            System.setProperty("milalio.stubs.started", "true");
        }
    }

    /** The user allows everything the app asks for. */
    public static void grantPermissions() throws Exception {
        android.content.pm.PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
    }

    /**
     * What Android gives an app and Robolectric doesn't unless told: a bind to one of FileDownloader's services
     * (the manifest's SharedMainProcessService and SeparateProcessService) connects with the binder that the
     * service hands out, and the app's storage (internal and external) has free space (4 GB, half of it free).
     */
    public static void startDevice() {
        Application app = RuntimeEnvironment.getApplication();
        for (Class<? extends Service> type : Arrays.asList(FileDownloadService.SharedMainProcessService.class,
                FileDownloadService.SeparateProcessService.class)) {
            Intent bind = new Intent(app, type);
            IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), binder);
        }
        for (File dir : new File[]{app.getFilesDir().getParentFile(), Environment.getExternalStorageDirectory()}) {
            ShadowStatFs.registerStats(dir, 1 << 20, 1 << 19, 1 << 19);
        }
    }

    /** Runs the main looper until the condition holds (answers come from the server's threads). */
    public static boolean idleUntil(Callable<Boolean> condition, long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean holds = condition.call();
            if (holds || System.currentTimeMillis() > end) {
                return holds;
            }
            Thread.sleep(50);
        }
    }

    /**
     * Logs in on the app's login screen, by SMS code (switching the screen's mode) or by password, and
     * waits for the screen to close with the user saved (the app saves it on a worker thread) or to show a message.
     */
    public static LoginActivity login(boolean bySmsCode, String phone, String secret) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the user looks at the screen a moment before tapping (the screen drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (bySmsCode) {
            // the app keeps its last tap time in a static; Robolectric restarts the clock for each test
            java.lang.reflect.Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0L);
            login.findViewById(R.id.switch_loginmode_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ((EditText) login.findViewById(R.id.account_editview)).setText(phone);
        ((EditText) login.findViewById(R.id.password_editview)).setText(secret);
        View button = login.findViewById(R.id.btn_login);
        button.performClick();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing() && !AccountUtil.isNewVisitor() || ShadowToast.getLatestToast() != null;
            }
        }, 10000);
        return login;
    }
}
