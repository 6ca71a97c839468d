package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;
import net.milalio.milalio.entity.UserBaseEntity;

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
 * Group screens at a phone's size, from the program's start: the rows and panels a user taps are on screen
 * and open what they name (they were empty, 0 px containers beside their texts).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class LayoutJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** A group's home page: the owner row opens his page, the members row the member list, 进入 the group chat and its details. */
    @Test
    public void groupHomeRowsAndGroupDetails() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity home = ProgramSteps.open(ProgramSteps.openUrl("/message/group/home?groupId=301"));
        assertTrue(MsgSteps.waitShows(home.getWindow().getDecorView(), "王主任"));
        tap(home, home.findViewById(R.id.rl_owner));
        Intent owner = ProgramSteps.nextStarted(5000);
        assertEquals("net.milalio.milalio.mine.UserProfileActivity", owner.getComponent().getClassName());
        assertEquals(2000002, ((UserBaseEntity) owner.getParcelableExtra("BUNDLE_DATA")).getId());
        tap(home, home.findViewById(R.id.ll_member));
        assertEquals(ContactActivity.class.getName(), ProgramSteps.nextStarted(5000).getComponent().getClassName());

        tap(home, home.findViewById(R.id.tv_status));
        ChatSessionActivity chat = (ChatSessionActivity) MsgSteps.next(ChatSessionActivity.class);
        chat.findViewById(R.id.right_button_layout).performClick();
        Activity info = MsgSteps.next(GroupInfoActivity.class);
        View members = MsgSteps.clickable(MsgSteps.waitFor(info.getWindow().getDecorView(), "群成员"));
        assertEquals(R.id.m_fl_group_member, members.getId());
        assertTrue(MsgSteps.waitShows(info.getWindow().getDecorView(), "查找聊天记录"));
        assertTrue(onScreen(info, info.findViewById(R.id.m_img_head)));
    }

    /** A team's home page (/group/home): its tabs' pager is on screen under the header. */
    @Test
    public void teamHomeShowsItsPager() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity team = ProgramSteps.open(ProgramSteps.openUrl("/group/home?groupId=11"));
        assertTrue(MsgSteps.waitShows(team.getWindow().getDecorView(), "心内科病例组"));
        final View pager = team.findViewById(R.id.ssvp_viewpager);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return onScreen(team, pager);
            }
        }, 10000));
        assertTrue(onScreen(team, team.findViewById(R.id.iv_back)));
    }

    private static void tap(Activity screen, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("not on screen: " + screen.getResources().getResourceEntryName(view.getId()), onScreen(screen, view));
        view.performClick();
    }

    /** Shown, not empty, and its top inside the window. */
    private static boolean onScreen(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && at[1] < screen.getWindow().getDecorView().getHeight();
    }
}
