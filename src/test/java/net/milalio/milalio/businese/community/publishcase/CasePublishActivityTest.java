package net.milalio.milalio.businese.community.publishcase;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.common.StartAppActivity;
import net.milalio.milalio.service.uploadservice.UploadFilesService;
import net.milalio.milalio.utils.ScreenUtils;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The case composer opened from its app URL (/casem/add): a case with a title and a long enough first
 * item is published with what was typed; a first item that is too short is held back with the editor's message;
 * a photo picked for an item shows in the case.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class CasePublishActivityTest {
    private static final String TITLE = "发热伴皮疹一例的鉴别诊断";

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
        return compose(firstItem, null);
    }

    /** As above, and the user adds the photo at the given path through the photo picker. */
    private static Activity[] compose(String firstItem, File photo) throws Exception {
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
        if (photo != null) {
            editor.findViewById(R.id.tv_add_pic).performClick();
            Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
            Activity picker = ProgramSteps.open(pick);
            // the system's picker answers with the photo
            Intent system = shadowOf(picker).getNextStartedActivityForResult().intent;
            shadowOf(picker).receiveResult(system, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            shadowOf(editor).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // the user looks at the screen a moment before tapping (the app drops taps that come too fast)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(editor.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        return new Activity[]{composer, editor};
    }

    @Test
    public void caseIsPublishedWithWhatWasTyped() throws Exception {
        Activity[] screens = compose("患者男，32岁，发热3天伴全身皮疹，伴咽痛、关节痛，既往体健，无药物过敏史。");
        Activity composer = screens[0];
        Intent item = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertTrue(screens[1].isFinishing());
        shadowOf(composer).receiveResult(item, shadowOf(screens[1]).getResultCode(), shadowOf(screens[1]).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(composer.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        // the topic screen opens; the user publishes without picking a topic
        Intent labels = shadowOf(composer).getNextStartedActivityForResult().intent;
        Activity labelScreen = ProgramSteps.open(labels);
        assertEquals(LabelAddActivity.class, labelScreen.getClass());
        find(labelScreen.getWindow().getDecorView(), NavigationBar.class).getRightButtonLayout().performClick();
        shadowOf(composer).receiveResult(labels, shadowOf(labelScreen).getResultCode(), shadowOf(labelScreen).getResultIntent());
        // the composer hands the case to the upload service and closes
        assertTrue(composer.isFinishing());
        Intent upload;
        do {
            upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!UploadFilesService.class.getName().equals(upload.getComponent().getClassName()));
        Robolectric.buildService(UploadFilesService.class, upload).create().startCommand(0, 1);
        // the stand-in takes the case only with the typed title and first item (stubs/apidata/rest/v1/case/publish.json)
        final String done = RuntimeEnvironment.getApplication().getString(R.string.case_or_post_upload_succ,
                RuntimeEnvironment.getApplication().getString(R.string.home_label_case));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View banner = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
                return banner != null && shows(banner, done);
            }
        }, 10000));
    }

    @Test
    public void shortFirstItemIsHeldBack() throws Exception {
        Activity[] screens = compose("发热3天伴皮疹");
        assertFalse(screens[1].isFinishing());
        String title = ((TextView) find(screens[1].getWindow().getDecorView(), NavigationBar.class).getTitle()).getText().toString();
        assertEquals(screens[1].getString(R.string.least_case_tip, title, 30), ShadowToast.getTextOfLatestToast());
    }

    /** Drawn as the program start draws (its photo decoding reads the file's descriptor). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoShowsInTheCase() throws Exception {
        // a photo on the device
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity[] screens = compose("患者男，32岁，发热3天伴全身皮疹，伴咽痛、关节痛，既往体健，无药物过敏史。", photo);
        Activity composer = screens[0];
        Intent item = shadowOf(composer).getNextStartedActivityForResult().intent;
        shadowOf(composer).receiveResult(item, shadowOf(screens[1]).getResultCode(), shadowOf(screens[1]).getResultIntent());
        ImageView image = find(composer.findViewById(R.id.preview_case_one), ImageView.class);
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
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
