/*
 * Opens TopicMainActivity for topic id 5 named 骨科 through ProgramSteps and finds its
 * TopicMainFragment among the activity's fragments. It then checks that getStatisticName follows
 * the tab pager: pages 0, 1 and 2 give the _case, _video and _question suffixes.
 */
package net.milalio.milalio.topic;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.view.CommonTabViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * A topic's page (tabs 病例, 视频, 问答): its statistics name the tab shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class TopicMainFragmentTest {
    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void statisticsNameTheShownTab() throws Exception {
        FragmentActivity page = (FragmentActivity) ProgramSteps.open(new Intent(RuntimeEnvironment.getApplication(), TopicMainActivity.class)
                .putExtra("BUNDLE_ID", 5).putExtra("BUNDLE_DATA", "骨科"));
        // If no TopicMainFragment is added, this stays null and the first assertion fails with a
        // NullPointerException. If several are added, the last one found is used.
        TopicMainFragment topic = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TopicMainFragment) {
                topic = (TopicMainFragment) fragment;
            }
        }
        assertEquals("TopicMainFragment_case", topic.getStatisticName());
        ((CommonTabViewPager) topic.getView().findViewById(R.id.common_tab_viewpager)).getPager().setCurrentItem(1);
        assertEquals("TopicMainFragment_video", topic.getStatisticName());
        ((CommonTabViewPager) topic.getView().findViewById(R.id.common_tab_viewpager)).getPager().setCurrentItem(2);
        assertEquals("TopicMainFragment_question", topic.getStatisticName());
    }
}
