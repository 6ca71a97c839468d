/*
 * Builds a CommentAdapter over two comments, each with a named user, and records which position
 * the comment click listener reports. The test reuses the second comment's row for the first
 * comment and checks that a tap on the content reports the first comment.
 */
package net.milalio.milalio.hub.adapter;

import android.view.View;
import android.widget.FrameLayout;

import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.entity.CommentItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The comments of a doctor-circle post (DoctorCircleDetailsActivity): a tap on a row acts on that row's comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class)
public class CommentAdapterTest {

    @Test
    public void rowReusedForTheFirstCommentActsOnIt() {
        List<CommentItemEntity> comments = new ArrayList<>();
        for (String name : new String[]{"张医生", "李医生"}) {
            UserBaseEntity user = new UserBaseEntity();
            user.setName(name);
            CommentItemEntity comment = new CommentItemEntity();
            comment.setUser(user);
            comment.setContent("同意");
            comments.add(comment);
        }
        CommentAdapter adapter = new CommentAdapter(RuntimeEnvironment.getApplication(), comments, true);
        // A one-element array lets the lambda write the position; if no call happens at all, the
        // starting value of -1 fails the assertion.
        final int[] tapped = {-1};
        adapter.setOnCommentClickListener((view, position) -> tapped[0] = position);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // the second comment's compact row is reused for the first comment, shown with its header
        View row = adapter.getView(0, adapter.getView(1, null, parent), parent);
        row.findViewById(R.id.tv_comment_content).performClick();
        assertEquals(0, tapped[0]);
    }
}
