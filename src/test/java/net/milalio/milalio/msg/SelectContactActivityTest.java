package net.milalio.milalio.msg;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.heaven7.core.util.BundleHelper;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.manage.ChatGroupManageActivity;
import net.milalio.milalio.msg.manage.SelectContactActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contact picker, opened as the message tab's "start a group chat" opens it, shows its title bar, and
 * the contacts (stubs/apidata/user/friend-list.json) in the list below the search box, the letter index a
 * narrow strip at the list's right edge; opened from a group's manage screen, its confirm adds the picked
 * contact to the group's members.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class SelectContactActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    private static SelectContactActivity openPicker() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), SelectContactActivity.class);
        return (SelectContactActivity) ProgramSteps.open(ProgramSteps.nextStarted(3000));
    }

    @Test
    public void contactPickerOpensWithItsTitleBar() throws Exception {
        SelectContactActivity picker = openPicker();
        assertFalse(picker.isFinishing());
        NavigationBar bar = picker.getNavigationBar();
        assertEquals(picker.getString(R.string.invite_circle_member), ((TextView) bar.getTitle()).getText().toString());
    }

    /** Group 302's manage screen, as its chat's title bar opens it, once its grid shows this many cells. */
    private static GridView openManage(final int cells) throws Exception {
        UserDetailEntity group = new UserDetailEntity();
        group.setId(302);
        group.setName("心电图学习群");
        group.setAvatar("[]");
        group.setType(100);
        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), ChatGroupManageActivity.class,
                new BundleHelper().putInt("BUNDLE_ID", 302).putParcelable("user", group).getBundle());
        final GridView members = (GridView) ProgramSteps.open(ProgramSteps.nextStarted(3000)).findViewById(R.id.msg_manage_gride_view);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return members.getAdapter().getCount() == cells;
            }
        }, 10000));
        return members;
    }

    @Test
    public void confirmAddsThePickedContactToTheGroup() throws Exception {
        ProgramSteps.startLoggedIn();
        // its members (李医生: the user, its owner; 赵医生, 张医生), then the add and remove cells; the stand-in keeps
        // the add for the rest of the run, so it is done to 302, which no other test counts
        GridView members = openManage(5);
        members.performItemClick(members.getAdapter().getView(3, null, members), 3, 3);
        final SelectContactActivity picker = (SelectContactActivity) ProgramSteps.open(ProgramSteps.nextStarted(3000));
        // the user picks 张医生 (2002), who is not in the group, and confirms
        final ListView contacts = ((RefreshView) picker.findViewById(R.id.view_refresh)).getListView();
        final int[] row = {-1};
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < contacts.getCount(); i++) {
                    Object contact = contacts.getItemAtPosition(i);
                    if (contact instanceof UserLetterEntity && ((UserLetterEntity) contact).getId() == 2002) {
                        row[0] = i;
                    }
                }
                return row[0] >= 0;
            }
        }, 10000));
        contacts.performItemClick(contacts.getAdapter().getView(row[0], null, contacts), row[0], row[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picker.getNavigationBar().getRightButtonLayout().performClick();
        // the IM server adds him and the picker closes
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return picker.isFinishing();
            }
        }, 10000));
        // the group's manage screen, opened again, shows him the fourth member
        members = openManage(6);
        assertEquals(2002, ((UserLetterEntity) members.getAdapter().getItem(3)).getId());
    }

    @Test
    public void contactsShowBelowTheSearchBoxWithTheIndexAtTheirEdge() throws Exception {
        SelectContactActivity picker = openPicker();
        final RefreshView list = picker.findViewById(R.id.view_refresh);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // a frame passes: the list lays out its new rows
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return ProgramSteps.shows(list, "李医生");
            }
        }, 10000));
        int[] box = new int[2], rows = new int[2], index = new int[2];
        picker.findViewById(R.id.search_edittext).getLocationInWindow(box);
        list.getLocationInWindow(rows);
        View sidebar = picker.findViewById(R.id.sidebar);
        sidebar.getLocationInWindow(index);
        int screen = picker.getWindow().getDecorView().getHeight();
        assertTrue(box[1] < rows[1] && rows[1] + list.getHeight() <= screen && list.getHeight() > screen / 2);
        assertFalse(list.getLoadingView().isShown());
        assertTrue(sidebar.getWidth() < list.getWidth() / 4 && index[0] + sidebar.getWidth() == rows[0] + list.getWidth());
    }
}
