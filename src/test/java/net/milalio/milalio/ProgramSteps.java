package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;

import net.milalio.milalio.adapter.TabFragmentPagerAdapter;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.businese.mine.SectionFilterActivity;
import net.milalio.milalio.common.StartAppActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Follows the screens the program starts, as the system would open them. */
public final class ProgramSteps {

    private ProgramSteps() {
    }

    /** Runs the main looper until the program starts an activity; null when none starts within the wait. */
    public static Intent nextStarted(long waitMillis) throws Exception {
        long end = System.currentTimeMillis() + waitMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Creates and shows the activity an intent names. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens an app URL path (e.g. /casem/item?casemId=101) as a link does; the intent it starts, or null. */
    public static Intent openUrl(String path) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app" + path));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        return nextStarted(5000);
    }

    /** Whether a shown text view under view contains the text. */
    public static boolean shows(View view, String text) {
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

    /** Starts the launcher (the user allowing what it asks for) and follows its screens until the given one opens. */
    public static Activity startUntil(Class<? extends Activity> screen) throws Exception {
        AppHost.grantPermissions();
        AppHost.startDevice();
        Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (int i = 0; i < 5 && !screen.isInstance(current); i++) {
            if (current instanceof SectionFilterActivity) {
                chooseSection(current);
            }
            Intent next = nextStarted(15000);
            if (next == null) {
                break;
            }
            current = open(next);
        }
        return current;
    }

    /** On the first start's section choice, the user taps the first section and enters. */
    public static void chooseSection(Activity choice) {
        ListView sections = (ListView) choice.findViewById(R.id.lv_child_list_section);
        sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, sections.getItemIdAtPosition(0));
        choice.findViewById(R.id.tv_enter_milalio).performClick();
    }

    /** Starts the program, logs in with the stand-in's sample account, and forgets the screens started so far. */
    public static void startLoggedIn() throws Exception {
        startUntil(net.milalio.milalio.businese.guide.MainActivity.class);
        AppHost.login(false, AppHost.PHONE, AppHost.PASSWORD);
        AppHost.idleUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !net.milalio.milalio.utils.AccountUtil.isNewVisitor();
            }
        }, 10000);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already followed
        }
    }

    /** The comment editor the last tap started: types the text and, a moment later, taps send; the editor. */
    public static Activity sendComment(String text) throws Exception {
        Activity editor = open(nextStarted(5000));
        ((EditText) editor.findViewById(R.id.et_comment)).setText(text);
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.findViewById(R.id.tv_send).performClick();
        return editor;
    }

    /** Answers the queued requests to that path with the server's refusal (code 1, no data), read as type, in place of the stand-in's answer; how many there were. */
    public static int refuse(final String path, Type type) throws Exception {
        final List<Request<?>> asked = new ArrayList<>();
        RequestManager.getInstance().getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return request.getUrl().endsWith(path) && asked.add(request);
            }
        });
        Method deliver = Request.class.getDeclaredMethod("deliverResponse", Object.class);
        deliver.setAccessible(true);
        for (Request<?> request : asked) {
            deliver.invoke(request, (Object) new Gson().fromJson("{\"code\": 1, \"msg\": \"failed\"}", type));
        }
        return asked.size();
    }

    /** Lays the view out at a phone's size (1080x1920). */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the tab of that title on the screen's tab strip (slidingTabLayout); whether the pager's page soon shows the text. */
    public static boolean tabShows(final Activity screen, final int pagerId, String tab, final String text) throws Exception {
        View tap = titled(screen.findViewById(R.id.slidingTabLayout), tab);
        while (!tap.isClickable()) {
            tap = (View) tap.getParent();
        }
        tap.performClick();
        return AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                layout(screen.getWindow().getDecorView());
                ViewPager pager = (ViewPager) screen.findViewById(pagerId);
                Fragment page = ((TabFragmentPagerAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem());
                return page != null && page.getView() != null && shows(page.getView(), text);
            }
        }, 10000);
    }

    /** The text view under view that reads the title, or null. */
    private static View titled(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View titled = titled(((ViewGroup) view).getChildAt(i), title);
            if (titled != null) {
                return titled;
            }
        }
        return null;
    }
}
