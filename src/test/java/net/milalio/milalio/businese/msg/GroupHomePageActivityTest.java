/*
 * Both cases drive the signed-in program through its screens against servers started once for the
 * class. The first opens group 301's home page from its app URL and waits for the avatar strip to
 * fill before reading the group's name and owner. The second renames group 302, going from its
 * home page to its chat, then its details, then the name editor. It then reopens the home page and
 * the contact book's group list to check that the new name is kept. Every wait polls with a time
 * limit rather than sleeping a fixed time.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A group's home page, opened from its app URL, shows the group's owner and members from the server; a group
 * renamed on its details (群名称) shows the new name on its home page (群主页) and on 联系人 -> 群聊 after these reload it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GroupHomePageActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void groupHomeShowsItsMembers() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity home = ProgramSteps.open(ProgramSteps.openUrl("/message/group/home?groupId=301"));
        // the avatar strip holds one row with a cell per member
        final ViewGroup avatars = (ViewGroup) home.findViewById(R.id.hlv_avatar_list);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The strip's first child is its single row; 3 is group 301's member count, the
                // same count the message tab shows as 骨科病例讨论群(3).
                return ((ViewGroup) avatars.getChildAt(0)).getChildCount() == 3;
            }
        }, 10000));
        assertEquals("骨科病例讨论群", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王主任", ((TextView) home.findViewById(R.id.tv_owner_name)).getText().toString());
    }

    @Test
    public void renamedGroupKeepsItsNewNameOnItsHomePageAndInTheGroupList() throws Exception {
        // The main screen is kept because its message tab's left button later opens the contact
        // book.
        FragmentActivity main = MsgSteps.messageTab();
        Activity home = ProgramSteps.open(ProgramSteps.openUrl("/message/group/home?groupId=302"));
        // Waiting for a member's name makes sure the page has loaded before its 进入 control is
        // tapped.
        assertTrue(MsgSteps.waitShows(home.getWindow().getDecorView(), "李医生"));
        home.findViewById(R.id.tv_status).performClick();
        // In the group chat the right header button opens the group's details.
        MsgSteps.next(ChatSessionActivity.class).findViewById(R.id.right_button_layout).performClick();
        Activity info = MsgSteps.next(GroupInfoActivity.class);
        MsgSteps.clickable(MsgSteps.waitFor(info.getWindow().getDecorView(), "群名称")).performClick();
        final Activity rename = MsgSteps.next(ModifyNameActivity.class);
        ((EditText) rename.findViewById(R.id.edit_modify_name)).setText("心电图读图群");
        // Leaving the editor submits the name; the case waits until the editor finishes before
        // reopening the home page.
        rename.onBackPressed();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rename.isFinishing();
            }
        }, 10000));
        // A fresh home page for the same group, which loads the group from the server again.
        final TextView name = (TextView) ProgramSteps.open(ProgramSteps.openUrl("/message/group/home?groupId=302")).findViewById(R.id.tv_name);
        // the page reloads the group from the server: its name stays the new one
        assertFalse(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The outer assertFalse requires this never to hold for a whole second, so a
                // reload showing any other name fails the case.
                return !name.getText().toString().equals("心电图读图群");
            }
        }, 1000));
        // and on 联系人 -> 群聊, whose list the groups reloaded from the server replace
        MsgSteps.tabView(main).findViewById(R.id.left_button_layout).performClick();
        Activity book = MsgSteps.next(ContactActivity.class);
        MsgSteps.clickable(MsgSteps.waitFor(book.getWindow().getDecorView(), "群聊")).performClick();
        final Activity groups = MsgSteps.next(ManagerContactActivity.class);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list is read only after its loading view leaves, so the name found comes
                // from the reloaded groups.
                return groups.findViewById(R.id.loadingview).getVisibility() != View.VISIBLE;
            }
        }, 10000));
        assertTrue(MsgSteps.waitShows(groups.getWindow().getDecorView(), "心电图读图群"));
    }
}
