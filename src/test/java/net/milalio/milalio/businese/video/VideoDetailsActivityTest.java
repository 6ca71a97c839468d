package net.milalio.milalio.businese.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.pili.pldroid.player.widget.PLVideoView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.PeachActivity;
import net.milalio.milalio.businese.mine.adapter.VideoDownloadService;
import net.milalio.milalio.businese.video.helper.VideoDownloader;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.db.download.video.VideoDownloadRecord;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.view.PullRefreshRecyclerView;
import net.milalio.milalio.view.VideoTopicsView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A free video opened from its app URL shows its details and plays, on Wi-Fi, the address the API
 * stand-in gives for it (video/detail, video/play) in the player stand-in; its download goes to
 * FileDownloader's service. A reply to one of its selected comments shows under it when the video opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class VideoDetailsActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void videoOpenedFromItsUrlShowsAndPlays() throws Exception {
        // the device is on Wi-Fi, and the stream the stand-in names is a one-minute video
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/videos/301.mp4"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/video/item?videoId=301"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        final Activity video = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(VideoDetailsActivity.class, video.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = video.getWindow().getDecorView();
                return shows(root, "心电图读图入门") && find(root, PLVideoView.class).isPlaying();
            }
        }, 10000));
    }

    @Test
    public void downloadFromTheMenuRunsThroughFileDownloadersService() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the stream the stand-in names for this video is an eight-minute one, so it plays and its controls hide
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + Integer.getInteger("milalio.server.port", 8090) + "/videos/302.mp4"),
                new ShadowMediaPlayer.MediaInfo(480000, 0));
        ProgramSteps.startLoggedIn();
        // the main screen started the download service; the system creates it
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (VideoDownloadService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(VideoDownloadService.class, started).create().startCommand(0, 1);
            }
        }
        // the other video than the one the test above plays: a downloaded video plays from the device
        final VideoDetailsActivity video = (VideoDetailsActivity) ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=302"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(video.getWindow().getDecorView(), "胸腔穿刺操作演示");
            }
        }, 10000));
        // the menu that the player's "more" control opens, then the menu's download row and the one clarity
        // the video has
        View more = video.findViewById(R.id.video_more_view);
        assertTrue(more.isShown());
        // the controls hide after 3 s; a tap on the video brings them back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(more.isShown());
        int[] at = new int[2];
        find(video.getWindow().getDecorView(), PLVideoView.class).getLocationInWindow(at);
        video.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
        video.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
        assertTrue(more.isShown());
        more.performClick();
        tapMenuRow(video, video.getString(R.string.more_item_download));
        tapMenuRow(video, video.getString(R.string.more_item_clarity_standard));
        // the stand-in names the file's address (video/play); FileDownloader's service takes the task and ends it,
        // and the download is marked done (state 1) once the file's key is saved
        final VideoDownloader downloads = new VideoDownloader(video);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // FileDownloader hands its callbacks to the main thread a few milliseconds apart
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                VideoDownloadRecord record = downloads.findRecord(302);
                return record != null && !record.getUrl().isEmpty() && record.getState() == 1
                        && FileDownloadStatus.isOver(FileDownloader.getImpl().getStatus(record.getUrl(), record.getSave_path()));
            }
        }, 15000));
    }

    @Test
    public void replyToASelectedCommentShowsWhenTheVideoOpensAgain() throws Exception {
        ProgramSteps.startLoggedIn();
        final VideoDetailsActivity video = (VideoDetailsActivity) ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301"));
        // 王主任's comment among the video's selected ones (stubs/apidata/rest/v1/h5/videos/comments/hot.json)
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(video.getWindow().getDecorView(), "讲得很清楚，ST段部分受益匪浅。");
            }
        }, 10000));
        tapText(video.getWindow().getDecorView(), "讲得很清楚，ST段部分受益匪浅。");
        // the sheet the comment list shows, and its reply row
        DialogFragment sheet = null;
        for (Fragment fragment : video.getSupportFragmentManager().getFragments()) {
            for (Fragment shown : fragment.getChildFragmentManager().getFragments()) {
                sheet = shown instanceof DialogFragment ? (DialogFragment) shown : sheet;
            }
        }
        tapText(laidOut(sheet), video.getString(R.string.reply));
        final Activity editor = ProgramSteps.sendComment("下一期已在准备");
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.isFinishing();
            }
        }, 10000));
        // the video opened again lists its comments, the reply under 王主任's
        final VideoDetailsActivity again = (VideoDetailsActivity) ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the comment list is added once the video's details have come
                Fragment comments = again.getSupportFragmentManager().findFragmentByTag(VideoCommentFragment.class.getSimpleName());
                if (comments == null || comments.getView() == null) {
                    return false;
                }
                RecyclerView list = ((PullRefreshRecyclerView) comments.getView()).getRecyclerView();
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                ProgramSteps.layout(again.getWindow().getDecorView());
                return shows(list, "李医生 回复 王主任: 下一期已在准备");
            }
        }, 10000));
    }

    @Test
    public void choicenessGroupsAreAskedForTheOpenedVideo() throws Exception {
        ProgramSteps.startLoggedIn();
        try (final ConsoleCopy printed = ConsoleCopy.open()) {
            ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=301"));
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/group/users/management", "type=20") != null;
                }
            }, 10000));
            assertNotNull(printed.request("POST /rest/v1/group/users/management", "type=20", "dataId=301,"));
        }
    }

    @Test
    public void reportOfAVideoWithoutItsAuthorOpensTheReportScreen() throws Exception {
        ProgramSteps.startLoggedIn();
        // the stand-in's video 303 comes without its author (no user), so it can be reported
        final VideoDetailsActivity video = (VideoDetailsActivity) ProgramSteps.open(ProgramSteps.openUrl("/video/item?videoId=303"));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(video.getWindow().getDecorView(), "无作者的腰椎穿刺演示");
            }
        }, 10000));
        video.findViewById(R.id.video_more_view).performClick();
        tapMenuRow(video, video.getString(R.string.more_item_status_report));
        Intent report = ProgramSteps.nextStarted(5000);
        assertEquals(PeachActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(-1L, report.getLongExtra("ruserId", 0));
    }

    @Test
    public void detailsThatComeWhileThePageIsAwayShowWhenItComesBack() throws Exception {
        ProgramSteps.startLoggedIn();
        Intent intent = ProgramSteps.openUrl("/video/item?videoId=301");
        // the user leaves the page before its details come, and they come while it is away
        ActivityController<VideoDetailsActivity> page = Robolectric.buildActivity(VideoDetailsActivity.class, intent)
                .create().start().postCreate(null).resume();
        final VideoDetailsActivity video = page.get();
        page.pause().saveInstanceState(new Bundle()).stop();
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, 2000);
        page.restart().resume().visible();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(video.getWindow().getDecorView(), "心电图读图入门");
            }
        }, 10000));
    }

    private static void tapMenuRow(VideoDetailsActivity screen, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        tapText(laidOut((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("more")), text);
    }

    /** A dialog's window as the screen lays it out. */
    private static View laidOut(DialogFragment dialog) {
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    /** Taps the row that shows the text, as a finger on the text does. */
    private static void tapText(View root, String text) {
        View row = find(root, text);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A video feed card with a single topic shows it with its parent, as "# name # parent". */
    @Test
    public void singleTopicShowsItsParent() {
        TopicEntity topic = new TopicEntity();
        topic.setTopicName("心电图");
        VideoTopicsView topics = new VideoTopicsView(RuntimeEnvironment.getApplication());
        topics.setData(Collections.singletonList(topic), "心内科");
        assertEquals("# 心电图 # 心内科", ((TextView) topics.getChildAt(0)).getText().toString());
    }
}
