package net.milalio.milalio.businese.detail.QuesDetail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.IdDataHolder;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.home.PublishCommentActivity;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.CaseReplyEntity;
import net.milalio.milalio.entity.RewardSummaryEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.TypeUtils;
import net.milalio.milalio.view.PullRefreshRecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A question opened from its app URL, and a post tapped in the home feed, show their content from the API
 * stand-in (both are QuestionActivity); an answer typed there is taken and shown when its answers load again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class QuestionActivityTest {

    /**
     * Runs once before any test in the class, so every request a test makes finds the servers
     * already up.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The process would end with the test; the app's request queue outlives it here, so answers still due are dropped. */
    @After
    public void dropAnswersStillDue() {
        // The filter below returns true for every request, so cancelAll empties the whole queue,
        // whatever tag each request carries.
        RequestManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    /**
     * Logs in, opens question 201 as an outside link would, and returns the started screen only
     * after both its title and its body are shown; the assertion fails the calling test if that
     * takes longer than 10000 ms.
     */
    private static Activity openQuestion() throws Exception {
        ProgramSteps.startLoggedIn();
        // The title and body the poll waits for are the ones these tests expect for questionId
        // 201, so changing the id means changing both strings.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/question/item?questionId=201"));
        // setClass aims the VIEW intent straight at StartAppActivity, so the URL is handed to that
        // screen without resolving the manifest's intent filters.
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        // nextStarted waits up to 5000 ms for the intent StartAppActivity starts, and open turns
        // it into the running activity whose views are read below.
        final Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                // Both texts must be shown at the same moment; because shows matches by contains,
                // a longer TextView holding either text also passes.
                return shows(root, "术后低钾如何处理？") && shows(root, "患者术后第二天血钾3.0mmol/L，补钾方案请教各位。");
            }
        }, 10000));
        return detail;
    }

    @Test
    public void questionOpenedFromItsUrlShowsItsContent() throws Exception {
        // openQuestion has already proved the content shows, so this only pins that the URL route
        // lands on QuestionActivity itself.
        assertEquals(QuestionActivity.class, openQuestion().getClass());
    }

    @Test
    public void postTappedInTheHomeFeedShowsItsContent() throws Exception {
        // The login that follows is asserted to finish its own screen, which is how the test knows
        // it succeeded.
        final Activity main = ProgramSteps.startUntil(MainActivity.class);
        assertTrue(AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD).isFinishing());
        // getNextStartedActivity removes each intent it returns, so this empty loop drains the
        // ones the start and the login queued; the later nextStarted then sees only the intent the
        // tap starts.
        while (shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the start and the login opened
        }
        // A one-element array lets the anonymous Callable hand the found row out, since a local it
        // captures must be final.
        final TextView[] row = new TextView[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView feed = ((PullRefreshRecyclerView) main.findViewById(R.id.m_recyclerview)).getRecyclerView();
                // Each poll scrolls to the current last item and lays the tree out again, so rows
                // loaded since the previous poll get bound and become findable.
                feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
                View root = main.getWindow().getDecorView();
                ProgramSteps.layout(root);
                // find needs an exact, shown match, so a title that is bound but off screen is not
                // taken.
                row[0] = find(root, "术后低钾如何处理？");
                return row[0] != null;
            }
        }, 10000));
        View tapped = row[0];
        // The title TextView may carry no listener of its own; climbing parents reaches the
        // nearest ancestor with one, the row view a user's tap would reach.
        while (!tapped.hasOnClickListeners()) {
            tapped = (View) tapped.getParent();
        }
        tapped.performClick();
        final Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(QuestionActivity.class, detail.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(detail.getWindow().getDecorView(), "患者术后第二天血钾3.0mmol/L，补钾方案请教各位。");
            }
        }, 10000));
    }

    @Test
    public void typedAnswerIsShownAfterTheAnswersReload() throws Exception {
        // Goes through openQuestion so the answers' list has loaded before the comment entry is
        // tapped.
        final Activity detail = openQuestion();
        // relative_case_comment is the screen's comment entry; sendComment returns the editor
        // screen it typed into, checked next to be PublishCommentActivity.
        detail.findViewById(R.id.relative_case_comment).performClick();
        final Activity editor = ProgramSteps.sendComment("静脉补钾时注意心电监护");
        assertEquals(PublishCommentActivity.class, editor.getClass());
        // on the success answer the editor closes and the question loads its answers again, the new one among them
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                ProgramSteps.layout(root);
                // Layout runs before the check so newly bound rows count as shown; the editor
                // finishing and the text showing must both hold in the same poll.
                return editor.isFinishing() && shows(root, "静脉补钾时注意心电监护");
            }
        }, 10000));
    }

    @Test
    public void voteOnAnAnswerNotInTheListChangesNoListedAnswer() throws Exception {
        Activity detail = openQuestion();
        // Reflection on the private commentAdapter lets the test watch the same list object the
        // screen draws from; renaming that field breaks this test only when it runs, not when it
        // compiles.
        Field adapter = QuestionActivity.class.getDeclaredField("commentAdapter");
        adapter.setAccessible(true);
        final List<CaseReplyEntity> answers = ((CaseReplyListAdapter) adapter.get(detail)).getReplies();
        // Waits for the first page of answers, since an empty list would make the check below pass
        // without testing anything.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000));
        // an answer voted up elsewhere (such as among the selected ones) that this page of answers does not hold
        EventBus.getDefault().post(new IdDataHolder<>(1, new Gson().fromJson(
                "{\"id\": 9999, \"upDownStatus\": 1, \"counter\": {\"up\": 1}}", CaseReplyEntity.class)));
        // assertFalse over a 1000 ms poll needs the condition to stay false the whole time; it
        // also assumes none of the loaded answers starts with upDownStatus 1, or the poll would
        // turn true at once.
        assertFalse(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (CaseReplyEntity answer : answers) {
                    if (answer.getUpDownStatus() == 1) {
                        return true;
                    }
                }
                return false;
            }
        }, 1000));
    }

    /** After a payment, a reward summary that the server refuses (no data) leaves the question shown. */
    @Test
    public void refusedRewardSummaryAfterAPaymentLeavesTheQuestionShown() throws Exception {
        Activity detail = openQuestion();
        // Posting the payment-success event is what makes the screen ask for the reward summary
        // refused below.
        EventBus.getDefault().post(new EventMsg(EventMsg.MILALIO_PAY_SUCEED));
        // the reward summary's request is answered with the server's refusal in place of the stand-in's answer
        assertTrue(ProgramSteps.refuse("/rewards/records/get", TypeUtils.newParameterizedType(BaseEntity.class, RewardSummaryEntity.class)) > 0);
        // The title still being shown means the answer with no data neither closed the screen nor
        // cleared its content.
        assertTrue(shows(detail.getWindow().getDecorView(), "术后低钾如何处理？"));
    }

    /**
     * Depth-first search that returns the first shown TextView whose whole text equals the given
     * text, or null when none does.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    private static boolean shows(View view, String text) {
        // Unlike find, this matches by contains, so a TextView holding more than the text still
        // counts.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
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
