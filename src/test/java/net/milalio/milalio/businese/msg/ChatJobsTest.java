/*
 * Drives the app from the message tab into a private chat with user 2002, opened from that user's
 * card, and checks the results both on screen and in the Realm database. The shared chatFromCard
 * step, which other test classes reuse, returns the chat activity, and each test reads its
 * sessionId extra to key every Realm lookup. Because the app's work finishes on other threads and
 * loopers, each check polls with AppHost.idleUntil until its condition holds or the timeout
 * passes. The messages and sent helpers open and close their own Realm on each call, so they can
 * be polled repeatedly, and find walks a view tree for a view of a given class.
 */
package net.milalio.milalio.businese.msg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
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
import net.milalio.milalio.businese.msg.view.ChatItemImageView;
import net.milalio.milalio.widget.photoPickerView.PhotoPickerActivity;
import net.milalio.milalio.widget.photoviewer.PhotoViewerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A chat from the program's start, opened with the user card's 发消息: chat details open and mute, pin
 * and clear it; a picked photo and a recording go to the
 * stand-in's file storage and the chat shows them from the address it returns; the photo, tapped, shows in the viewer;
 * a case shared to the chat shows there as its card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class ChatJobsTest {
    /**
     * The DataCase numbers of the protobuf oneof are compared with MsgDbEntity's dataType, both in
     * sent and in the Realm query of the failed-recording test, so these checks hold only while
     * stored messages keep that same number.
     */
    private static final int IMAGE = MessageOuterClass.Message.DataCase.IMAGE.getNumber();
    private static final int VOICE = MessageOuterClass.Message.DataCase.VOICE.getNumber();

    /**
     * Runs once before all tests of this class, so every test talks to the same running servers.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** A user's card (/message/addfriend?userId=...) with his hospital; its 发消息 opens a chat with him. */
    static ChatSessionActivity chatFromCard(long userId, String hospital) throws Exception {
        Activity card = ProgramSteps.open(ProgramSteps.openUrl("/message/addfriend?userId=" + userId));
        // Waiting for the hospital name means the card's data has loaded before 发消息 is looked up
        // and tapped.
        assertTrue(MsgSteps.waitShows(card.getWindow().getDecorView(), hospital));
        MsgSteps.find(card.getWindow().getDecorView(), "发消息").performClick();
        // MsgSteps.next hands back the next activity started of this class, which is then cast to
        // the chat screen.
        return (ChatSessionActivity) MsgSteps.next(ChatSessionActivity.class);
    }

    @Test
    public void chatDetailsMutePinAndClear() throws Exception {
        MsgSteps.messageTab();
        ChatSessionActivity chat = chatFromCard(2002, "第二医院");
        // Every later Realm query filters on this id, so the checks only see rows of this one
        // chat.
        final String sessionId = chat.getIntent().getStringExtra("sessionId");
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("下午三点会诊");
        chat.findViewById(R.id.m_bt_send).performClick();
        // Waits until exactly one stored message exists; if the timeout passes, idleUntil yields
        // false and the assert fails.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return messages(sessionId) == 1;
            }
        }, 10000));
        chat.findViewById(R.id.right_button_layout).performClick();
        final FragmentActivity details = (FragmentActivity) MsgSteps.next(ChatPrivateInfoActivity.class);
        assertTrue(ProgramSteps.shows(details.getWindow().getDecorView(), "张医生"));
        // The two switches are checked later through the session's isRejectMsg and isStickChat
        // flags, so both must be stored by the time the Realm read runs.
        details.findViewById(R.id.m_switch_notips).performClick();
        details.findViewById(R.id.m_switch_up).performClick();
        // a moment between taps (the screen drops a tap that follows another at once)
        shadowOf(Looper.getMainLooper()).idle();
        MsgSteps.clickable(MsgSteps.find(details.getWindow().getDecorView(), "清空聊天记录")).performClick();
        // The result of this wait is not asserted; if no fragment tagged "dialog" ever shows up,
        // the lookup below returns null and the test stops there.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return details.getSupportFragmentManager().findFragmentByTag("dialog") != null;
            }
        }, 5000);
        DialogFragment confirm = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("dialog");
        MsgSteps.clickable(MsgSteps.find(confirm.getDialog().getWindow().getDecorView(),
                details.getString(R.string.yes))).performClick();
        // Nor is this toast wait asserted; the Realm checks that follow are what decide the test's
        // result.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已成功删除聊天记录".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 5000);
        // A fresh Realm instance, closed by try-with-resources, reads the session as it is stored
        // after the clear.
        try (Realm realm = Realm.getDefaultInstance()) {
            ChatSession session = realm.where(ChatSession.class).equalTo("id", sessionId).findFirst();
            assertTrue(session.isRejectMsg());
            assertTrue(session.isStickChat());
        }
        assertEquals(0, messages(sessionId));
    }

    /**
     * Counts the stored rows of the session; because it opens and closes its own Realm on each
     * call, it can serve as a polled condition.
     */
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
        // Gallery.pick answers the picker request checked above with a green test photo, which the
        // chat then uploads.
        Gallery.pick(chat, Gallery.photo("chat-photo", Color.GREEN));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent(sessionId, IMAGE) != null;
            }
        }, 10000));
        String storage = "http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/";
        // The URL also serves as the assert message, so a failing run shows the address that was
        // actually stored.
        assertTrue(sent(sessionId, IMAGE).getImageUrl(), sent(sessionId, IMAGE).getImageUrl().startsWith(storage));
        // tapped in the chat, the photo shows in the viewer, decoded with nothing escaping in the background
        final List<Throwable> escaped = new CopyOnWriteArrayList<>();
        // The process-wide handler is swapped for one that records errors thrown on background
        // threads; the finally block puts the saved one back, so later tests do not inherit it.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            error.printStackTrace();
            escaped.add(error);
        });
        try {
            ProgramSteps.layout(chat.getWindow().getDecorView());
            // Layout comes first so the list has created its rows; the first ChatItemImageView
            // found in the tree is the one tapped.
            find(chat.findViewById(R.id.m_recyclerview), ChatItemImageView.class).findViewById(R.id.layout_content).performClick();
            final View viewer = MsgSteps.next(PhotoViewerActivity.class).getWindow().getDecorView();
            // Each poll lays out and draws the viewer onto this off-screen 1080×1920 canvas,
            // giving the image view a size and a draw pass while it decodes; polling ends on a
            // loaded image or on the first escaped error.
            final Canvas screen = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
            assertTrue(AppHost.idleUntil(() -> {
                ProgramSteps.layout(viewer);
                viewer.draw(screen);
                return find(viewer, SubsamplingScaleImageView.class).isImageLoaded() || !escaped.isEmpty();
            }, 10000));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // Comparing against the string form of an empty list makes a failure print the errors that
        // were collected.
        assertEquals("[]", escaped.toString());

        // the recording: the voice key, then the button held for more than a second while the microphone records
        chat.findViewById(R.id.m_iv_voice).performClick();
        ProgramSteps.layout(chat.getWindow().getDecorView());
        View hold = chat.findViewById(R.id.m_voice_button);
        assertTrue(hold.isShown());
        // A down event whose down time equals its event time starts the press that the up event
        // below ends.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, 2, 0));
        // Writing 2048 zero bytes to the recorder's path leaves a non-empty file to upload once
        // the press ends.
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
        // At least two rows are needed, one for the photo and one for the recording; >= lets other
        // rows already in the list pass too.
        assertTrue(messages.getAdapter().getItemCount() >= 2);
    }

    @Test
    public void recordingThatCannotBeUploadedStaysInTheChatAsFailed() throws Exception {
        MsgSteps.messageTab();
        final ChatSessionActivity chat = chatFromCard(2002, "第二医院");
        final String sessionId = chat.getIntent().getStringExtra("sessionId");
        // the button held for more than a second, but the microphone leaves no file to upload
        chat.findViewById(R.id.m_iv_voice).performClick();
        ProgramSteps.layout(chat.getWindow().getDecorView());
        View hold = chat.findViewById(R.id.m_voice_button);
        // Unlike the previous test, nothing is written to the record path between the down and up
        // events, so no recorded file exists when the upload is tried.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2, 2, 0));
        Thread.sleep(1500);
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2, 2, 0));
        // the recording stays in the chat, marked failed
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The query matches only a voice row of this session whose msgSendStatus is 2, the
                // value this test treats as failed.
                try (Realm realm = Realm.getDefaultInstance()) {
                    return realm.where(MsgDbEntity.class).equalTo("sessionId", sessionId)
                            .equalTo("dataType", VOICE).equalTo("msgSendStatus", 2).findFirst() != null;
                }
            }
        }, 10000));
    }

    /**
     * Depth-first, pre-order: a matching view is returned before its children are looked at, then
     * the first match among the children in index order; a view that is not a ViewGroup ends the
     * loop at once, and null means nothing matched.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void caseSharedToAChatArrivesAsItsCard() throws Exception {
        MsgSteps.messageTab();
        ChatSessionActivity chat = chatFromCard(2002, "第二医院");
        // the case's 分享, then 医友 in the share sheet, the chat in the recent chats, and the dialog's confirm
        FragmentActivity page = (FragmentActivity) ProgramSteps.open(ProgramSteps.openUrl("/casem/item?casemId=101"));
        assertTrue(MsgSteps.waitShows(page.getWindow().getDecorView(), "发热伴皮疹一例"));
        page.findViewById(R.id.bottom_share).performClick();
        // Idling the main looper lets the share dialog's fragment commit, so the lookup by the
        // "share" tag finds it.
        shadowOf(Looper.getMainLooper()).idle();
        View sheet = ((DialogFragment) page.getSupportFragmentManager().findFragmentByTag("share")).getDialog().getWindow().getDecorView();
        MsgSteps.clickable(MsgSteps.waitFor(sheet, page.getString(R.string.med_friend))).performClick();
        // the system hands the recent chats their intent through a parcel
        Parcel parcel = Parcel.obtain();
        // The started intent is written to a parcel and read back from position 0, which copies it
        // the way a delivery between processes would.
        ProgramSteps.nextStarted(5000).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        FragmentActivity recent = (FragmentActivity) ProgramSteps.open(Intent.CREATOR.createFromParcel(parcel));
        assertEquals(RecentShareContactActivity.class, recent.getClass());
        MsgSteps.clickable(MsgSteps.waitFor(recent.getWindow().getDecorView(), "张医生")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) recent.getSupportFragmentManager().findFragmentByTag("share")).getView().findViewById(R.id.positive_button).performClick();
        // Success means the case title shows in the first chat's list, which was left open behind
        // the share screens.
        assertTrue(MsgSteps.waitShows(chat.findViewById(R.id.m_recyclerview), "发热伴皮疹一例"));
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
