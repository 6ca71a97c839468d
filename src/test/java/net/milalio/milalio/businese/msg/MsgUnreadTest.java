package net.milalio.milalio.businese.msg;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * The message tab from the program's start: the conversation the server kept offline counts one unread
 * message, and still one after leaving the tab and coming back (the tab asks the server again). A class
 * of its own, as the stand-in hands a session its offline messages once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MsgUnreadTest {
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void unreadCountStaysOnReturningToTheTab() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        View row = MsgSteps.waitFor(MsgSteps.tabView(main), "明天上午的门诊照常吗？");
        while (!(row instanceof MsgSessionItemView)) {
            row = (View) row.getParent();
        }
        TextView unread = row.findViewById(R.id.tv_unread_msg_num);
        assertEquals("1", unread.getText().toString());
        // to the mine tab and back: the tab asks the server again for what it kept
        main.findViewById(R.id.radio_5).performClick();
        AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 1000);
        main.findViewById(R.id.radio_4).performClick();
        AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 3000);
        assertEquals("1", unread.getText().toString());
    }
}
