/*
 * Drives the signed-in program from its main screen to the first-aid station and on from there,
 * with the servers started once for the class. openStation is the shared opening: it signs in,
 * waits for the account to be saved, empties the queue of screens opened so far, taps the angel
 * tab and returns the station ready for a tap. One test follows the station's navigation bar to
 * the medical records list. The other fills in a case record, runs the upload service by hand and
 * reads the captured console for the uploads and the posted request.
 */
package net.milalio.milalio.businese.communal.upcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.mine.medicalrecord.MyMedicalRecordsActivity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.NavigationBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The angel tab of the main screen opens the first-aid station (/angel/rescue); from there the user's
 * medical records show what the API stand-in answers (users/medicalrecords/list), and a case record with
 * its photos is uploaded and posted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class RescueActivityTest {
    /**
     * Typed into the record's title field, then looked for as title=<this> in the logged
     * questions/add request.
     */
    private static final String RECORD_TITLE = "车祸伤现场急救记录";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** From the program's start, signed in: the angel tab opens the first-aid station. */
    private static Activity openStation() throws Exception {
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        // login returns the login screen, which must be finishing once the sign-in went through.
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        // the signed-in user is saved once the login's answer is read
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled until the account no longer counts as a new visitor, so the steps below
                // run as the saved user.
                return !AccountUtil.isNewVisitor();
            }
        }, 10000));
        // Drains every started activity recorded so far, so the next nextStarted call returns the
        // screen the tab opens rather than one left over from the start or the login.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the start and the login opened
        }
        main.findViewById(R.id.radio_3).performClick();
        // The station's class is checked first, then its title, which shows only finds on a shown
        // TextView.
        Activity station = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(RescueActivity.class, station.getClass());
        assertTrue(shows(station.getWindow().getDecorView(), station.getString(R.string.rescue_title_str)));
        // the station's entry to upload a record stands below the title with its label, and opens the upload
        View upload = station.findViewById(R.id.rescue_up_record);
        assertTrue(upload.isShown() && upload.getHeight() > 0 && shows(upload, "上传病历"));
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return station;
    }

    @Test
    public void angelTabOpensTheStationAndItsRecords() throws Exception {
        Activity station = openStation();
        // Tapping the upload entry starts UpCaseRecordActivity; only its intent is checked, and
        // that screen is never built here.
        station.findViewById(R.id.rescue_up_record).performClick();
        assertEquals(UpCaseRecordActivity.class.getName(), ProgramSteps.nextStarted(5000).getComponent().getClassName());
        // Another second passes before the next tap, for the same dropped-tap rule as in
        // openStation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The right button of the station's navigation bar leads to the user's medical records.
        find(station.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        final Activity records = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(MyMedicalRecordsActivity.class, records.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = records.getWindow().getDecorView();
                // The tree is laid out again on each poll before it is searched, since the record
                // rows can arrive after the screen opens.
                ProgramSteps.layout(root);
                return shows(root, "腰椎间盘突出术后复查");
            }
        }, 10000));
    }

    @Test
    public void caseRecordIsPostedWithItsPhotos() throws Exception {
        Activity station = openStation();
        String log;
        // Everything printed while this block is open is captured, so the log must be read before
        // the copy closes.
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            station.findViewById(R.id.rescue_up_record).performClick();
            Activity record = ProgramSteps.open(ProgramSteps.nextStarted(5000));
            assertEquals(UpCaseRecordActivity.class, record.getClass());
            // the screen opens the photo picker at once
            Gallery.pick(record, Gallery.photo("record-page-1", Color.WHITE), Gallery.photo("record-page-2", Color.GRAY));
            ((EditText) record.findViewById(R.id.case_record_title)).setText(RECORD_TITLE);
            // The idle second keeps the submit tap from being dropped as too fast; the bar's right
            // button then submits the record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            find(record.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
            Intent upload;
            // Started services are taken off the queue until the upload service's intent comes up;
            // any service started before it is skipped.
            do {
                upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
            // Robolectric only records started services, so the service is created here and handed
            // the intent with no flags and start id 1.
            Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
            final String done = record.getString(R.string.case_or_post_upload_succ, record.getString(R.string.case_record_str));
            // The latest toast's own layout is searched for its tip, whose text must equal the
            // success string filled in with the case record's name.
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    View banner = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
                    TextView tip = banner == null ? null : (TextView) banner.findViewById(R.id.tv_uploading_tip);
                    return tip != null && done.contentEquals(tip.getText());
                }
            }, 10000));
            log = printed.text();
        }
        // both photos went to the file storage, and the record was posted with the typed title and their two file ids
        Matcher uploads = Pattern.compile("\\[upload\\] key=").matcher(log);
        int count = 0;
        while (uploads.find()) {
            count++;
        }
        assertEquals(2, count);
        // Without DOTALL, .* stops at the line end, so the group is the single logged
        // questions/add request line.
        Matcher post = Pattern.compile("\\[api\\] \\w+ /rest/v1/questions/add .*").matcher(log);
        assertTrue(post.find());
        assertTrue(post.group(), post.group().contains("title=" + RECORD_TITLE));
        // The two file ids appear as a bracketed pair such as =[12,13]; a single id or none fails
        // the match.
        assertTrue(post.group(), Pattern.compile("=\\[\\d+,\\d+\\]").matcher(post.group()).find());
    }

    /**
     * Depth-first search, the view itself first and then its children in order; returns the first
     * view of the type, or null when the tree holds none.
     */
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

    /**
     * True when a shown TextView at or under the view has exactly this text; a hidden view or a
     * partial match does not count.
     */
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
