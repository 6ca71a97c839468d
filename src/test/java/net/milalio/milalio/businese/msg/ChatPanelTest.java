/*
 * Opens a chat on a 360×640 dp screen, opens the input bar's "+" panel, waits until its 图片 entry
 * shows, and then compares the window positions of the message list, the input field and the
 * panel.
 */
package net.milalio.milalio.businese.msg;

import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * A chat from the program's start on a phone's screen: with the input bar's "+" panel open, the
 * messages stay in view above the input bar and the panel below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class ChatPanelTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void messagesStayInViewWithThePanelOpen() throws Exception {
        MsgSteps.messageTab();
        ChatSessionActivity chat = ChatJobsTest.chatFromCard(2002, "第二医院");
        chat.findViewById(R.id.m_iv_more).performClick();
        final View menu = chat.findViewById(R.id.m_chat_menu);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(menu, "图片");
            }
        }, 10000));
        View root = chat.getWindow().getDecorView();
        View messages = chat.findViewById(R.id.m_recyclerview);
        View input = chat.findViewById(R.id.m_input_edit);
        // Index 1 of each array receives the view's top edge in window coordinates.
        int[] list = new int[2], bar = new int[2], panel = new int[2];
        messages.getLocationInWindow(list);
        input.getLocationInWindow(bar);
        menu.getLocationInWindow(panel);
        // With a 640 px tall root, for example, the list must be more than 128 px tall while the
        // panel is shown.
        assertTrue(messages.getHeight() > root.getHeight() / 5 && menu.isShown());
        // With the list at y=80 and 400 px tall, the input must start at 480 or lower, and the
        // panel strictly below the input.
        assertTrue(list[1] + messages.getHeight() <= bar[1] && bar[1] < panel[1]);
    }
}
