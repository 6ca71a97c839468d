package net.milalio.milalio.businese.communal.upcase;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.mine.medicalrecord.MyMedicalRecordsActivity;
import net.milalio.milalio.widget.NavigationBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The angel tab of the main screen opens the first-aid station (/angel/rescue); from there the user's
 * medical records show what the API stand-in answers (users/medicalrecords/list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class RescueActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void angelTabOpensTheStationAndItsRecords() throws Exception {
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the start and the login opened
        }
        main.findViewById(R.id.radio_3).performClick();
        Activity station = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(RescueActivity.class, station.getClass());
        assertTrue(shows(station.getWindow().getDecorView(), station.getString(R.string.rescue_title_str)));
        // the station's entry to upload a record stands below the title with its label, and opens the upload
        View upload = station.findViewById(R.id.rescue_up_record);
        assertTrue(upload.isShown() && upload.getHeight() > 0 && shows(upload, "上传病历"));
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        upload.performClick();
        assertEquals(UpCaseRecordActivity.class.getName(), ProgramSteps.nextStarted(5000).getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(station.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        final Activity records = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(MyMedicalRecordsActivity.class, records.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = records.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return shows(root, "腰椎间盘突出术后复查");
            }
        }, 10000));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
