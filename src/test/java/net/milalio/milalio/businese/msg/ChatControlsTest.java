package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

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

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A chat at a phone's size, from the program's start: the peer's answer shows without a failure mark or a
 * spinner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class ChatControlsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void receivedMessageShowsNoSendState() throws Exception {
        MsgSteps.messageTab();
        Activity card = ProgramSteps.open(ProgramSteps.openUrl("/message/addfriend?userId=2002"));
        assertTrue(MsgSteps.waitShows(card.getWindow().getDecorView(), "第二医院"));
        MsgSteps.find(card.getWindow().getDecorView(), "发消息").performClick();
        final ChatSessionActivity chat = (ChatSessionActivity) MsgSteps.next(ChatSessionActivity.class);
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("下午三点会诊");
        chat.findViewById(R.id.m_bt_send).performClick();
        final RecyclerView list = chat.findViewById(R.id.m_recyclerview);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MsgSteps.layout(chat.getWindow().getDecorView());
                return list.getChildCount() == 2;
            }
        }, 10000));
        for (int i = 0; i < 2; i++) {
            assertFalse(list.getChildAt(i).findViewById(R.id.iv_failure).isShown());
            assertFalse(list.getChildAt(i).findViewById(R.id.iv_loading).isShown());
        }
    }
}
