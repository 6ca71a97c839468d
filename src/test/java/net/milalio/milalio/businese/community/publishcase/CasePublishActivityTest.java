package net.milalio.milalio.businese.community.publishcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.view.LinearImageGroup;
import net.milalio.milalio.widget.NavigationBar;
import net.milalio.milalio.widget.RichTextView.RichTextEditor;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The case composer opened from its app URL (/casem/add): a case with a title, a long enough first item and
 * three photos picked for its second item shows the photos, uploads them to the stand-in's file storage, which
 * answers their size, and is published with their keys and what was typed, and the banner then opens it as
 * published; a first item that is too short is held back with the editor's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class CasePublishActivityTest {
    public static final String TITLE = "反复发热伴皮疹一月的诊治";
    private static final String FIRST_ITEM = "患者女，45岁，反复发热一月伴四肢皮疹，伴乏力、口腔溃疡，既往体健，无药物过敏史。";
    private static final String SECOND_ITEM = "查体：体温39.2℃，躯干及四肢散在充血性斑丘疹，压之褪色，双侧颈部淋巴结肿大。";

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    /** The app keeps its last tap time in a static; Robolectric restarts the clock for each test. */
    @Before
    public void forgetLastTap() throws Exception {
        Field lastClick = ScreenUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    /** Opens the composer from its URL, types the title, and types the first item in its editor. */
    private static Activity[] compose(String firstItem) throws Exception {
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/casem/add"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        Activity composer = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(CasePublishActivity.class, composer.getClass());
        ((EditText) composer.findViewById(R.id.case_title_edit)).setText(TITLE);
        composer.findViewById(R.id.preview_case_one).performClick();
        Activity editor = ProgramSteps.open(shadowOf(composer).peekNextStartedActivityForResult().intent);
        ((RichTextEditor) editor.findViewById(R.id.ret_item_edit)).getLastEditText().setText(firstItem);
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(editor.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        return new Activity[]{composer, editor};
    }

    /** The editor's result goes back to the composer. */
    private static void itemDone(Activity composer, Activity editor) {
        Intent item = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertTrue(editor.isFinishing());
        shadowOf(composer).receiveResult(item, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps next, publishes without a topic, and runs the upload service the composer hands the case to. */
    private static void publish(Activity composer) throws Exception {
        find(composer.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        publishWithoutTopic(composer);
    }

    /**
     * On the topic screen that the composer (a case's or a post's) opened on next, publishes without a topic, and runs
     * the upload service the composer hands its item to.
     */
    public static void publishWithoutTopic(Activity composer) throws Exception {
        // the topic screen opens; the user publishes without picking a topic
        Intent labels = shadowOf(composer).getNextStartedActivityForResult().intent;
        Activity labelScreen = ProgramSteps.open(labels);
        assertEquals(LabelAddActivity.class, labelScreen.getClass());
        find(labelScreen.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        shadowOf(composer).receiveResult(labels, shadowOf(labelScreen).getResultCode(), shadowOf(labelScreen).getResultIntent());
        // the composer hands its item to the upload service and closes
        assertTrue(composer.isFinishing());
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
    }

    /** Waits for the banner that says the item (named by the string resource: a case, a post) is published. */
    public static void assertPublished(int item) throws Exception {
        final String done = RuntimeEnvironment.getApplication().getString(R.string.case_or_post_upload_succ,
                RuntimeEnvironment.getApplication().getString(item));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View banner = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
                return banner != null && shows(banner, done);
            }
        }, 10000));
    }

    /** Publishes a case with the title and the first item from the program's start, as the user does (for its lists' tests). */
    public static void publishCase() throws Exception {
        new CasePublishActivityTest().forgetLastTap();
        Activity[] screens = compose(FIRST_ITEM);
        itemDone(screens[0], screens[1]);
        publish(screens[0]);
        assertPublished(R.string.home_label_case);
    }

    /** Drawn as the program start draws (its photo decoding reads the file's descriptor). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void caseWithThreePhotosIsPublishedWithTheirKeys() throws Exception {
        String log;
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            Activity[] screens = compose(FIRST_ITEM);
            Activity composer = screens[0];
            itemDone(composer, screens[1]);
            composer.findViewById(R.id.preview_case_two).performClick();
            Activity editor = ProgramSteps.open(shadowOf(composer).peekNextStartedActivityForResult().intent);
            ((RichTextEditor) editor.findViewById(R.id.ret_item_edit)).getLastEditText().setText(SECOND_ITEM);
            editor.findViewById(R.id.tv_add_pic).performClick();
            Gallery.pick(editor, Gallery.photo("rash-trunk", Color.RED), Gallery.photo("rash-arm", Color.BLUE),
                    Gallery.photo("rash-leg", Color.GREEN));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            find(editor.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
            itemDone(composer, editor);
            // a picked photo shows in the case
            ImageView image = find(composer.findViewById(R.id.preview_case_two), ImageView.class);
            assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
            publish(composer);
            assertPublished(R.string.home_label_case);
            log = printed.text();
        }
        // the stand-in printed the three uploads and answered their size (which the app registers), and the
        // publish request names their keys with the typed text
        List<String> keys = new ArrayList<>();
        Matcher upload = Pattern.compile("\\[upload\\] key=(\\S+)").matcher(log);
        while (upload.find()) {
            keys.add(upload.group(1));
        }
        assertEquals(3, keys.size());
        assertTrue(log.contains("\"width\":80,\"height\":60"));
        Matcher request = Pattern.compile("\\[api\\] \\w+ /rest/v1/case/publish .*").matcher(log);
        assertTrue(request.find());
        for (String text : new String[]{TITLE, FIRST_ITEM, SECOND_ITEM, keys.get(0), keys.get(1), keys.get(2)}) {
            assertTrue(text, request.group().contains(text));
        }
        // the banner opens the case just published, with the title, items and photos given
        ShadowToast.getLatestToast().getView().findViewById(R.id.tv_uploaded_click).performClick();
        final Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(CaseDetailActivity.class, detail.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return ProgramSteps.shows(root, TITLE) && ProgramSteps.shows(root, FIRST_ITEM) && ProgramSteps.shows(root, SECOND_ITEM);
            }
        }, 10000));
        ViewGroup second = detail.findViewById(R.id.case_detail_two);
        int photos = 0;
        for (int i = 0; i < second.getChildCount(); i++) {
            photos += second.getChildAt(i) instanceof LinearImageGroup ? 1 : 0;
        }
        assertEquals(3, photos);
    }

    @Test
    public void shortFirstItemIsHeldBack() throws Exception {
        Activity[] screens = compose("发热3天伴皮疹");
        assertFalse(screens[1].isFinishing());
        String title = ((TextView) find(screens[1].getWindow().getDecorView(), NavigationBar.class).getTitle()).getText().toString();
        assertEquals(screens[1].getString(R.string.least_case_tip, title, 30), ShadowToast.getTextOfLatestToast());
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
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
}
