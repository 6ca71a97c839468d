package net.milalio.milalio.businese.mine.infomanage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The avatar, changed on the profile screen (/me/update): the photo picked in the system's picker goes to
 * the stand-in's file storage, the profile update sends the stored file's URL as the avatar, and the mine
 * tab shows it after saving; the sex picked in its sheet is shown and sent as the sex; a changed phone, age and
 * intro stay after the user is read again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class InfoBaseFragment2Test {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void pickedAvatarIsSavedAndShowsOnTheMineTab() throws Exception {
        ProgramSteps.startLoggedIn();
        final AppCompatActivity profile = (AppCompatActivity) ProgramSteps.open(ProgramSteps.openUrl("/me/update"));
        assertEquals(InfoManageActivity.class, profile.getClass());
        String log;
        // a changed phone, age (the birth date picked) and intro (the academic tab's, saved on its own page)
        ((TextView) profile.findViewById(R.id.m_edit_phone)).setText("13911112222");
        profile.findViewById(R.id.m_lin_age).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("SlideDateTimePicker");
        ((android.app.AlertDialog) picker.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String age = ((TextView) profile.findViewById(R.id.m_text_age)).getText().toString();
        profile.findViewById(R.id.ac_intro).performClick();
        final Activity intro = ProgramSteps.open(shadowOf(profile).getNextStartedActivityForResult().intent);
        ((TextView) intro.findViewById(R.id.tv_edit_intro)).setText("专注运动医学与关节镜手术");
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((net.milalio.milalio.common.BaseActivity) intro).getNavigationBar().getRightButtonLayout().performClick();
        // the intro's page closes once saved
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return intro.isFinishing();
            }
        }, 10000));
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            profile.findViewById(R.id.m_lin_head).performClick();
            Gallery.pick(profile, Gallery.photo("portrait", Color.GREEN));
            // the screen keeps the uploaded avatar's URL for the update once the upload is done
            final Map<?, ?> params = submitParams(profile);
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return params.containsKey("avatar");
                }
            }, 10000));
            // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            profile.findViewById(R.id.btn_submit).performClick();
            // the profile closes once saved
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return profile.isFinishing();
                }
            }, 10000));
            log = printed.text();
        }
        Matcher upload = Pattern.compile("\\[upload\\] key=(\\S+)").matcher(log);
        assertTrue(upload.find());
        Matcher update = Pattern.compile("\\[api\\] \\w+ /rest/v1/users/doctors/update .*").matcher(log);
        assertTrue(update.find());
        assertTrue(update.group(), update.group().contains("avatar=http://127.0.0.1:"
                + System.getProperty("milalio.server.port", "8090") + "/" + upload.group(1)));
        // the mine tab shows the saved avatar
        final Activity main = ProgramSteps.open(ProgramSteps.openUrl("/me"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) main.findViewById(R.id.iv_mime_main_avatar)).getDrawable() != null;
            }
        }, 10000));
        // the phone, age and intro stay after the user is read again
        final Activity again = ProgramSteps.open(ProgramSteps.openUrl("/me/update"));
        assertEquals("13911112222", ((TextView) again.findViewById(R.id.m_edit_phone)).getText().toString());
        assertEquals(age, ((TextView) again.findViewById(R.id.m_text_age)).getText().toString());
        again.findViewById(R.id.ac_intro).performClick();
        Activity introAgain = ProgramSteps.open(shadowOf(again).getNextStartedActivityForResult().intent);
        assertEquals("专注运动医学与关节镜手术", ((TextView) introAgain.findViewById(R.id.tv_edit_intro)).getText().toString());
        // the sample's number goes back, as the other tests sign in with it
        ((TextView) again.findViewById(R.id.m_edit_phone)).setText(AppHost.PHONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        again.findViewById(R.id.btn_submit).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        }, 10000));
    }

    @Test
    public void pickedSexIsSubmittedAsTheSex() throws Exception {
        ProgramSteps.startLoggedIn();
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final AppCompatActivity profile = (AppCompatActivity) ProgramSteps.open(ProgramSteps.openUrl("/me/update"));
            assertEquals(InfoManageActivity.class, profile.getClass());
            profile.findViewById(R.id.m_lin_sex).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View female = null;
            for (Fragment fragment : profile.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    View sheet = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
                    female = find(sheet, profile.getString(R.string.sex_femail));
                }
            }
            assertNotNull(female);
            while (!female.hasOnClickListeners()) {
                female = (View) female.getParent();
            }
            female.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(profile.getString(R.string.sex_femail), ((TextView) profile.findViewById(R.id.m_text_sex)).getText().toString());
            // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            profile.findViewById(R.id.btn_submit).performClick();
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/users/doctors/update", "sex=2") != null;
                }
            }, 10000));
            assertNull(printed.request("POST /rest/v1/users/doctors/update", "name=2"));
        }
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The map of changed fields that the profile's base-info tab sends with the update. */
    private static Map<?, ?> submitParams(Activity profile) throws Exception {
        for (Fragment fragment : ((FragmentActivity) profile).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InfoBaseFragment2) {
                Field params = InfoBaseFragment2.class.getDeclaredField("params");
                params.setAccessible(true);
                return (Map<?, ?>) params.get(fragment);
            }
        }
        throw new AssertionError("no base-info tab");
    }
}
