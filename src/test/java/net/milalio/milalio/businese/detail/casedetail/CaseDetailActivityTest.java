/*
 * Exercises CaseDetailActivity for case 101 under Robolectric on a 360x640 dp screen, against
 * servers AppHost starts once for the class. Most tests open the case through ProgramSteps.openUrl
 * and poll with AppHost.idleUntil until expected text is shown, since the case, its comments and
 * its selected comments arrive through separate network answers. Some tests reach private state by
 * reflection: caseDetailCallback to feed a hand-built answer, and replyAdapter's list to watch
 * votes. ConsoleCopy captures printed request lines so a reply can be checked for its target user
 * and content. showsWhenCaseOpensAgain and openCase are shared steps reused across tests.
 */
package net.milalio.milalio.businese.detail.casedetail;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.businese.home.PublishCommentActivity;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.RewardSummaryEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.utils.TypeUtils;
import net.milalio.milalio.widget.RefreshView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A case opened from its app URL shows its title and sections from the API stand-in, and its share button; its
 * comment list shows its comments and, when they load again, one posted there; a reply to one of its comments goes out
 * as a reply to that comment's author and shows under it when the comments load again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class CaseDetailActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The app keeps its last tap time in a static; Robolectric restarts the clock for each test. */
    @Before
    public void forgetLastTap() throws Exception {
        // setLong with a null target works because lastClickTime is static; zero is the value the
        // field holds before any tap has been made.
        Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @Test
    public void caseOpenedFromItsUrlShowsItsContent() throws Exception {
        ProgramSteps.startLoggedIn();
        // casemId 101 is the case whose title and first section text the poll waits for; changing
        // it means changing both strings.
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return ProgramSteps.shows(root, "发热伴皮疹一例") && ProgramSteps.shows(root, "患者男，32岁，发热3天伴全身皮疹。");
            }
        }, 10000));
        // the bottom bar's share button is a word the user taps, and it opens the share sheet
        android.widget.TextView share = detail.findViewById(net.milalio.milalio.R.id.bottom_share);
        // A height above 20 px shows the button got a real size in layout and a label, not just a
        // place in the tree.
        assertTrue(share.isShown() && share.getHeight() > 20 && share.getText().length() > 0);
        share.performClick();
        // A condition that is never true makes idleUntil run the looper for the full 500 ms,
        // giving the share sheet's commit time to finish; its result is not checked.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 500);
        // share is the tag the share sheet is added under, so a non-null fragment means the tap
        // opened it.
        assertTrue(((android.support.v7.app.AppCompatActivity) detail).getSupportFragmentManager().findFragmentByTag("share") != null);
    }

    /** A case's details that come without their counts (no "counter") still show. */
    @Test
    @SuppressWarnings("unchecked")
    public void caseDetailsWithoutCountsShow() throws Exception {
        Activity detail = openCase();
        // caseDetailCallback is the private listener the detail request answers into; calling its
        // onResponse directly feeds it an answer without going through the network.
        Field callback = CaseDetailActivity.class.getDeclaredField("caseDetailCallback");
        callback.setAccessible(true);
        // Each of the four sections gets empty content and no files, and the data carries no
        // counter field, which is the case under test.
        String section = "{\"content\": \"\", \"fileList\": []}";
        // TypeUtils builds the generic type BaseEntity<CaseDetailEntity>, so Gson fills data as a
        // CaseDetailEntity instead of a plain map.
        BaseEntity<CaseDetailEntity> answer = new Gson().fromJson("{\"code\": 0, \"data\": {\"id\": 101, \"title\": \"无计数病例\", "
                + "\"user\": {\"userId\": 2001}, \"fileList\": [], \"contentOne\": " + section + ", \"contentTwo\": " + section
                + ", \"contentThree\": " + section + ", \"contentFour\": " + section + "}}",
                TypeUtils.newParameterizedType(BaseEntity.class, CaseDetailEntity.class));
        ((ResponseListener<BaseEntity<CaseDetailEntity>>) callback.get(detail)).onResponse(answer);
        // The hand-built title being shown proves the callback bound the answer despite the
        // missing counts.
        assertTrue(ProgramSteps.shows(detail.getWindow().getDecorView(), "无计数病例"));
    }

    /** After a payment, a reward list that the server refuses (no data) leaves the case shown. */
    @Test
    public void refusedRewardListAfterAPaymentLeavesTheCaseShown() throws Exception {
        Activity detail = openCase();
        // The payment-success event makes the screen request its reward list again, which refuse
        // then answers with a refusal.
        EventBus.getDefault().post(new EventMsg(EventMsg.MILALIO_PAY_SUCEED));
        // the reward list's request is answered with the server's refusal in place of the stand-in's answer
        assertTrue(ProgramSteps.refuse("/rewards/records/get", TypeUtils.newParameterizedType(BaseEntity.class, RewardSummaryEntity.class)) > 0);
        // Still showing the case title after the refusal means the answer without data left the
        // screen and its content in place.
        assertTrue(ProgramSteps.shows(detail.getWindow().getDecorView(), "发热伴皮疹一例"));
    }

    @Test
    public void caseCommentListShowsItsComments() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        // The case and its comments share this one list, so comments sit below the case and are
        // only bound once scrolled to.
        final ListView list = ((RefreshView) detail.findViewById(R.id.view_refresh)).getListView();
        // the user scrolls under the case to its comments (stubs/apidata/rest/v1/case/answer/with/comment/list.json)
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Selecting the last position on each poll reaches comments loaded since the
                // previous poll; layout then binds their rows so find sees them as shown.
                list.setSelection(list.getCount() - 1);
                View root = detail.getWindow().getDecorView();
                ProgramSteps.layout(root);
                // Both texts must be found in the list in the same poll, or the wait goes on until
                // 10000 ms.
                return find(list, "皮疹的分布和出疹顺序需要再补充。") != null && find(list, "躯干先出，逐渐波及四肢。") != null;
            }
        }, 10000));
    }

    @Test
    public void postedCommentShowsWhenTheCommentsLoadAgain() throws Exception {
        ProgramSteps.startLoggedIn();
        // Opens case 101 and taps its comment entry in one chain, since this screen is not needed
        // again.
        ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101")).findViewById(R.id.relative_case_comment).performClick();
        final Activity editor = ProgramSteps.sendComment("建议加做麻疹抗体检测");
        // the case opened again loads its comments, the new one among them
        assertTrue(showsWhenCaseOpensAgain(editor, "建议加做麻疹抗体检测"));
    }

    /** Once the editor has closed, whether case 101 opened again soon shows the text among its comments. */
    private static boolean showsWhenCaseOpensAgain(final Activity editor, final String text) throws Exception {
        // The editor finishing marks the send as answered; only then is the case opened afresh, so
        // its comment request goes out after the new comment was taken.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        }, 10000));
        // A new instance of the case screen, not the earlier one, is what loads the comments
        // again.
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        final ListView list = ((RefreshView) detail.findViewById(R.id.view_refresh)).getListView();
        // Returns the poll's result instead of asserting, false after 10000 ms without a match,
        // leaving the assertion to the caller.
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.setSelection(list.getCount() - 1);
                ProgramSteps.layout(detail.getWindow().getDecorView());
                return find(list, text) != null;
            }
        }, 10000);
    }

    @Test
    public void replyToACommentReachesItsAuthor() throws Exception {
        ProgramSteps.startLoggedIn();
        // Everything printed inside this block is captured, so request lines can be searched
        // below; the copy closes with the block.
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final AppCompatActivity detail = (AppCompatActivity) ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
            // the case's selected comment (stubs/apidata/rest/v1/h5/casems/comments/hot.json), by 王医生
            final View[] comment = new View[1];
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // find matches by contains, so the comment is found even inside a TextView
                    // that holds more text.
                    comment[0] = find(detail.getWindow().getDecorView(), "皮疹是否累及手掌和足底？");
                    return comment[0] != null;
                }
            }, 10000));
            View tapped = comment[0];
            // Climbs from the comment text to the nearest ancestor with a click listener, the view
            // a user's tap would reach.
            while (!tapped.hasOnClickListeners()) {
                tapped = (View) tapped.getParent();
            }
            tapped.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            View reply = null;
            // Searches every fragment for a DialogFragment with a live dialog; if several have
            // one, the reply row is taken from the last.
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                    View sheet = ((DialogFragment) fragment).getDialog().getWindow().getDecorView();
                    // The dialog's window is separate from the activity's tree, so it is measured
                    // at 1080 px exact width and up to 1920 px height, then laid out at its
                    // measured height before its rows are searched.
                    sheet.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                    sheet.layout(0, 0, 1080, sheet.getMeasuredHeight());
                    reply = find(sheet, detail.getString(R.string.reply));
                }
            }
            // Null means no open sheet showed the reply label after the tap.
            assertNotNull(reply);
            while (!reply.hasOnClickListeners()) {
                reply = (View) reply.getParent();
            }
            reply.performClick();
            final Activity editor = ProgramSteps.sendComment("手掌足底未见皮疹");
            assertEquals(PublishCommentActivity.class, editor.getClass());
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The reply must reach the reply endpoint with targetUserId 2005 and the typed
                    // content; 2005 is the author id this test expects for the tapped comment.
                    return printed.request("POST /rest/v1/casems/comments/reply", "targetUserId=2005", "content=手掌足底未见皮疹") != null;
                }
            }, 10000));
            // Nothing went to the plain add endpoint, so the reply was not also sent as a new
            // top-level comment.
            assertNull(printed.request("POST /rest/v1/casems/comments/add"));
            // the case opened again loads its comments, the reply under 王医生's
            assertTrue(showsWhenCaseOpensAgain(editor, "李医生 回复 王医生: 手掌足底未见皮疹"));
        }
    }

    @Test
    public void voteOnACommentNotInTheListChangesNoListedComment() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        // Reading the private replyAdapter gives the same list the screen draws from; a renamed
        // field fails this test only when it runs.
        Field adapter = CaseDetailActivity.class.getDeclaredField("replyAdapter");
        adapter.setAccessible(true);
        final List<CaseReplyEntity> comments = ((CaseReplyAdapter) adapter.get(detail)).getReplies();
        // Waits for the first page, since an empty list would let the check below pass without
        // testing anything.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !comments.isEmpty();
            }
        }, 10000));
        // a comment voted up elsewhere (such as among the selected ones) that this page of comments does not hold
        EventBus.getDefault().post(new IdDataHolder<>(1, new Gson().fromJson(
                "{\"id\": 9999, \"upDownStatus\": 1, \"counter\": {\"up\": 1}}", CaseReplyEntity.class)));
        // The condition must stay false for the whole 1000 ms; this assumes no loaded comment
        // already has upDownStatus 1, or the poll turns true at once.
        assertFalse(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (CaseReplyEntity comment : comments) {
                    if (comment.getUpDownStatus() == 1) {
                        return true;
                    }
                }
                return false;
            }
        }, 1000));
    }

    @Test
    public void commentRowShowsTheBadgesOfItsOwnAuthor() throws Exception {
        // The row is built directly, without any screen, so only its own setData decides what it
        // shows.
        CommentDetailItemView row = new CommentDetailItemView(256, RuntimeEnvironment.getApplication());
        // The first comment's author has isMed48 set to 1; setting a second comment on the same
        // row checks that no badge from the earlier author carries over.
        row.setData(new Gson().fromJson("{\"id\": 1, \"user\": {\"userId\": 1, \"type\": 0, \"isMed48\": 1}}", CaseReplyEntity.class));
        // the row, used again, shows a comment by a certified organisation (type 2) outside med48
        row.setData(new Gson().fromJson("{\"id\": 2, \"user\": {\"userId\": 2, \"type\": 2}}", CaseReplyEntity.class));
        // iv_med48 gone proves the earlier author's badge was cleared, and iv_renzhen visible is
        // the badge this test expects for an author of type 2.
        assertEquals(View.GONE, row.findViewById(R.id.iv_med48).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_renzhen).getVisibility());
    }

    /** Case 101 opened from its URL by the logged-in user, once its title shows. */
    private static Activity openCase() throws Exception {
        // Logs in first, since the case's requests are made as the logged-in user.
        ProgramSteps.startLoggedIn();
        final Activity detail = ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        // Waits only for the title, so callers that need comments must poll for those themselves.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(detail.getWindow().getDecorView(), "发热伴皮疹一例");
            }
        }, 10000));
        return detail;
    }

    /**
     * Depth-first search returning the first shown TextView whose text contains the given text, or
     * null; matching by contains lets a reply line, which carries both doctors' names before the
     * text, match as a whole.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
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
}
