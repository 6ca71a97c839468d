/*
 * Drives the add-live dialog through Robolectric against servers that are started once for the
 * whole class. One test follows the tip's single clickable span into the web page and checks its
 * bar and content area. Another registers a WeChat package, publishes a live with 微信 ticked and
 * runs the upload service by hand. It then resumes the host to reach the host's room, closes the
 * room and reads the end dialog. Two more tests show a dialog fragment on a bare FragmentActivity:
 * one destroys the activity mid-countdown, the other answers a gag after the user card has closed.
 */
package net.milalio.milalio.businese.media.live.view;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.LiverDetailActivity;
import net.milalio.milalio.businese.media.live.im.LiveImHelper;
import net.milalio.milalio.businese.media.live.interview.LiveJoinCallback;
import net.milalio.milalio.businese.settings.WebPagerActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The add-live link (/live/add) opens the add dialog, whose tip links the live rules; the link opens
 * them in the web page, titled in its bar, without the accept button that only the terms page has.
 * Its controls show their words; 立即直播 with 微信 ticked shares the new live to WeChat and, back from
 * there, opens the host's room, which lays out once the room's state arrives; closing it shows its viewers and rewards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class LiveAddDialogFragmentTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void addLiveTipLinksTheRules() throws Exception {
        ProgramSteps.startLoggedIn();
        // openUrl turns the app path into an intent and open starts that activity; its fragment
        // manager holds the add dialog under the tag "add".
        Activity host = ProgramSteps.open(ProgramSteps.openUrl("/live/add"));
        LiveAddDialogFragment dialog = (LiveAddDialogFragment) ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("add");
        TextView tips = dialog.getView().findViewById(R.id.tv_tips);
        Spanned text = (Spanned) tips.getText();
        // The tip must carry exactly one ClickableSpan, so links[0] is the rules link, and its
        // covered text must be the rules title.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("《直播内容管理规范》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calling the span's onClick directly starts the web page without any layout or touch
        // handling on the tips view.
        links[0].onClick(tips);
        Activity page = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(WebPagerActivity.class, page.getClass());
        // Idling the main looper lets the page's posted setup and layout run, so the bar's height
        // and shown state are real when read.
        shadowOf(Looper.getMainLooper()).idle();
        View bar = ((BaseActivity) page).getNavigationBar();
        assertTrue(bar.isShown() && bar.getHeight() > 0 && ProgramSteps.shows(bar, page.getString(R.string.melinker_live_condition)));
        // The accept area must not be shown; this is what tells the rules page apart from the
        // terms page.
        assertFalse(page.findViewById(R.id.vs_accept_condition).isShown());
        View web = page.findViewById(R.id.web_content);
        // The web content must be shown and taller than half the decor view, for example more than
        // 320 of a 640-high window under the class's w360dp-h640dp config.
        assertTrue(web.isShown() && web.getHeight() > page.getWindow().getDecorView().getHeight() / 2);
    }

    @Test
    public void liveNowSharesTheLiveAndOpensTheHostsRoom() throws Exception {
        // Registering a package record named com.tencent.mm lets the app find WeChat installed, so
        // the later share can be sent to that package.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        ProgramSteps.startLoggedIn();
        Intent addLive = ProgramSteps.openUrl("/live/add");
        // The host is built through an ActivityController rather than open() so that it can later
        // be paused and resumed.
        ActivityController<? extends Activity> host = Robolectric.buildActivity(
                Class.forName(addLive.getComponent().getClassName()).asSubclass(Activity.class), addLive).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((FragmentActivity) host.get()).getSupportFragmentManager().findFragmentByTag("add").getView();
        // Each of the five controls must be shown, laid out with a positive height, and carry
        // text.
        for (int id : new int[]{R.id.tv_lable, R.id.tv_live_foreshow, R.id.tv_live_now, R.id.rb_wetchat, R.id.rb_qq}) {
            TextView control = dialog.findViewById(id);
            assertTrue(control.isShown() && control.getHeight() > 0 && control.getText().length() > 0);
        }
        ((TextView) dialog.findViewById(R.id.et_live_title)).setText("膝关节置换术后康复");
        dialog.findViewById(R.id.rb_wetchat).performClick();
        dialog.findViewById(R.id.tv_live_now).performClick();
        // Started services are taken from the queue in order, skipping any start that is not the
        // upload service; if the queue runs dry, getNextStartedService returns null and the loop
        // ends in an exception.
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
        // Robolectric does not run started services itself, so the test builds the upload service
        // and delivers the found intent with start id 1.
        Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
        // the new live goes to WeChat
        Intent sent = ProgramSteps.nextStarted(10000);
        // The next started activity must be an ACTION_SEND aimed at the WeChat package.
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        // Pausing and then resuming the host mimics returning from WeChat; the room's activity is
        // expected to start only after this.
        host.pause().resume();
        final Activity room = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(LiverDetailActivity.class, room.getClass());
        // the IM stand-in's room: one has entered
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(room.findViewById(R.id.m_luv_list), "1");
            }
        }, 10000));
        // a frame passes: the room lays out in the state that arrived
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        View bottom = room.findViewById(R.id.m_lbav_bottom);
        int[] at = new int[2];
        bottom.getLocationInWindow(at);
        // The bottom bar must end exactly at the decor's bottom: its top in the window plus its
        // height equals the decor height, for example a top of 580 plus a height of 60 in a
        // 640-high decor.
        assertTrue(bottom.isShown() && at[1] + bottom.getHeight() == room.getWindow().getDecorView().getHeight());
        assertTrue(ProgramSteps.shows(bottom, "摄像头"));
        // a second on, close, 确定: the end-of-live dialog shows the one viewer, no rewards and, to the host, the replay's delete link
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The close button shows a confirm dialog tagged "close"; idling commits that transaction
        // so its view and positive button exist.
        room.findViewById(R.id.m_iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("close").getView()
                .findViewById(R.id.positive_button).performClick();
        // The "over" dialog appears only after the end has been handled, so the test waits for its
        // tag before reading its view.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("over") != null;
            }
        }, 10000));
        View over = ((FragmentActivity) room).getSupportFragmentManager().findFragmentByTag("over").getView();
        assertEquals("1", ((TextView) over.findViewById(R.id.m_tv_count)).getText().toString());
        assertFalse(over.findViewById(R.id.ll_money).isShown());
        assertTrue(over.findViewById(R.id.m_tv_delete_replay).isShown());
    }

    @Test
    public void countdownEndsQuietlyWhenTheHostLeavesTheRoom() throws Exception {
        // A bare FragmentActivity hosts the fragment, so no live screen is involved.
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        new LiveCountDownDialogFragment().show(room.get().getSupportFragmentManager(), "count");
        // Executing pending transactions attaches the dialog immediately, so its countdown is
        // already running before the activity is torn down.
        room.get().getSupportFragmentManager().executePendingTransactions();
        // the host leaves the room, and it is destroyed, before 3, 2, 1 end
        room.pause().saveInstanceState(new Bundle()).stop().destroy();
        // Idling four seconds runs the countdown steps that fall due in that span; the test passes
        // only if none of them throws once the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void talkForbiddenAfterTheCardClosesReachesTheRoom() throws Exception {
        ActivityController<FragmentActivity> room = Robolectric.buildActivity(FragmentActivity.class).setup();
        LiveUserEntity user = new LiveUserEntity();
        user.setId(2000002);
        user.setName("王主任");
        Bundle args = new Bundle();
        // The card reads the user from its arguments under the entity class's name, and isLiver
        // true marks the viewer as the host.
        args.putParcelable(LiveUserEntity.class.getName(), user);
        args.putBoolean("isLiver", true);
        // One-element arrays let the anonymous listeners pass values back, because locals captured
        // by an inner class must be effectively final.
        final LiveImHelper.ResponseCallback[] sent = new LiveImHelper.ResponseCallback[1];
        final boolean[] forbidden = new boolean[1];
        LiveUserCardDialogFragment card = new LiveUserCardDialogFragment();
        card.setArguments(args);
        // joinLive only stores the callback, so the gag request stays unanswered until the test
        // answers it by hand.
        card.setInterviewController(new LiveJoinCallback() {
            @Override
            public void joinLive(long userId, boolean forbid, LiveImHelper.ResponseCallback callback) {
                sent[0] = callback;
            }
        });
        card.setTalkForbidListener(new LiveUserCardDialogFragment.TalkForbidListener() {
            @Override
            public void onTalkForbidChanged(long userId, boolean forbid) {
                // Set true only for user 2000002 with forbid true; any other call leaves it false.
                forbidden[0] = userId == 2000002 && forbid;
            }
        });
        card.show(room.get().getSupportFragmentManager(), "userCard");
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the talk tag sends the gag through joinLive, which fills sent[0].
        card.getView().findViewById(R.id.tv_talk_tag).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the host closes the card before the gag is answered
        card.getView().findViewById(R.id.cancel_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A code 200 answer arriving after the card closed must still reach the listener and set
        // the user entity's forbid flag.
        sent[0].onCallback(0, new JSONObject("{\"code\":200}"));
        assertTrue(forbidden[0] && user.isForbidTalk());
    }
}
