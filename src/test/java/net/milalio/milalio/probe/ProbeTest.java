package net.milalio.milalio.probe;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class ProbeTest {
    @BeforeClass
    public static void s() throws Exception { AppHost.startServers(); }

    @Test
    public void probe() throws Exception {
        ProgramSteps.startLoggedIn();
        for (String url : System.getProperty("probe.urls").split(",")) {
            System.out.println("PROBE url " + url);
            try {
                Intent i = ProgramSteps.openUrl(url);
                System.out.println("PROBE intent " + i);
                if (i == null) continue;
                Activity a = ProgramSteps.open(i);
                for (int k = 0; k < 40; k++) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50); }
                dump(a.getWindow().getDecorView(), "");
            } catch (Throwable t) {
                System.out.println("PROBE fail " + t);
                t.printStackTrace(System.out);
            }
        }
    }

    static void dump(View v, String ind) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        if (!v.isShown()) return;
        System.out.println("PROBE " + ind + v.getClass().getSimpleName() + " " + id + " " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
