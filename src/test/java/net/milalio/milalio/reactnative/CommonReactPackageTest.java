/*
 * Builds the native modules that CommonReactPackage hands to React Native and indexes them by
 * getName. Tests call module methods directly with promises whose results land in the answers
 * list. ShadowArguments makes Arguments.createMap return a JavaOnlyMap so maps can be built on the
 * JVM, and instrumentedPackages lets Robolectric apply that shadow inside the bridge package.
 * createModules runs before each test, giving it a new context, activity and module map, while
 * answers is a field of the test instance.
 */
package net.milalio.milalio.reactnative;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.reactnative.modules.CommonRTCModule;
import net.milalio.milalio.reactnative.modules.ReactNotificationModule;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.SpUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's React Native modules, created through CommonReactPackage as React Native's host does and
 * called with a promise as the bridge would (the native bridge itself can't load on the JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ProgramStart.ShadowSoLoader.class, CommonReactPackageTest.ShadowArguments.class},
        instrumentedPackages = "com.facebook.react.bridge")
public class CommonReactPackageTest {
    /** The host's part: React Native's maps live in its native library, which can't load on the JVM. */
    @Implements(Arguments.class)
    public static class ShadowArguments {
        /**
         * Every map a module creates through Arguments becomes a JavaOnlyMap, which userPromise's
         * answer is then read from as a ReadableMap.
         */
        @Implementation
        public static WritableMap createMap() {
            return new JavaOnlyMap();
        }
    }


    // Holds one entry per settled promise in call order: the resolved value, or the whole argument
    // array on reject. Tests index into it by that order.
    private final List<Object> answers = new ArrayList<>();
    private Application app;
    private Activity screen;
    private Map<String, NativeModule> modules;

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    @Before
    public void createModules() {
        app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Resuming the context with the built activity gives the modules a current activity. The
        // login check starts its screen for result from that activity.
        context.onHostResume(screen);
        modules = new HashMap<>();
        // Modules are keyed by getName, the names scripts use to reach them. Two modules with the
        // same name would leave only the later one.
        for (NativeModule module : new CommonReactPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
    }

    @Test
    public void loginCheckOpensLoginForAVisitorAndAnswersOneWhenLoggedIn() {
        CommonRTCModule rn = (CommonRTCModule) modules.get("RNNativeModule");
        logIn(AccountUtil.UserType.NEW_VISITOR.getCode());
        // For a visitor, the login screen is started for result from screen and the promise stays
        // unsettled, so answers remains empty.
        rn.checkLoginPromise(promise());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertTrue(answers.isEmpty());

        logIn(AccountUtil.UserType.REGISTER_PHONE_EMAIL.getCode());
        // The session is saved before fetchSession so that call resolves with it. The answers then
        // hold the session at index 0 and the login check's 1 at index 1.
        AccountUtil.saveSession(app, "session-7", "session-7");
        rn.fetchSession(promise());
        rn.checkLoginPromise(promise());
        assertEquals("session-7", answers.get(0));
        assertEquals(1, answers.get(1));
    }

    @Test
    public void userPromiseAnswersTheCurrentUser() {
        CommonRTCModule rn = (CommonRTCModule) modules.get("RNNativeModule");
        UserDetailEntity user = new UserDetailEntity();
        user.setId(7);
        user.setName("李医生");
        MilalioApp.getApplication().setCurrentUser(user);
        rn.userPromise(promise());
        assertEquals("李医生", ((ReadableMap) answers.get(0)).getString("name"));
        // The id is read back as a double, compared with delta 0, so it must be exactly 7.
        assertEquals(7.0, ((ReadableMap) answers.get(0)).getDouble("id"), 0);
    }

    /** A promise as the bridge hands one to each call; what it is resolved or rejected with goes to answers. */
    private PromiseImpl promise() {
        // The first lambda handles resolve and keeps the value in args[0]. The second handles
        // reject and keeps the whole args array.
        return new PromiseImpl(args -> answers.add(args[0]), args -> answers.add(args));
    }

    private void logIn(int userType) {
        UserDetailEntity user = new UserDetailEntity();
        // Only the user type is set, since the type is all that the login check test varies.
        user.setType(userType);
        MilalioApp.getApplication().setCurrentUser(user);
    }

    @Test
    public void taskCenterNotificationStoresTheVersion() {
        ReactNotificationModule notifications = (ReactNotificationModule) modules.get("RNNotifcationModule");
        // Idling the main looper runs anything postNotification posted there before the stored
        // version is read.
        notifications.postNotification(7, JavaOnlyMap.of("version", "3.1"));
        ShadowLooper.idleMainLooper();
        assertEquals("3.1", SpUtils.getString(app, "key_task_version_name"));
    }
}
