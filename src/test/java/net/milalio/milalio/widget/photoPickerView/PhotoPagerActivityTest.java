/*
 * Builds PhotoPagerActivity from a PhotoPreviewIntent holding two photos and drives it through
 * Robolectric. One test deletes the shown photo through the confirm dialog and reads the remaining
 * list from the activity's result intent. The other opens the same dialog, takes the activity
 * through pause, state save, stop and restart, and only then dismisses it. Both tests find the
 * dialog with AppHost.idleUntil, polling the support fragment manager for a DialogFragment with a
 * limit of 2000, so they do not require the dialog to be added within the click itself.
 */
package net.milalio.milalio.widget.photoPickerView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.milalio.milalio.AppHost;
import net.milalio.milalio.ProgramStart;
import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo preview shows which photo of how many, and its delete button removes the shown photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProgramStart.ShadowSoLoader.class, qualifiers = "w360dp-h640dp")
public class PhotoPagerActivityTest {

    @Test
    public void previewShowsIndexAndDeletes() throws Exception {
        ArrayList<FileEntity> photos = new ArrayList<>();
        photos.add(new FileEntity(1, "/sdcard/DCIM/a.jpg"));
        photos.add(new FileEntity(2, "/sdcard/DCIM/b.jpg"));
        PhotoPreviewIntent intent = new PhotoPreviewIntent(RuntimeEnvironment.getApplication());
        // Index 1 selects the second photo, so the counter must read 2/2 and the delete must
        // remove the photo with file id 2.
        intent.setPhotos(1, photos);
        final Activity pager = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
        // In this layout, R.id.button is the position counter text.
        TextView index = pager.findViewById(R.id.button);
        assertTrue(index.isShown());
        assertEquals("2/2", index.getText().toString());
        assertTrue(pager.findViewById(R.id.button_done).isShown());

        // R.id.button_done is the delete button here. Clicking it asks for confirmation in a
        // dialog fragment instead of deleting at once.
        pager.findViewById(R.id.button_done).performClick();
        // The anonymous Callable cannot assign a local variable, so this one-element array carries
        // the found dialog back to the test.
        final Fragment[] dialog = new Fragment[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : ((AppCompatActivity) pager).getSupportFragmentManager().getFragments()) {
                    if (f instanceof DialogFragment) {
                        dialog[0] = f;
                    }
                }
                return dialog[0] != null;
            }
        }, 2000));
        // Confirming the dialog removes the shown photo, and the activity's result intent holds
        // the remaining photos under SELECTED_PHOTOS.
        dialog[0].getView().findViewById(R.id.positive_button).performClick();
        ArrayList<FileEntity> left = shadowOf(pager).getResultIntent().getParcelableArrayListExtra("SELECTED_PHOTOS");
        assertEquals(1, left.size());
        // Only file 1, the photo that was not shown, remains.
        assertEquals(1, left.get(0).getFileId());
    }

    @Test
    public void deleteDialogClosesAfterTheScreenCameBack() throws Exception {
        ArrayList<FileEntity> photos = new ArrayList<>();
        photos.add(new FileEntity(1, "/sdcard/DCIM/a.jpg"));
        photos.add(new FileEntity(2, "/sdcard/DCIM/b.jpg"));
        PhotoPreviewIntent intent = new PhotoPreviewIntent(RuntimeEnvironment.getApplication());
        // Index 0 shows the first photo. This test checks only that the dialog closes, not which
        // photo would be deleted.
        intent.setPhotos(0, photos);
        ActivityController<PhotoPagerActivity> controller = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup();
        final AppCompatActivity pager = controller.get();
        pager.findViewById(R.id.button_done).performClick();
        final DialogFragment[] dialog = new DialogFragment[1];
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on each poll, so a dialog seen in an earlier pass but since removed is
                // not kept.
                dialog[0] = null;
                for (Fragment f : pager.getSupportFragmentManager().getFragments()) {
                    if (f instanceof DialogFragment) {
                        dialog[0] = (DialogFragment) f;
                    }
                }
                return dialog[0] != null;
            }
        }, 2000));
        // the user leaves the app with the dialog open and comes back to it
        controller.pause().saveInstanceState(new Bundle()).stop().restart().start().resume();
        // The click goes to the dialog instance found before the lifecycle round trip. The checks
        // below pass only if that same instance leaves the fragment manager and is no longer
        // added.
        dialog[0].getView().findViewById(R.id.negative_button).performClick();
        assertTrue(AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fragment equality is identity, so this waits for that exact dialog instance to
                // be gone from the list.
                return !pager.getSupportFragmentManager().getFragments().contains(dialog[0]);
            }
        }, 2000));
        assertFalse(dialog[0].isAdded());
    }
}
