package net.milalio.milalio.businese.community.publishpost;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ConsoleCopy;
import net.milalio.milalio.Gallery;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivityTest;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.common.StartAppActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The post composer opened from its app URL (/question/add): a post with a title, a long enough body and
 * three photos uploads them to the stand-in's file storage and is published with their files and what was
 * typed, each photo tagged in the text, and the banner then opens it as published; a body that is too short is
 * held back with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class PostPublishActivityTest {
    public static final String TITLE = "老年髋部骨折术后谵妄的预防";
    private static final String BODY = "患者82岁，股骨颈骨折行半髋置换术后第一天夜间出现谵妄，术前评估与术后镇痛如何调整？";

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

    /** Opens the composer from its URL, types the title and body, adds the photos picked, and taps "next". */
    private static Activity compose(String body, File... photos) throws Exception {
        ProgramSteps.startLoggedIn();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("milalio://app/question/add"));
        intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
        Robolectric.buildActivity(StartAppActivity.class, intent).setup();
        Activity composer = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(PostPublishActivity.class, composer.getClass());
        ((EditText) composer.findViewById(R.id.que_edit_title)).setText(TITLE);
        ((RichTextEditor) composer.findViewById(R.id.ret_item_edit)).getLastEditText().setText(body);
        if (photos.length > 0) {
            ((RichTextEditor) composer.findViewById(R.id.ret_item_edit)).getLastEditText().requestFocus();
            composer.findViewById(R.id.tv_add_pic).performClick();
            Gallery.pick(composer, photos);
        }
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(composer.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return composer;
    }

    /** Publishes the composed post without a topic, through the upload service the composer hands it to, and waits for the banner. */
    private static void publish(Activity composer) throws Exception {
        CasePublishActivityTest.publishWithoutTopic(composer);
        CasePublishActivityTest.assertPublished(R.string.post);
    }

    /** Publishes a post with the title and body from the program's start, as the user does (for its lists' tests). */
    public static void publishPost() throws Exception {
        new PostPublishActivityTest().forgetLastTap();
        publish(compose(BODY));
    }

    @Test
    public void postWithThreePhotosIsPublishedWithTheirFiles() throws Exception {
        try (ConsoleCopy printed = ConsoleCopy.open()) {
            Activity composer = compose(BODY, Gallery.photo("ecg", Color.RED), Gallery.photo("xray", Color.GREEN),
                    Gallery.photo("labs", Color.BLUE));
            publish(composer);
            // the stand-in registered the three uploads as files, and took the post with their ids and the typed text
            Matcher uploaded = Pattern.compile("\\[upload\\] key=(\\S+)").matcher(printed.text());
            for (int i = 0; i < 3; i++) {
                assertTrue(uploaded.find());
                assertNotNull(printed.request("POST /rest/v1/file/create", uploaded.group(1)));
            }
            String post = printed.request("POST /rest/v1/question/add", TITLE, BODY);
            assertTrue(post, post.matches(".* fileList=\\[\\d+,\\d+,\\d+\\].*"));
            // each photo sits in the text as the tag the app's texts are read with, naming its file
            assertEquals(post, 3, post.split("<med-img=\\d+>", -1).length - 1);
        }
        // the banner opens the post just published, with the title, text and photos given
        ShadowToast.getLatestToast().getView().findViewById(R.id.tv_uploaded_click).performClick();
        final Activity detail = ProgramSteps.open(ProgramSteps.nextStarted(5000));
        assertEquals(QuestionActivity.class, detail.getClass());
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = detail.getWindow().getDecorView();
                return ProgramSteps.shows(root, TITLE) && ProgramSteps.shows(root, BODY);
            }
        }, 10000));
        ViewGroup content = detail.findViewById(R.id.question_details_content);
        int photos = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            photos += content.getChildAt(i) instanceof LinearImageGroup ? 1 : 0;
        }
        assertEquals(3, photos);
    }

    @Test
    public void shortBodyIsHeldBack() throws Exception {
        Activity composer = compose("血钾偏低怎么办");
        assertEquals(composer.getString(R.string.least_post_tip), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(composer).getNextStartedActivity());
        assertFalse(composer.isFinishing());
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
