package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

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

import static org.junit.Assert.assertTrue;
/**
 * The angel score analysis (/angel/score/analysis) on a phone's screen: the chart leaves room for the
 * scores below it, and the page scrolls down to its last row, 等级说明.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp", shadows = ProgramStart.ShadowSoLoader.class)
public class AngelScoreAnalysisActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void scoresBelowTheChartScrollIntoView() throws Exception {
        ProgramSteps.startLoggedIn();
        final Activity analysis = ProgramSteps.open(ProgramSteps.openUrl("/angel/score/analysis"));
        // the stand-in's evaluation items (stubs/apidata/rest/v1/angel-valley/score/detail.json)
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(analysis.findViewById(R.id.ll_content), "身份认证");
            }
        }, 10000));
        View root = analysis.getWindow().getDecorView();
        View chart = analysis.findViewById(R.id.angel_score_model);
        View scores = analysis.findViewById(R.id.ll_content);
        int[] at = new int[2];
        scores.getLocationInWindow(at);
        assertTrue(chart.getHeight() > 0 && at[1] < root.getHeight());
        // the user scrolls to the end of the page
        View levels = analysis.findViewById(R.id.tv_title_answer);
        ((ScrollView) chart.getParent().getParent()).scrollTo(0, levels.getBottom());
        levels.getLocationInWindow(at);
        assertTrue(levels.isShown() && levels.getHeight() > 0 && at[1] + levels.getHeight() <= root.getHeight());
    }
}
