package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.utils.AccountUtil;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Steps the message jobs share: the signed-in main screen on its message tab, finding and waiting for texts. */
public final class MsgSteps {

    private MsgSteps() {
    }

    /** The program started and signed in with the sample account, its main screen showing the message tab. */
    static FragmentActivity messageTab() throws Exception {
        FragmentActivity main = (FragmentActivity) ProgramSteps.startUntil(MainActivity.class);
        AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !AccountUtil.isNewVisitor();
            }
        }, 10000);
        // the login's work on the main thread (the user's own message store among it) follows his details; the user
        // looks at the screen a moment before tapping
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already followed
        }
        main.findViewById(R.id.radio_4).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 300);
        return main;
    }

    /** The message tab's own view. */
    static View tabView(FragmentActivity main) {
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.radio_4));
        return tab.getView();
    }

    /** Waits until a shown text view under root has the text; that view, or null. */
    static TextView waitFor(final View root, final String text) throws Exception {
        final TextView[] found = new TextView[1];
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(root);
                found[0] = find(root, text);
                return found[0] != null;
            }
        }, 10000);
        return found[0];
    }

    /** Waits until a shown text view under root contains the text. */
    public static boolean waitShows(final View root, final String text) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(root);
                return ProgramSteps.shows(root, text);
            }
        }, 10000);
    }

    /** The next screen the program starts, created and shown; fails when none of that type starts. */
    static Activity next(Class<? extends Activity> type) throws Exception {
        Intent intent = ProgramSteps.nextStarted(10000);
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = ProgramSteps.nextStarted(10000);
        }
        if (intent == null) {
            throw new AssertionError(type.getSimpleName() + " was not started");
        }
        return ProgramSteps.open(intent);
    }

    /** The shown text view whose text is exactly the text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view at or above view that takes clicks. */
    static View clickable(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
