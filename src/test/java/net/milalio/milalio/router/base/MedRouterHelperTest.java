/*
 * Opens app URLs through ProgramSteps.openUrl and checks the Intent started next: its target
 * activity and the extra that carries an id or a tab. A case URL passes casemId as BUNDLE_ID and a
 * question URL passes questionId. An unmatched path goes to the main activity's interest tab. A
 * program started without logging in sends the same case URL to the login screen.
 */
package net.milalio.milalio.router.base;

import android.content.Intent;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.login.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** App URLs opened through StartAppActivity, as a link or a push tap opens them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MedRouterHelperTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void caseUrlOpensCaseDetailWithItsId() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent next = ProgramSteps.openUrl("/casem/item?casemId=101");
        assertEquals(CaseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 means a missing extra fails as well as a wrong id.
        assertEquals(101, next.getIntExtra("BUNDLE_ID", 0));
    }

    @Test
    public void questionUrlOpensQuestionWithItsId() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent next = ProgramSteps.openUrl("/question/item?questionId=201");
        assertEquals(QuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("BUNDLE_ID", 0));
    }

    @Test
    public void unknownPathGoesToTheHomeTab() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent next = ProgramSteps.openUrl("/no/such/page");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // TURN_TO_PRIMARY_POSITION carries the tab's resource id, so it is compared with getResId,
        // not with a tab index.
        assertEquals(MainActivityPresenter.Tab.FIRST_PAGE_INTEREST.getResId(), next.getIntExtra("TURN_TO_PRIMARY_POSITION", 0));
    }

    @Test
    public void visitorsUrlGoesToLogin() throws Exception {
        // The program is started only until MainActivity, without the login step the other tests
        // take. That is why the first test's case URL routes to login here.
        ProgramSteps.startUntil(MainActivity.class);
        Intent next = ProgramSteps.openUrl("/casem/item?casemId=101");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
