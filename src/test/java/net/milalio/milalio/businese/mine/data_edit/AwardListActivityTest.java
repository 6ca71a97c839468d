/*
 * Opens the award list screen directly, waits until its adapter holds at least two awards loaded
 * from the local server, then checks the text in the first two rows. The text helper first finds a
 * row's cell and then the text view inside that cell, because a row's cells reuse the same inner
 * ids.
 */
package net.milalio.milalio.businese.mine.data_edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.ProgramSteps;
import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The award list (a heaven7 QuickRecycleViewAdapter fed by SelectablePageDataLoader) shows the
 * awards the API stand-in answers (stubs/apidata/rest/v1/users/awards/list.json), one row each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class AwardListActivityTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.startServers();
    }

    @Test
    public void showsTheAwardsFromTheServer() throws Exception {
        AwardListActivity activity = Robolectric.buildActivity(AwardListActivity.class).setup().get();
        final RecyclerView list = ((PullRefreshRecyclerView2) activity.findViewById(R.id.rv_award_list)).getRecyclerView();
        // The rows load asynchronously, so the poll reads the adapter's count rather than the
        // views, for up to 10000 ms.
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() >= 2;
            }
        }, 10000));
        // Laying out after loading makes rows 0 and 1 exist as children.
        ProgramSteps.layout(list);
        assertEquals("全国优秀医师奖", text(list.getChildAt(0), R.id.cv_add_award_name, R.id.tv_row_item_view_right));
        // The second row's sequence label is the award string followed by 2.
        assertEquals(activity.getString(R.string.award) + "2",
                text(list.getChildAt(1), R.id.cv_add_award_sequence, R.id.tv_row_item_view_left));
    }

    private static String text(View row, int cell, int id) {
        return ((TextView) row.findViewById(cell).findViewById(id)).getText().toString();
    }
}
