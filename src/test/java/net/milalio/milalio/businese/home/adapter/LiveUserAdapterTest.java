/*
 * Builds an adapter over a one-element list holding a single user flagged anonymous, inflates that
 * row with no recycled view, and checks that its follow control is hidden. No servers are started:
 * the adapter gets only the application context, and the row is never attached to a window.
 */
package net.milalio.milalio.businese.home.adapter;

import android.view.View;
import android.widget.FrameLayout;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.entity.LiveUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/**
 * The list of users who upped me (MyUpListActivity) offers no follow button on an anonymous user's row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class LiveUserAdapterTest {

    @Test
    public void anonymousRowOffersNoFollow() {
        LiveUserEntity anonymous = new LiveUserEntity();
        anonymous.setId(2000002);
        anonymous.setName("匿名用户");
        anonymous.setAnonymous(1);
        ArrayList<LiveUserEntity> users = new ArrayList<>();
        users.add(anonymous);
        LiveUserAdapter adapter = new LiveUserAdapter(RuntimeEnvironment.getApplication(), users);
        // A null convertView makes the adapter build a fresh row; the throwaway FrameLayout serves
        // only as the parent argument.
        View row = adapter.getView(0, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals(View.GONE, row.findViewById(R.id.tv_focus_cancle).getVisibility());
    }
}
