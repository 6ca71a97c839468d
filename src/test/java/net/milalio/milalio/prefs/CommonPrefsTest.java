/*
 * Checks CommonPrefs against the app's preferences under Robolectric. Saved strings and ints read
 * back, and a missing int key reads 0. The key-or-default read returns its default for a key never
 * saved. With a null context, a read returns null and a save returns false, where a thrown
 * exception would fail the test.
 */
package net.milalio.milalio.prefs;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A plain Application replaces the manifest's, so this test needs no servers and no program start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonPrefsTest {

    @Test
    public void savedValuesComeBackAndMissingKeysFallBack() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(CommonPrefs.saveString(context, "session", "abc"));
        assertEquals("abc", CommonPrefs.getString(context, "session"));
        assertTrue(CommonPrefs.saveInt(context, "count", 7));
        assertEquals(7, CommonPrefs.getInt(context, "count"));
        assertEquals(0, CommonPrefs.getInt(context, "missing"));
        assertEquals("fallback", CommonPrefs.getStringOrDefault(context, "", "fallback"));
        assertNull(CommonPrefs.getString(null, "session"));
        assertFalse(CommonPrefs.saveString(null, "session", "abc"));
    }
}
