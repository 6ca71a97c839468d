/*
 * Builds SimpleFragmentActivity through Robolectric from an intent that names a plain support
 * Fragment as content and may carry a title. The tests then check the navigation bar's visibility
 * and text, that only one content fragment remains after the screen is recreated, and how the
 * loading view moves between its states. The start helper is shared by every test except the
 * recreation one, which needs the controller itself.
 */
package net.milalio.milalio.common;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.view.LoadingView;
import net.milalio.milalio.widget.NavigationBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * A screen built on BaseActivity2 (SimpleFragmentActivity, through NavigationActivity): its
 * NavigationBar title from the intent, and its LoadingView states, in the app that MilalioApp starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class SimpleFragmentActivityTest {

    /**
     * Runs the full setup lifecycle, so the returned screen is already created, started and
     * resumed with its content fragment attached.
     */
    private SimpleFragmentActivity start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("BUNDLE_PARAMS_FRAGMENT_NAME", Fragment.class.getName());
        // A null title leaves the extra out entirely rather than storing null, which is the case
        // the hidden-bar test depends on.
        if (title != null) {
            intent.putExtra("BUNDLE_PARAMS_TITLE", title);
        }
        return Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void titleFromIntentIsShownInNavigationBar() {
        SimpleFragmentActivity activity = start("我的收藏");
        NavigationBar bar = activity.getNavigationBar();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("我的收藏", bar.getTitle().getText().toString());
        // The content fragment is looked up with its class name as the tag.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(Fragment.class.getName()));
    }

    @Test
    public void recreatedScreenShowsItsFragmentOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra("BUNDLE_PARAMS_FRAGMENT_NAME", Fragment.class.getName());
        ActivityController<SimpleFragmentActivity> controller =
                Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup();
        // Recreation lets the fragment manager restore the fragment saved from the first instance,
        // so a second copy added on top of it would make the count 2.
        controller.recreate();
        int shown = 0;
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            // Only fragments placed in the fragment_content container are counted; null entries
            // are skipped.
            if (f != null && f.getId() == R.id.fragment_content) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    @Test
    public void withoutTitleTheNavigationBarIsHidden() {
        // No title extra is sent here at all, and the bar is expected to be GONE rather than just
        // empty.
        assertEquals(View.GONE, start(null).getNavigationBar().getVisibility());
    }

    @Test
    public void loadingViewGoesThroughItsStates() {
        SimpleFragmentActivity activity = start("t");
        LoadingView loading = activity.mLoadingView;
        // Expected order: hidden after setup, loading after showLoading, visible but no longer
        // loading once an empty state is shown, and hidden again after hideLoading.
        assertEquals(View.GONE, loading.getVisibility());
        activity.showLoading();
        assertTrue(loading.isLoading());
        loading.show(LoadingView.EmptyViewType.DEFAULT_EMPTY);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(loading.isLoading());
        activity.hideLoading();
        assertEquals(View.GONE, loading.getVisibility());
    }
}
