/*
 * Opens the address book through MsgMainFragment.toContact and checks its layout and its search.
 * The first test compares window positions: the search box sits above the list, the list runs to
 * the bottom of the decor view and takes more than half its height, and the letter index is
 * narrower than a quarter of the list with its right edge on the list's right edge. The second
 * test stores one contact in the local contact preference as Gson JSON before opening the book. It
 * then checks that typing a search and clearing it brings that contact back.
 */
package net.milalio.milalio.msg;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.detail.SimpleUserListActivity;
import net.milalio.milalio.entity.UserLetterEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The address book as the message tab opens it (MsgMainFragment.toContact): its list fills the screen
 * below the search box, the letter index a narrow strip at the list's right edge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MsgContactFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void listFillsTheScreenWithTheIndexAtItsEdge() throws Exception {
        ProgramSteps.startLoggedIn();
        MsgMainFragment.toContact(RuntimeEnvironment.getApplication());
        Activity book = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        // assertEquals on the class requires toContact to start SimpleUserListActivity itself, not
        // a subclass.
        assertEquals(SimpleUserListActivity.class, book.getClass());
        View list = book.findViewById(R.id.lv_invite_user_list);
        View sidebar = book.findViewById(R.id.sidebar);
        // getLocationInWindow fills each array as [x, y], so index 1 below is a top edge and index
        // 0 a left edge.
        int[] box = new int[2], rows = new int[2], index = new int[2];
        book.findViewById(R.id.et_input).getLocationInWindow(box);
        list.getLocationInWindow(rows);
        sidebar.getLocationInWindow(index);
        int screen = book.getWindow().getDecorView().getHeight();
        // For example, with a 1920-high decor view and the list's top at 300, the list must be
        // exactly 1620 high, which is also more than 960.
        assertTrue(box[1] < rows[1] && rows[1] + list.getHeight() == screen && list.getHeight() > screen / 2);
        // The index's left plus its width must equal the list's left plus its width, which puts
        // their right edges on the same pixel.
        assertTrue(sidebar.isShown() && sidebar.getWidth() < list.getWidth() / 4
                && index[0] + sidebar.getWidth() == rows[0] + list.getWidth());
    }

    @Test
    public void clearingTheSearchShowsTheContactsAgain() throws Exception {
        ProgramSteps.startLoggedIn();
        // a contact kept on the phone, which the book lists after the stand-in's (none)
        UserLetterEntity contact = new UserLetterEntity();
        contact.setId(2009);
        contact.setName("孙医生");
        // The contact is stored before toContact runs, so it is already in place when the book
        // opens.
        new MsgContactSharePreference(RuntimeEnvironment.getApplication())
                .setContactLocalData(new Gson().toJson(Collections.singletonList(contact)));
        MsgMainFragment.toContact(RuntimeEnvironment.getApplication());
        Activity book = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        final View list = book.findViewById(R.id.lv_invite_user_list);
        // The same Callable serves both waits, and each poll advances the main looper by 20 ms
        // before looking.
        Callable<Boolean> listed = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a frame passes: the list lays out its new rows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return ProgramSteps.shows(list, "孙医生");
            }
        };
        assertTrue(AppHost.idleUntil(listed, 10000));
        // the user searches for another name, then clears the box
        EditText input = book.findViewById(R.id.et_input);
        // A filtering text and then an empty one are set, so the second wait checks that clearing
        // the filter restores the list, not just the state at opening.
        input.setText("王");
        input.setText("");
        assertTrue(AppHost.idleUntil(listed, 3000));
    }
}
