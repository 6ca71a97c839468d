package net.milalio.milalio.visit;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.view.PatientEditView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPickerIntent;
import net.milalio.milalio.widget.photoPickerView.intent.PhotoPreviewIntent;

/**
 * Pickers opened from the patient forms.
 */
final class NavUtils {

    private NavUtils() {
    }

    /** Picks up to maxNum photos; they come back as "SELECTED_PHOTOS" under requestCode. */
    static void openSinglePhotoSelector(Activity activity, int maxNum, int requestCode) {
        PhotoPickerIntent intent = new PhotoPickerIntent(activity);
        intent.setPhotoCount(maxNum);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Shows the photos large from position; the photos kept come back under requestCode. */
    static void openPhotoPreview(Activity activity, ArrayList<FileEntity> photos, int position, int requestCode) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(activity);
        intent.setPhotos(position, photos);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The age picker of the first step's patient form. */
    static void goChooseAgeActivity(ReleaseHelpStep1Activity activity, int requestCode) {
        showAgePicker(activity, activity.patientEditView);
    }

    /** A bottom wheel of ages; the chosen age is written into editView. */
    static void showAgePicker(FragmentActivity activity, PatientEditView editView) {
        BottomDialogFragment dialog = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
        dialog.setOnViewCreatedListener(new TitleSelectListener(editView, dialog));
        dialog.show(activity.getSupportFragmentManager(), "age");
    }
}
