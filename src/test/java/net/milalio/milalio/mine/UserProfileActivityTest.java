/*
 * Opens another user's profile page through an app URL and exercises its more menu, its contact
 * button and its content tab, plus a reward list row that leads to a profile. userPage starts
 * logged in and returns the page only once it shows a known hospital name, so each test that
 * starts from it works on a loaded page. menuRow and the tab and reward steps use find to locate a
 * TextView by its exact text, then climb to the nearest ancestor with a click listener, as a tap
 * on that text would. Each result is checked through the next started Intent's component and
 * extras.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.sharesdk.moremenu.MenuItemType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another doctor's page (/user/home?userId=2001&type=1) from the program's start: its more menu opens his
 * card and asks before blacklisting him; 联系 opens the live chat with him; his 内容 tab lists his case 101 and not
 * 王医生's post 201, and its first row opens case 101.
 * A reward member's row opens his page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class UserProfileActivityTest {
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    private static FragmentActivity userPage() throws Exception {
        ProgramSteps.startLoggedIn();
        final FragmentActivity page = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/user/home?userId=2001&type=1"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(page.getWindow().getDecorView(), "第一医院");
            }
        }, 10000));
        return page;
    }

    /** Opens the more menu and taps its row with that title. */
    private static void menuRow(Activity page, int title) {
        page.findViewById(R.id.right_button_layout).performClick();
        // Robolectric records the latest popup window the app showed, which is how the menu opened
        // by the click is reached.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        // The popup content is measured at exactly 1080 wide and at most 1920 tall, then laid out
        // at its measured height, so its rows have sizes and positions before they are searched
        // and clicked.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, content.getMeasuredHeight());
        // find returns null when no TextView carries the title, and the climb below then fails the
        // test with an exception.
        View row = find(content, page.getString(title));
        // The climb assumes some ancestor has a listener; if none does, it runs past the root and
        // fails.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    @Test
    public void moreMenuOpensCardAndAsksBeforeBlacklisting() throws Exception {
        FragmentActivity page = userPage();
        menuRow(page, MenuItemType.HIS_CARD.getValueId());
        Intent card = ProgramSteps.nextStarted(5000);
        assertEquals(UserCardActivity.class.getName(), card.getComponent().getClassName());
        // 2001 is the userId from the page's URL. The default 0 means a missing extra also fails
        // the check.
        assertEquals(2001, card.getIntExtra("BUNDLE_ID", 0));

        // Advancing the main looper's clock by one second lets delayed work from the first menu
        // tap run before the menu is opened a second time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        menuRow(page, R.string.status_not_blacklist);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The blacklist row must add a fragment tagged "dialog" instead of acting at once. idle()
        // runs the pending main-thread work, such as a posted fragment transaction, before the
        // lookup.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void contactOpensTheLiveChat() throws Exception {
        FragmentActivity page = userPage();
        page.findViewById(R.id.tv_contact).performClick();
        Intent chat = ProgramSteps.nextStarted(5000);
        assertEquals(ChatSessionActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session id must be the one built for user 2001.
        assertEquals("user_2001_0", chat.getStringExtra("sessionId"));
    }

    /**
     * The 内容 tab lists his cases and posts (case 101, not 王医生's post 201), laid out at a phone's size; its first row
     * opens its case.
     */
    @Test
    public void contentTabListsCasesAndPosts() throws Exception {
        final FragmentActivity page = userPage();
        View tab = find(page.getWindow().getDecorView(), page.getString(R.string.user_profile_tab_content));
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = page.getWindow().getDecorView();
                ProgramSteps.layout(root);
                // The fragment at index 2 of the manager's list is taken to be the content tab's.
                // The wait depends on that order of added fragments.
                View content = page.getSupportFragmentManager().getFragments().get(2).getView();
                return ProgramSteps.shows(content, "发热伴皮疹一例");
            }
        }, 10000));
        // The post's text must be absent from the whole page, not only from the tab.
        assertFalse(ProgramSteps.shows(page.getWindow().getDecorView(), "术后低钾如何处理？"));
        View row = find(page.getWindow().getDecorView(), "发热伴皮疹一例");
        // The climb goes from the text view up to the ListView's direct child, which is the row
        // view performItemClick expects.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Id 0 is passed because the test checks only the Intent that the click starts.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent item = ProgramSteps.nextStarted(5000);
        assertEquals(CaseDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(101, item.getIntExtra("BUNDLE_ID", 0));
    }

    /** A member's row in a case's reward list (/reward/members) opens his page. */
    @Test
    public void rewardMemberOpensHisPage() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity rewards = ProgramSteps.open(ProgramSteps.openUrl("/reward/members?dataId=101&dataType=1"));
        final View[] row = new View[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a frame passes, so the list lays out what arrived
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                row[0] = find(rewards.getWindow().getDecorView(), "王主任");
                return row[0] != null;
            }
        }, 10000));
        // As in menuRow, the climb stops at the first ancestor with a click listener, which is the
        // view a tap on the name would trigger.
        while (!row[0].hasOnClickListeners()) {
            row[0] = (View) row[0].getParent();
        }
        row[0].performClick();
        final Activity page = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(page.getWindow().getDecorView(), "王主任");
            }
        }, 10000));
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the string
     * exactly. contentEquals compares against any CharSequence, so styled text also matches. It
     * returns null when nothing matches, and only the given view's tree is searched, which is why
     * menuRow passes the popup's own content view.
     */
    private static TextView find(View view, String text) {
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
}
