package net.milalio.milalio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;

import net.milalio.milalio.businese.guide.SplashActivity;
import net.milalio.milalio.common.StartAppActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program under Robolectric: the manifest's Application (MilalioApp) and launcher
 * (SplashActivity), with the API and IM stand-ins on this machine, then follows the screens the program
 * starts (the user allowing the permissions it asks for) and prints what each shows (its visible texts with their view ids); with -Dmilalio.url it then
 * opens that app URL through StartAppActivity. Screenshots go to target/screens.
 *     mvn -B test -Dtest=ProgramStart [-Dmilalio.url=/casem/item?id=1]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramStart {
    /** React Native's native libraries can't load on the JVM; its loader is left uninitialised. */
    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        public static void init(android.content.Context context, boolean nativeExopackage) {
        }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void start() throws Exception {
        // the user allows what the app asks for (storage first, at the splash screen)
        AppHost.grantPermissions();
        AppHost.startDevice();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        screen = follow(screen, 10000);
        String url = System.getProperty("milalio.url");
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.startsWith("/") ? "milalio://app" + url : url));
            intent.setClass(RuntimeEnvironment.getApplication(), StartAppActivity.class);
            follow(Robolectric.buildActivity(StartAppActivity.class, intent).setup().get(), 5000);
        }
    }

    /** Starts each screen that the given one starts, until none follows within the wait. */
    static Activity follow(Activity from, long waitMillis) throws Exception {
        Activity current = from;
        for (int i = 0; i < 5; i++) {
            Intent next = ProgramSteps.nextStarted(waitMillis);
            if (next == null || next.getComponent() == null) {
                return current;
            }
            current = ProgramSteps.open(next);
            show(current);
        }
        return current;
    }

    static void show(Activity activity) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== screen: " + activity.getClass().getName());
        print(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        ProgramSteps.layout(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file);
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = "-";
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                // no id, or one that no resource names
            }
            System.out.println("   [" + id + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
