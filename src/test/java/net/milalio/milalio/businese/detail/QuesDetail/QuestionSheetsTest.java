/*
 * Checks QuestionActivity's bottom sheets on a 360x640 dp screen, so each sheet's rows must get a
 * nonzero size in layout, not just exist. Every test opens question 201 through
 * ProgramSteps.openUrl, waits until a known comment is shown, then taps and idles the main looper
 * so the DialogFragment's commit runs before the sheet is looked up by its tag. A closed sheet is
 * accepted as either still removing or no longer added, since right after dismissal it can be in
 * either state. The @After cancels every queued request so late answers do not reach the next
 * test.
 */
package net.milalio.milalio.businese.detail.QuesDetail;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.widget.RefreshView;

import org.junit.After;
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
 * On a phone's screen, a question's sheets show the rows a user taps: tapping a comment opens its
 * action sheet (reply, cancel), the share sheet's copy-link entry copies the question's link, and its
 * 取消 closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class QuestionSheetsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The process would end with the test; the app's request queue outlives it here, so answers still due are dropped. */
    @After
    public void dropAnswersStillDue() {
        // The filter returns true for every request, so cancelAll drops everything still waiting
        // in the app's queue.
        RequestManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    private static Activity openQuestion() throws Exception {
        ProgramSteps.startLoggedIn();
        // openUrl is given only the path; questionId 201 decides which comment text the wait below
        // expects.
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/question/item?questionId=201"));
        // the stand-in's comment (stubs/apidata/rest/v1/question/answer/with/comment/list.json)
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(detail.getWindow().getDecorView(), "建议口服补钾并复查血钾");
            }
        }, 10000));
        // the user looks at the screen a moment before tapping
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return detail;
    }

    @Test
    public void tappedCommentOpensItsActionSheet() throws Exception {
        Activity detail = openQuestion();
        ListView list = ((RefreshView) detail.findViewById(R.id.refreshview)).getListView();
        // Child index and adapter position are both 1; they point at the same row only while the
        // first visible position is 0, as it is right after opening.
        View row = list.getChildAt(1);
        // performItemClick hands the list's item-click listener the same view, position and id a
        // real touch would.
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        // A null here, failing with a cast or on getView, means the tap opened no sheet under
        // rich_bottom_dialog.
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("rich_bottom_dialog");
        ViewGroup rows = (ViewGroup) sheet.getView();
        // Exactly two rows, reply first and cancel second; a row added to the sheet would fail
        // this count.
        assertEquals(2, rows.getChildCount());
        View reply = rows.getChildAt(0);
        View cancel = rows.getChildAt(1);
        // Height above zero shows the row was laid out with a real size on this screen, not just
        // attached.
        assertTrue(reply.isShown() && reply.getHeight() > 0 && ProgramSteps.shows(reply, detail.getString(R.string.reply)));
        assertTrue(cancel.isShown() && cancel.getHeight() > 0 && ProgramSteps.shows(cancel, detail.getString(R.string.cancel)));
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Either state counts as closed, since dismissal may still be in progress right after the
        // idle.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }

    @Test
    public void shareSheetCopiesTheLink() throws Exception {
        Activity detail = openQuestion();
        detail.findViewById(R.id.bottom_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("share");
        View copy = sheet.getView().findViewById(R.id.ll_copy_h5);
        View refresh = sheet.getView().findViewById(R.id.ll_refresh);
        // Copy and refresh must both be shown with real size and their labels, so the sheet's grid
        // was laid out at this width.
        assertTrue(copy.isShown() && copy.getWidth() > 0 && copy.getHeight() > 0 && ProgramSteps.shows(copy, "复制链接"));
        assertTrue(refresh.isShown() && refresh.getWidth() > 0 && ProgramSteps.shows(refresh, "刷新"));
        copy.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the link's end is checked: it must finish with the question's id, /201, whatever
        // comes before it.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/201"));
    }

    @Test
    public void shareSheetClosesWithCancel() throws Exception {
        Activity detail = openQuestion();
        detail.findViewById(R.id.bottom_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("share");
        View cancel = sheet.getView().findViewById(R.id.tv_cancle);
        assertTrue(cancel.isShown() && cancel.getHeight() > 0 && ProgramSteps.shows(cancel, detail.getString(R.string.cancel)));
        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Same closing check as the action sheet: removing or no longer added.
        assertTrue(sheet.isRemoving() || !sheet.isAdded());
    }
}
