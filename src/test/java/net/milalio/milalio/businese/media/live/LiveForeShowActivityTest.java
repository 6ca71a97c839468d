package net.milalio.milalio.businese.media.live;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.view.LiveTimePikerView;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.view.WheelView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live that has not begun, opened from its app URL (stubs/apidata/rest/v1/lives/detail.json, live 402), opens
 * its fore-show page, which fetches the live's detail again and stays open, its time line giving its start alone (it
 * has no end). A fore-show published from the add-live form, with its description typed, its start time picked (which
 * the form shows) and its end time picked, opens its page with its title, its time line ending at the picked end, the
 * page it loads holding its description, and the time left till it; opened again by its URL seconds later, its page
 * counts down from the time left then.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LiveForeShowActivityTest {
    /** The title and the description typed on the add-live form by publishForeShow(). */
    public static final String TITLE = "房颤射频消融术前评估", CONTENT = "术前经食道超声排除左心耳血栓";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void liveNotBegunOpensItsForeShowPage() throws Exception {
        ProgramSteps.startLoggedIn();
        Activity dispatcher = ProgramSteps.open(ProgramSteps.openUrl("/live/detail?liveId=402"));
        assertEquals(HandleLiveActivity.class, dispatcher.getClass());
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            final Activity foreShow = ProgramSteps.open(ProgramSteps.nextStarted(10000));
            assertEquals(LiveForeShowActivity.class, foreShow.getClass());
            // the page fetches the detail again when it shows
            assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return printed.request("POST /rest/v1/lives/detail", "liveId=402") != null;
                }
            }, 10000));
            AppHost.idleUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return false;
                }
            }, 1000);
            assertNull(printed.request("POST /rest/v1/lives/rtmp/push/start"));
            assertFalse(foreShow.isFinishing());
            assertTrue(ProgramSteps.shows(foreShow.getWindow().getDecorView(), "围术期抗凝桥接答疑"));
            // its time line, shown to a viewer, gives its start alone, as it has no end
            assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(1766000000000L)),
                    ((TextView) foreShow.findViewById(R.id.m_tv_time)).getText().toString());
        }
    }

    /**
     * Publishes a fore-show (TITLE, CONTENT) from the add-live form as the user does, its start and end dates each
     * turned on by one day (which the form shows); answers the form and the fore-show's page that opens.
     */
    public static Activity[] publishForeShow() throws Exception {
        Activity host = ProgramSteps.open(ProgramSteps.openUrl("/live/add"));
        View dialog = ((FragmentActivity) host).getSupportFragmentManager().findFragmentByTag("add").getView();
        ((TextView) dialog.findViewById(R.id.et_live_title)).setText(TITLE);
        dialog.findViewById(R.id.tv_live_foreshow).performClick();
        Activity form = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(LiveAddForeShowActivity.class, form.getClass());
        ((TextView) form.findViewById(R.id.m_et_content)).setText(CONTENT);
        // the user opens the start time's wheel and turns its date on by one day
        LiveTimePikerView start = pickNextDay(form, R.id.m_lpv_start_time);
        String picked = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(start.getTime() * 1000));
        assertTrue(ProgramSteps.shows(start, picked));
        // and, a moment later, turns the end time's date on by one day too
        shadowOf(Looper.getMainLooper()).idle();
        LiveTimePikerView end = pickNextDay(form, R.id.m_lpv_end_time);
        String pickedEnd = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(end.getTime() * 1000));
        assertTrue(ProgramSteps.shows(end, "-" + pickedEnd));
        View create = ((BaseActivity) form).getNavigationBar().getRightButtonLayout();
        assertTrue(ProgramSteps.shows(create, "创建"));
        create.performClick();
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
        return new Activity[]{form, ProgramSteps.open(ProgramSteps.nextStarted(10000))};
    }

    @Test
    public void publishedForeShowOpensItsPage() throws Exception {
        ProgramSteps.startLoggedIn();
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            Activity[] screens = publishForeShow();
            LiveTimePikerView start = screens[0].findViewById(R.id.m_lpv_start_time), end = screens[0].findViewById(R.id.m_lpv_end_time);
            final Activity page = screens[1];
            assertEquals(LiveForeShowActivity.class, page.getClass());
            assertTrue(ProgramSteps.shows(page.getWindow().getDecorView(), TITLE));
            // its time line (shown to others) ends at the picked end
            String pickedEnd = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(end.getTime() * 1000));
            assertTrue(((TextView) page.findViewById(R.id.m_tv_time)).getText().toString().endsWith("-" + pickedEnd));
            // the page it loads, served by its webUrl, holds its description
            WebView web = find(page.getWindow().getDecorView(), WebView.class);
            assertTrue(read(shadowOf(web).getLastLoadedUrl()).contains(CONTENT));
            // to its host the page counts down to the start
            assertTrue(countsDown(page, start.getTime() - System.currentTimeMillis() / 1000));
            // its re-read finds it not begun, so the page doesn't stop its stream
            assertNull(printed.request("POST /rest/v1/lives/rtmp/push/stop"));
            // opened again by its URL seconds later, it counts down from the time left then
            Thread.sleep(4000);
            long left = start.getTime() - System.currentTimeMillis() / 1000;
            LiveDetailEntity live = page.getIntent().getExtras().getParcelable("BUNDLE_DATA");
            ProgramSteps.open(ProgramSteps.openUrl("/live/detail?liveId=" + live.getId()));
            assertTrue(countsDown(ProgramSteps.open(ProgramSteps.nextStarted(10000)), left));
        }
    }

    /** The first view of the type under root, or null. */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page at the URL, as a browser gets it. */
    private static String read(String url) throws Exception {
        try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return page.useDelimiter("\\A").next();
        }
    }

    /** Opens the form's time picker and turns its date wheel on by one day. */
    private static LiveTimePikerView pickNextDay(Activity form, int picker) {
        LiveTimePikerView view = form.findViewById(picker);
        view.findViewById(R.id.m_fl_main).performClick();
        ProgramSteps.layout(form.getWindow().getDecorView());
        WheelView date = view.findViewById(R.id.wv_select_date);
        date.scrollBy(0, -date.getHeight() / 3);
        return view;
    }

    /** Whether the page's timer shows one of the 5 seconds from left down within 5 s. */
    private static boolean countsDown(final Activity page, final long left) throws Exception {
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (long s = left; s > left - 5; s--) {
                    String shown = String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
                    if (ProgramSteps.shows(page.findViewById(R.id.ll_timer), shown)) {
                        return true;
                    }
                }
                return false;
            }
        }, 5000);
    }
}
