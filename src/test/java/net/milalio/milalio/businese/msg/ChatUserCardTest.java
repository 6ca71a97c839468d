package net.milalio.milalio.businese.msg;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the program's start: the user card's 发消息 opens the conversation that the peer's offline message
 * landed in (the tab's row opens the same one), not a broker chat. A class of its own, as the stand-in
 * hands a session its offline messages once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ChatUserCardTest {
    private static final String PEER_MESSAGE = "明天上午的门诊照常吗？";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void sendMessageOpensThePeersConversation() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        View row = MsgSteps.waitFor(MsgSteps.tabView(main), PEER_MESSAGE);
        while (!(row instanceof MsgSessionItemView)) {
            row = (View) row.getParent();
        }
        ChatSessionActivity chat = ChatJobsTest.chatFromCard(2001, "第一医院");
        assertTrue(MsgSteps.waitShows(chat.getWindow().getDecorView(), PEER_MESSAGE));
        assertFalse(ProgramSteps.shows(chat.getWindow().getDecorView(), "经纪人"));
        row.findViewById(R.id.ll_root).performClick();
        assertEquals(chat.getIntent().getStringExtra("sessionId"),
                MsgSteps.next(ChatSessionActivity.class).getIntent().getStringExtra("sessionId"));
    }
}
