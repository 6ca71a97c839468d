/*
 * Checks the group card screen and the group avatar view. Opened through ActivityNavigator with
 * group id 301 in its bundle, the card must come to show the group's name. The avatar view, put in
 * a 300 by 300 box inside a bare activity, must size its left avatar from the overlap percent once
 * a pre-draw pass runs.
 */
package net.milalio.milalio.msg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;
import net.milalio.milalio.utils.ActivityNavigator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group card, opened as a group shared in a chat opens it (ChatItemShareGroupOther), shows the group from
 * the API stand-in (stubs/apidata/rest/v1/chat/groups/base/get.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class GroupQrcodeResultActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void sharedGroupsCardShowsTheGroup() throws Exception {
        ProgramSteps.startLoggedIn();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", 301);
        // BUNDLE_ID carries the id of the group the card shows.
        ActivityNavigator.navigate(RuntimeEnvironment.getApplication(), GroupQrcodeResultActivity.class, bundle);
        final Activity card = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(card.getWindow().getDecorView(), "骨科病例讨论群");
            }
        }, 10000));
    }

    @Test
    public void overlapSizesTheAvatarsOfALaidOutView() throws Exception {
        // A plain Activity hosts the view on its own, so only the view's own sizing is under test.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        MsgGroupAvatarView avatars = new MsgGroupAvatarView(activity);
        root.addView(avatars, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // The wait ends after the first layout, so the view already has its 300 width when the
        // overlap is set.
        AppHost.idleUntil(() -> avatars.getWidth() == 300, 2000);
        avatars.setOverLapPercent(1, 3);
        // Pre-draw is dispatched by hand to run the view's pre-draw listeners, which can only size
        // children from a laid-out width.
        avatars.getViewTreeObserver().dispatchOnPreDraw();
        View left = avatars.findViewById(R.id.three_left);
        // The condition is never true, so this idles for the whole 500 limit, letting any relayout
        // from the resize finish. Its result is ignored.
        AppHost.idleUntil(() -> false, 500);
        // 300 / (2/3 + 1), as the view's float arithmetic rounds it down
        assertEquals(179, left.getWidth());
    }
}
