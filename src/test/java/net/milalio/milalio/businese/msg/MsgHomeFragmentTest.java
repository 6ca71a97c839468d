package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milalio.im.pomelo.PomeloClient;

import io.realm.Realm;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.view.MsgSessionItemView;
import net.milalio.milalio.utils.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the program's start: the message tab lists the conversation the API stand-in kept offline, and
 * a text typed into that chat goes over the IM stand-in to the peer's phone (a second IM connection), whose answer
 * shows in the chat; a visitor who signs in on the login screen finds his own chats there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MsgHomeFragmentTest {
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void messageTabListsConversationAndChatShowsTheAnswer() throws Exception {
        AppHost.grantPermissions();
        // a doctor who signed in on an earlier run
        SpUtils.putString(RuntimeEnvironment.getApplication(), "userInfo", "{\"userId\":1000001,\"name\":\"王医生\",\"type\":1}");
        SpUtils.putString(RuntimeEnvironment.getApplication(), "sesion", "doctor-session-1");
        SpUtils.putBoolean(RuntimeEnvironment.getApplication(), "is_first_start", false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();

        main.findViewById(R.id.radio_4).performClick();
        View row = waitForText(main.getWindow().getDecorView(), "明天上午的门诊照常吗？");
        while (!(row instanceof MsgSessionItemView)) {
            row = (View) row.getParent();
        }
        assertEquals("李医生", ((TextView) row.findViewById(R.id.tv_msg_title)).getText().toString());
        assertTrue(row.findViewById(R.id.ll_root).performClick());

        Activity chat = Robolectric.buildActivity(ChatSessionActivity.class, nextStarted(ChatSessionActivity.class)).setup().get();
        RecyclerView messages = chat.findViewById(R.id.m_recyclerview);
        idle();
        int before = messages.getAdapter().getItemCount();
        // 李医生's phone (a second IM connection) gets the text and answers
        final List<String> received = new ArrayList<>();
        PomeloClient peer = MsgSteps.imUser(2001, "李医生", received);
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("照常，九点开始");
        chat.findViewById(R.id.m_bt_send).performClick();
        assertTrue(AppHost.idleUntil(() -> received.contains("照常，九点开始"), 10000));
        MsgSteps.send(peer, 2001, "李医生", 1000001, false, "好的，谢谢");
        peer.disconnect();
        long end = System.currentTimeMillis() + 10000;
        while (messages.getAdapter().getItemCount() < before + 2 && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(100);
        }
        // the text sent and 李医生's answer
        assertEquals(before + 2, messages.getAdapter().getItemCount());
        // the chat's list on its own: the placeholder bottom bar takes the screen's height
        ProgramSteps.layout(messages);
        assertEquals(1, count(messages, "照常，九点开始"));
        assertEquals(1, count(messages, "好的，谢谢"));
    }

    /**
     * A visitor opens 消息, goes to 首页 and signs in on the login screen: 消息 lists the user's own chats, kept for him
     * meanwhile, a group's titled with its name and count.
     */
    @Test
    public void messageTabListsTheSignedInUsersChats() throws Exception {
        Activity main = ProgramSteps.startUntil(MainActivity.class);
        main.findViewById(R.id.radio_4).performClick();
        MsgSteps.waitShows(main.getWindow().getDecorView(), "明天上午的门诊照常吗？");
        main.findViewById(R.id.radio_1).performClick();
        // 张医生 writes to the sample account's user, who has no connection yet
        PomeloClient peer = MsgSteps.imUser(2002, "张医生", new ArrayList<String>());
        MsgSteps.send(peer, 2002, "张医生", 2000001, false, "下午的会诊改到三点");
        peer.disconnect();
        // and 王主任 to group 301, of which he is a member and which his store does not know yet
        PomeloClient director = MsgSteps.imUser(2000002, "王主任", new ArrayList<String>());
        MsgSteps.send(director, 2000002, "王主任", 301, true, "明天查房提前到八点");
        director.disconnect();
        AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        // the login's work on the main thread follows his details; the user looks at the screen a moment before tapping
        AppHost.idleUntil(() -> false, 1000);
        main.findViewById(R.id.radio_4).performClick();
        assertTrue(MsgSteps.waitShows(main.getWindow().getDecorView(), "下午的会诊改到三点"));
        // the group's row is titled with its name and count
        assertTrue(MsgSteps.waitShows(main.getWindow().getDecorView(), "骨科病例讨论群(3)"));
    }

    /** The inquiry list, opened with none, shows its empty placeholder until an inquiry is stored, then the list. */
    @Test
    public void inquiryListDropsItsPlaceholderWhenAnInquiryComes() throws Exception {
        Activity list = ProgramSteps.open(new Intent(RuntimeEnvironment.getApplication(), SimpleListActivity.class)
                .putExtra("sessionId", "inquiryId"));
        View placeholder = list.findViewById(R.id.loadingview);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        ImUserDbEntity user = new ImUserDbEntity();
        user.setId(2001);
        user.setName("李医生");
        final ChatSession inquiry = new ChatSession();
        inquiry.setId("inquiry_2001");
        inquiry.setFromUser(user);
        Field parent = ChatSession.class.getDeclaredField("parentSessId");
        parent.setAccessible(true);
        parent.set(inquiry, "inquiryId");
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> r.copyToRealmOrUpdate(inquiry));
            try {
                idle();
                assertEquals(View.GONE, placeholder.getVisibility());
            } finally {
                // the store outlives this case
                realm.executeTransaction(r -> r.where(ChatSession.class).equalTo("id", "inquiry_2001").findAll().deleteAllFromRealm());
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted(Class<? extends Activity> type) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
            Thread.sleep(100);
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    private static View waitForText(View root, String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            ProgramSteps.layout(root);
            View found = find(root, text);
            if (found != null) {
                return found;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int count(View view, String text) {
        int n = view instanceof TextView && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return n;
    }
}
