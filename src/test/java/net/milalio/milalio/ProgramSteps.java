package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import net.milalio.milalio.businese.guide.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Follows the screens the program starts, as the system would open them. */
public final class ProgramSteps {

    private ProgramSteps() {
    }

    /** Runs the main looper until the program starts an activity; null when none starts within the wait. */
    public static Intent nextStarted(long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Creates and shows the activity an intent names. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the launcher (the user allowing what it asks for) and follows its screens until the given one opens. */
    public static Activity startUntil(Class<? extends Activity> screen) throws Exception {
        AppHost.grantPermissions();
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5 && !screen.isInstance(current); i++) {
            Intent next = nextStarted(15000);
            if (next == null) {
                break;
            }
            current = open(next);
        }
        return current;
    }

    /** Starts the program, logs in with the stand-in's sample account, and forgets the screens started so far. */
    public static void startLoggedIn() throws Exception {
        startUntil(net.milalio.milalio.businese.guide.MainActivity.class);
        AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !net.milalio.milalio.utils.AccountUtil.isNewVisitor();
            }
        }, 10000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already followed
        }
    }
}
