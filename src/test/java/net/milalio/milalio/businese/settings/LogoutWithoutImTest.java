/*
 * Signs in with only the API server running and the IM port reserved but closed, logs out, then
 * listens on that port while advancing both the main looper and real time, and fails if the
 * signed-out app connects. The class setup picks the port and passes it to the app in a system
 * property, so the app and the listener agree on it. Only the accept thread sets the connected
 * flag.
 */
package net.milalio.milalio.businese.settings;

import android.support.v4.app.DialogFragment;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.stubserver.ApiStubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing out while the IM server can't be reached: when the server is back later, the signed-out app
 * does not connect to it. Only the API stand-in runs here; the IM port stays closed until after the
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LogoutWithoutImTest {
    /**
     * Chosen once in the class setup and read again by the test, so the listener opens on the port
     * the app was given.
     */
    private static int imPort;

    @BeforeClass
    public static void startApiOnly() throws Exception {
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)");
        // Binding to port 0 lets the system pick a free port, and closing the socket at once
        // leaves that port free with nothing listening, so IM connections fail until the test
        // opens it.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            imPort = free.getLocalPort();
        }
        System.setProperty("milalio.im.port", String.valueOf(imPort));
        // The property marks the API server as started in this JVM, so running this setup again
        // does not bind its port a second time.
        if (System.getProperty("milalio.stubs.started") == null) {
            // The port is taken from milalio.server.port and defaults to 8090, and the replies
            // come from the stubs/apidata directory.
            new ApiStubServer(Integer.getInteger("milalio.server.port", 8090), new File("stubs/apidata")).start();
            System.setProperty("milalio.stubs.started", "true");
        }
    }

    @Test
    public void nothingReconnectsAfterLogout() throws Exception {
        ProgramSteps.startLoggedIn();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("dialog_exit_app");
        dialog.getView().findViewById(R.id.positive_button).performClick();
        // Becoming a visitor shows the logout has finished, and only after that does the IM port
        // open.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountUtil.isNewVisitor();
            }
        }, 10000));

        // the IM server is back
        final AtomicBoolean connected = new AtomicBoolean();
        try (final ServerSocket im = new ServerSocket(imPort, 50, InetAddress.getByName("127.0.0.1"))) {
            Thread accept = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A single accepted connection is enough to fail the test, and the socket is
                    // closed as soon as it is taken.
                    try (Socket client = im.accept()) {
                        connected.set(true);
                    } catch (Exception closed) {
                        // the test is over
                    }
                }
            });
            // As a daemon, a thread still blocked in accept cannot keep the JVM alive, and closing
            // the server socket at the end of the try makes accept throw into the catch.
            accept.setDaemon(true);
            accept.start();
            // well past the manager's retry period and its 10 s throttle, in the looper's time and in real time
            for (int i = 0; i < 15 && !connected.get(); i++) {
                shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                Thread.sleep(1000);
            }
        }
        // Checked after the listener is closed, so a connection in any round fails the test.
        assertFalse(connected.get());
    }
}
