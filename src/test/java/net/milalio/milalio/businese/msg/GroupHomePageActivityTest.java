package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A group's home page, opened from its app URL, shows the group's owner and members from the server. */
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
                return ((ViewGroup) avatars.getChildAt(0)).getChildCount() == 3;
            }
        }, 10000));
        assertEquals("骨科病例讨论群", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("王主任", ((TextView) home.findViewById(R.id.tv_owner_name)).getText().toString());
    }
}
