package net.milalio.milalio.businese.home.search;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A search link with a keyword searches at once and shows the stand-in's results. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class HomeSearchActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void searchLinkShowsResults() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity search = ProgramSteps.open(ProgramSteps.openUrl("/search?keyword=" + Uri.encode("发热")));
        assertTrue(search instanceof HomeSearchActivity);
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = search.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return ProgramSteps.shows(root, "发热伴皮疹一例");
            }
        }, 10000));
        // the results stand in place of the history, their pager filling the screen below the search bar
        assertFalse(search.findViewById(R.id.vg_search).isShown());
        View pager = search.findViewById(R.id.vp_search_result);
        assertTrue(pager.isShown() && pager.getHeight() > 1920 / 2);
        assertTrue(ProgramSteps.shows(search.findViewById(R.id.tv_search), search.getString(R.string.search)));
    }
}
