package net.milalio.milalio.businese.msg;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.milalio.im.pomelo.PomeloClient;
import com.milalio.protocol.message.MessageOuterClass;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.utils.AccountUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat at a phone's size, from the program's start: the text reaches the peer's phone (a second IM connection) and
 * his answer shows, both without a failure mark or a spinner, the group panels stay closed in a private chat, and a
 * message's menu copies (复制) and withdraws (撤回), which reaches the peer's phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class ChatControlsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void receivedMessageAndItsMenu() throws Exception {
        MsgSteps.messageTab();
        final ChatSessionActivity chat = ChatJobsTest.chatFromCard(2002, "第二医院");
        assertFalse(chat.findViewById(R.id.group_team_view).isShown());
        assertFalse(chat.findViewById(R.id.m_marquee_text).isShown());

        // 张医生's phone (a second IM connection) gets the text and answers
        final List<String> received = new ArrayList<>();
        PomeloClient peer = MsgSteps.imUser(2002, "张医生", received);
        // the ids his phone reads: a text's own, a withdraw's of the message it names
        final List<Long> texts = new ArrayList<>(), withdraws = new ArrayList<>();
        peer.addDataListener("onChat", event -> {
            try {
                MessageOuterClass.Message message = MessageOuterClass.Message.parseFrom(Base64.decode(
                        event.getMessage().getJSONObject("body").getString("msg"), Base64.NO_WRAP));
                boolean withdraw = message.getDataCase() == MessageOuterClass.Message.DataCase.WITHDRAW;
                (withdraw ? withdraws : texts).add(withdraw ? message.getWithdraw().getId() : message.getId());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("下午三点会诊");
        chat.findViewById(R.id.m_bt_send).performClick();
        assertTrue(AppHost.idleUntil(() -> received.contains("下午三点会诊"), 10000));
        MsgSteps.send(peer, 2002, "张医生", AccountUtil.getCurrentUser2().getId(), false, "好，三点见");
        final RecyclerView list = chat.findViewById(R.id.m_recyclerview);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(chat.getWindow().getDecorView());
                return list.getChildCount() == 2;
            }
        }, 10000));
        for (int i = 0; i < 2; i++) {
            assertFalse(list.getChildAt(i).findViewById(R.id.iv_failure).isShown());
            assertFalse(list.getChildAt(i).findViewById(R.id.iv_loading).isShown());
            assertTrue(list.getChildAt(i).findViewById(R.id.iv_avatar).getWidth() < list.getWidth() / 4);
        }

        // a message's menu (a long press on its text): the own one is withdrawn, which reaches 张医生's phone naming the
        // message it got, the answer copied
        list.getChildAt(0).findViewById(R.id.tv_content).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MsgSteps.find(menu.getContentView(), "撤回").performClick();
        assertTrue(AppHost.idleUntil(() -> !withdraws.isEmpty(), 10000));
        assertEquals(texts, withdraws);
        peer.disconnect();
        list.getChildAt(1).findViewById(R.id.tv_content).performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MsgSteps.find(menu.getContentView(), "复制").performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("好，三点见", clipboard.getText().toString());
    }
}
