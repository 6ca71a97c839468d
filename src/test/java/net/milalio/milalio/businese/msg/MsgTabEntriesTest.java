package net.milalio.milalio.businese.msg;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milalio.im.pomelo.PomeloClient;
import com.milalio.protocol.message.MessageOuterClass;
import com.milalio.protocol.message.commands.FriendOperationOuterClass;
import com.milalio.protocol.message.misc.UserOuterClass;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.realm.Realm;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.adapter.GroupMemberAdapter;
import net.milalio.milalio.businese.msg.contact.ContactActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;
import net.milalio.milalio.businese.msg.im.ImMessageReceiver;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.view.LoadingView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message tab's title bar from the program's start: the address book opens (its 群聊 row opens the
 * group chats), the "+" menu shows its entries and a group made of two picked contacts opens its chat, whose
 * message reaches a member's phone (a second IM connection) and where he answers, named, and whose details show
 * its three members and take a fourth (with nobody picked none is made); the address book's search shows the hits
 * and "none" for a miss; the phone contacts, refused the permission, ask for it and leave their loading; a friend
 * request shows as the tab's new-friend row, whose 新的朋友 list keeps 王医生's request and 孙医生's group join agreed
 * once agreed, and the address book lists the agreed friends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MsgTabEntriesTest {
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void addressBookAndPlusMenuOpenAndANewGroupOpensItsChatAndTakesAFourth() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        View tab = MsgSteps.tabView(main);
        tab.findViewById(R.id.left_button_layout).performClick();
        Activity book = MsgSteps.next(ContactActivity.class);
        assertNotNull(MsgSteps.waitFor(book.getWindow().getDecorView(), "张医生"));
        // its 群聊 row opens the group chats
        MsgSteps.clickable(MsgSteps.find(book.getWindow().getDecorView(), "群聊")).performClick();
        assertEquals(ManagerContactActivity.class.getName(), net.milalio.milalio.ProgramSteps.nextStarted(3000).getComponent().getClassName());

        tab.findViewById(R.id.right_button_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View menuView = menu.getContentView();
        assertNotNull(MsgSteps.find(menuView, "添加好友"));
        // confirmed with nobody picked: no group is made
        createGroup(main, menuView);
        assertNull(net.milalio.milalio.ProgramSteps.nextStarted(3000));
        createGroup(main, menuView, "李医生", "张医生");

        // the IM stand-in makes the group; its chat opens, titled with the members
        Activity chat = MsgSteps.next(ChatSessionActivity.class);
        assertTrue(chat.getIntent().getStringExtra("sessionId").startsWith("group_"));
        assertTrue(MsgSteps.waitShows(chat.getWindow().getDecorView(), "李医生、张医生(3)"));
        // a message there reaches a member's phone (a second IM connection), and his answer shows, named
        final List<String> received = new ArrayList<>();
        PomeloClient member = MsgSteps.imUser(2001, "李医生", received);
        ((EditText) chat.findViewById(R.id.m_input_edit)).setText("下午三点会诊");
        chat.findViewById(R.id.m_bt_send).performClick();
        assertTrue(AppHost.idleUntil(() -> received.contains("下午三点会诊"), 10000));
        long group = Long.parseLong(chat.getIntent().getStringExtra("sessionId").replace("group_", ""));
        MsgSteps.send(member, 2001, "李医生", group, true, "好，三点见");
        member.disconnect();
        assertNotNull(MsgSteps.waitFor(chat.getWindow().getDecorView(), "李医生"));

        // its details show the three members (the user and the two); the add cell after them takes 王主任: four
        chat.findViewById(R.id.right_button_layout).performClick();
        final Activity info = MsgSteps.next(GroupInfoActivity.class);
        final RecyclerView members = info.findViewById(R.id.m_recycler_view);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ProgramSteps.layout(info.getWindow().getDecorView());
                return ((GroupMemberAdapter) members.getAdapter()).getDataList().size() == 3;
            }
        }, 10000));
        members.findViewHolderForAdapterPosition(3).itemView.performClick();
        pick((FragmentActivity) info, "王主任");
        assertTrue(MsgSteps.waitShows(chat.getWindow().getDecorView(), "李医生、张医生(4)"));
    }

    /** The "+" menu's 发起群聊: the picker it opens, the named contacts picked and confirmed, answers the tab. */
    private static void createGroup(FragmentActivity main, View menuView, String... names) throws Exception {
        MsgSteps.clickable(MsgSteps.find(menuView, "发起群聊")).performClick();
        pick(main, names);
    }

    /** The contact picker that the screen opened: the named contacts picked and confirmed answer the screen. */
    private static void pick(FragmentActivity screen, String... names) throws Exception {
        assertEquals(ContactActivity.class.getName(), net.milalio.milalio.ProgramSteps.nextStarted(3000).getComponent().getClassName());
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Activity picker = net.milalio.milalio.ProgramSteps.open(pick.intent);
        View pickerView = picker.getWindow().getDecorView();
        assertNotNull(MsgSteps.waitFor(pickerView, "李医生"));
        for (String name : names) {
            MsgSteps.clickable(MsgSteps.waitFor(pickerView, name)).performClick();
        }
        picker.findViewById(R.id.right_button_layout).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(screen).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void addressBookSearchShowsHitsAndNoneForAMiss() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        MsgSteps.tabView(main).findViewById(R.id.left_button_layout).performClick();
        Activity book = MsgSteps.next(ContactActivity.class);
        assertNotNull(MsgSteps.waitFor(book.getWindow().getDecorView(), "张医生"));
        MsgSteps.find(book.getWindow().getDecorView(), "搜索").performClick();
        Activity search = net.milalio.milalio.ProgramSteps.open(shadowOf(book).getNextStartedActivityForResult().intent);
        View screen = search.getWindow().getDecorView();
        ((EditText) search.findViewById(R.id.m_et_search)).setText("张");
        assertNotNull(MsgSteps.waitFor(screen, "张医生"));
        assertNull(MsgSteps.find(screen, "李医生"));
        ((EditText) search.findViewById(R.id.m_et_search)).setText("赵");
        assertNotNull(MsgSteps.waitFor(screen, search.getString(R.string.no_search_result)));
        assertNull(MsgSteps.find(screen, "张医生"));
    }

    @Test
    public void phoneContactsRefusedThePermissionLeaveTheLoading() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        MsgSteps.tabView(main).findViewById(R.id.right_button_layout).performClick();
        View menuView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MsgSteps.clickable(MsgSteps.find(menuView, "添加好友")).performClick();
        MsgSteps.next(AddFriendActivity.class).findViewById(R.id.fl_mobile).performClick();
        final FragmentActivity phone = (FragmentActivity) MsgSteps.next(ContactActivity.class);
        // the user refuses the contacts permission: a toast asks for it and the loading goes
        ((RxPermissions.RequestFragment) phone.getFragmentManager().findFragmentByTag("RxPermissions"))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.READ_CONTACTS},
                        new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请打开联系人获取权限", ShadowToast.getTextOfLatestToast());
        assertFalse(((LoadingView) phone.findViewById(R.id.loadingView)).isLoading());
    }

    @Test
    public void friendRequestShowsAsNewFriendRow() throws Exception {
        FragmentActivity main = MsgSteps.messageTab();
        // a friend request from 王医生, not yet a contact, comes over the IM connection
        MessageOuterClass.Message request = MessageOuterClass.Message.newBuilder().setId(7001)
                .setFrom(UserOuterClass.User.newBuilder().setId(2005).setName("王医生"))
                .setUser(UserOuterClass.User.newBuilder().setId(AccountUtil.getUserId()))
                .setFriendOperation(FriendOperationOuterClass.FriendOperation.newBuilder().setOperation(1).setContent("我是第二人民医院的王医生"))
                .build();
        final byte[] bytes = request.toByteArray();
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ImMessageReceiver.INSTANCE.onReceive(bytes, realm);
                }
            });
        }
        EventBusUtils.post(8004);
        TextView line = MsgSteps.waitFor(MsgSteps.tabView(main), "我是第二人民医院的王医生");
        assertNotNull(line);
        MsgSteps.clickable(line).performClick();
        Activity friends = MsgSteps.next(AddFriendActivity.class);
        // agreed there, 王医生's request reads 已同意 when 新的朋友 opens again
        assertTrue(reads(friends, WANG, "同意"));
        agreeButton(friends, WANG).performClick();
        assertTrue(reads(friends, WANG, "已同意"));
        friends.onBackPressed();
        MsgSteps.clickable(MsgSteps.waitFor(MsgSteps.tabView(main), "我是第二人民医院的王医生")).performClick();
        friends = MsgSteps.next(AddFriendActivity.class);
        assertTrue(reads(friends, WANG, "已同意"));
        // so does 孙医生's request to join 心电图学习群, agreed there, when 联系人's 新的朋友 opens it again
        assertTrue(reads(friends, SUN, "同意"));
        agreeButton(friends, SUN).performClick();
        assertTrue(reads(friends, SUN, "已同意"));
        friends.onBackPressed();
        // 联系人 lists the agreed friends: 王医生, and 孙医生, whose request reads 已同意, too
        MsgSteps.tabView(main).findViewById(R.id.left_button_layout).performClick();
        View book = MsgSteps.next(ContactActivity.class).getWindow().getDecorView();
        assertNotNull(MsgSteps.waitFor(book, "王医生"));
        assertNotNull(MsgSteps.waitFor(book, "孙医生"));
        MsgSteps.clickable(MsgSteps.find(book, "新的朋友")).performClick();
        assertTrue(reads(MsgSteps.next(AddFriendActivity.class), SUN, "已同意"));
    }

    /** 新的朋友's rows of 王医生's friend request and of 孙医生's request to join 心电图学习群. */
    private static final String WANG = "王医生\n我是第二人民医院的王医生", SUN = "孙医生 → 心电图学习群\n申请加入心电图学习群";

    /** The button of 新的朋友's row with the text, laid out at a phone's size, or null while it isn't shown. */
    private static Button agreeButton(Activity friends, String request) {
        View root = friends.getWindow().getDecorView();
        ProgramSteps.layout(root);
        TextView row = MsgSteps.find(root, request);
        return row == null ? null : (Button) ((ViewGroup) row.getParent()).getChildAt(1);
    }

    /** Waits until 新的朋友 shows the row with the request's text with its button reading the text. */
    private static boolean reads(final Activity friends, final String request, final String text) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Button agree = agreeButton(friends, request);
                return agree != null && text.contentEquals(agree.getText());
            }
        }, 10000);
    }
}
