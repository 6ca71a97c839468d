package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.milalio.protocol.message.MessageOuterClass;

import io.realm.Realm;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.sender.VoiceManager;
import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat from the program's start, opened with the user card's 发消息: chat details open and mute, pin
 * and clear it; a picked photo and a recording go to the
 * stand-in's file storage and the chat shows them from the address it returns.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ChatJobsTest {
    private static final int IMAGE = MessageOuterClass.Message.DataCase.IMAGE.getNumber();
    private static final int VOICE = MessageOuterClass.Message.DataCase.VOICE.getNumber();

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** A user's card (/message/addfriend?userId=...) with his hospital; its 发消息 opens a chat with him. */
    static ChatSessionActivity chatFromCard(long userId, String hospital) throws Exception {
        Activity card = ProgramSteps.open(ProgramSteps.openUrl("/message/addfriend?userId=" + userId));
        assertTrue(MsgSteps.waitShows(card.getWindow().getDecorView(), hospital));
        MsgSteps.find(card.getWindow().getDecorView(), "发消息").performClick();
        return (ChatSessionActivity) MsgSteps.next(ChatSessionActivity.class);
    }

    @Test
    public void chatDetailsMutePinAndClear() throws Exception {
        MsgSteps.messageTab();
        ChatSessionActivity chat = chatFromCard(2002, "第二医院");
        final String sessionId = chat.getIntent().getStringExtra("sessionId");
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("下午三点会诊");
        chat.findViewById(R.id.m_bt_send).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages(sessionId) == 2;
            }
        }, 10000));
        chat.findViewById(R.id.right_button_layout).performClick();
        final FragmentActivity details = (FragmentActivity) MsgSteps.next(ChatPrivateInfoActivity.class);
        assertTrue(ProgramSteps.shows(details.getWindow().getDecorView(), "张医生"));
        details.findViewById(R.id.m_switch_notips).performClick();
        details.findViewById(R.id.m_switch_up).performClick();
        // a moment between taps (the screen drops a tap that follows another at once)
        shadowOf(Looper.getMainLooper()).idle();
        MsgSteps.clickable(MsgSteps.find(details.getWindow().getDecorView(), "清空聊天记录")).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        }, 5000);
        DialogFragment confirm = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog");
        MsgSteps.clickable(MsgSteps.find(confirm.getDialog().getWindow().getDecorView(),
                details.getString(R.string.yes))).performClick();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已成功删除聊天记录".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        try (Realm realm = Realm.getDefaultInstance()) {
            ChatSession session = realm.where(ChatSession.class).equalTo("id", sessionId).findFirst();
            assertTrue(session.isRejectMsg());
            assertTrue(session.isStickChat());
        }
        assertEquals(0, messages(sessionId));
    }

    private static int messages(String sessionId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            return realm.where(MsgDbEntity.class).equalTo("sessionId", sessionId).findAll().size();
        }
    }

    @Test
    public void photoAndRecordingAreSentFromTheirUploadedAddress() throws Exception {
        MsgSteps.messageTab();
        final ChatSessionActivity chat = chatFromCard(2002, "第二医院");
        final String sessionId = chat.getIntent().getStringExtra("sessionId");
        // the photo: "+" in the input bar, then 图片, picked in the system's gallery
        chat.findViewById(R.id.m_iv_more).performClick();
        MsgSteps.clickable(MsgSteps.waitFor(chat.findViewById(R.id.m_chat_menu), "图片")).performClick();
        assertEquals(PhotoPickerActivity.class.getName(),
                shadowOf(chat).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        Gallery.pick(chat, Gallery.photo("chat-photo", Color.GREEN));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(sessionId, IMAGE) != null;
            }
        }, 10000));
        String storage = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/";
        assertTrue(sent(sessionId, IMAGE).getImageUrl(), sent(sessionId, IMAGE).getImageUrl().startsWith(storage));

        // the recording: the voice key, then the button held for more than a second while the microphone records
        chat.findViewById(R.id.m_iv_voice).performClick();
        MsgSteps.layout(chat.getWindow().getDecorView());
        View hold = chat.findViewById(R.id.m_voice_button);
        assertTrue(hold.isShown());
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, 2, 0));
        try (OutputStream out = new FileOutputStream(VoiceManager.getInstance().getRecordPath())) {
            out.write(new byte[2048]);
        }
        Thread.sleep(1500);
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(sessionId, VOICE) != null;
            }
        }, 10000));
        assertTrue(sent(sessionId, VOICE).getVoiceUrl(), sent(sessionId, VOICE).getVoiceUrl().startsWith(storage));
        // both show in the chat's list
        RecyclerView messages = chat.findViewById(R.id.m_recyclerview);
        assertTrue(messages.getAdapter().getItemCount() >= 2);
    }

    /** The own message of the session with that data type , or null. */
    private static MsgDbEntity sent(String sessionId, int dataType) {
        try (Realm realm = Realm.getDefaultInstance()) {
            for (MsgDbEntity msg : realm.where(MsgDbEntity.class).equalTo("sessionId", sessionId).findAll()) {
                if (msg.isSelfMsg() && msg.getDataType() == dataType) {
                    return msg;
                }
            }
        }
        return null;
    }
}
