/*
 * Drives the logged-in program to the questions-and-answers screen, finds the row showing a given
 * answer text and clicks it, then checks that the activity started next shows the related question
 * text. AppHost starts its servers once before the class's tests. Each step takes the next started
 * intent, opens it as an activity and polls its view tree until the expected text appears; the
 * assertion fails if the text never shows within the 10000 limit.
 */
package net.milalio.milalio.mine;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.widget.RefreshView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** My questions and answers, opened as the old mine tab opens it: an answer's row opens its question. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class MyQAActivityTest {

    @BeforeClass
    public static void startServers() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void answerRowOpensItsQuestion() throws Exception {
        ProgramSteps.startLoggedIn();
        ActivityNavigator.startActivity(RuntimeEnvironment.getApplication(), MyQAActivity.class);
        final Activity qa = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        // The rows live in the ListView inside RefreshView, so every lookup and click below goes
        // through that inner list.
        final ListView list = ((RefreshView) qa.findViewById(R.id.recyler_list_my_qa)).getListView();
        // the answer to question 202 (stubs/apidata/rest/v1/users/questions/list.json)
        final View[] row = new View[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = qa.getWindow().getDecorView();
                // The decor view is laid out again on each poll, so that rows bound from newly
                // arrived data exist as children before they are searched.
                ProgramSteps.layout(root);
                // Only laid-out children are checked, not every adapter item. When more than one
                // child matches, the last match is kept.
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (ProgramSteps.shows(list.getChildAt(i), "房颤患者何时启动抗凝？")) {
                        row[0] = list.getChildAt(i);
                    }
                }
                return row[0] != null;
            }
        }, 10000));
        // performItemClick needs the row's adapter position and id. Both are derived from the row
        // view, so the click reaches the list's item listener as a real tap would.
        int position = list.getPositionForView(row[0]);
        list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
        final Activity question = ProgramSteps.open(ProgramSteps.nextStarted(3000));
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ProgramSteps.shows(question.getWindow().getDecorView(), "CHA2DS2-VASc评分2分的男性患者，是否需要抗凝？");
            }
        }, 10000));
    }
}
