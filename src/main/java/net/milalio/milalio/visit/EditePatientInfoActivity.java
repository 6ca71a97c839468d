/*
 * Edits one patient passed in the intent extra and titles the screen with that patient's ordinal
 * from num_array. Save and back actions are handled by listeners on the navigation bar. Picked
 * photos come back through onActivityResult: request 13 appends them and request 17 replaces the
 * whole list, and in both cases the edit view is told whether the list has reached its cap. A back
 * press shows a discard confirmation when the form has content; otherwise it leaves at once with
 * no transition animation.
 */
package net.milalio.milalio.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity3;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.utils.KeyboardUtils;
import net.milalio.milalio.view.PatientEditView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class EditePatientInfoActivity extends BaseActivity3 {

	PatientEditView editView;
	private PatientEntity patient;
	private NavigationBar navigationBar;
	private String[] numArray;
	/**
	 * Position of the patient, used to index num_array for both the title and the discard message;
	 * it defaults to 0 when the extra is missing.
	 */
	int patientIndex = 0;
	static ArrayList<String> pendingPicPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_edit_patient_info, null);
		setContentView(view);
		navigationBar = (NavigationBar) view.findViewById(R.id.nv_title_bar);
		editView = (PatientEditView) view.findViewById(R.id.pv_edite);
		setupActionBar(navigationBar);
		bindPatientData();
	}

	private void bindPatientData() {
		patient = getIntent().getParcelableExtra("BUNDLE_DATA");
		editView.setData(patient);
		editView.setmOnClickPickListener(new PickClickListener(this));
		editView.setSelecteAgeListener(new AgeSelectListener(this));
	}


	private void setupActionBar(NavigationBar navigationBar) {
		this.numArray = getResources().getStringArray(R.array.num_array);
		// Must stay within the size of num_array, or the title lookup below throws.
		patientIndex = getIntent().getIntExtra("BUNDLE_ID", 0);
		// For example, index 0 shows 患者 followed by the first entry of num_array.
		navigationBar.setTitle("患者" + numArray[patientIndex]);
		navigationBar.setRightText(R.string.save);
		navigationBar.setRightButtonOnClickListener(new SaveClickListener(this));
		navigationBar.setLeftButtonOnClickListener(new BackClickListener(this));
	}


	final void showSelectTitleDialog() {
		BottomDialogFragment dialogFragment = BottomDialogFragment.newInstance(R.layout.dialog_select_title);
		// The dialog is handed to its own listener, so the listener can act on the same dialog it
		// is attached to.
		dialogFragment.setOnViewCreatedListener(new TitleSelectListener(this, dialogFragment));
		dialogFragment.show(getSupportFragmentManager(), getClass().getName());
	}

	private void showDiscardDialog() {
		MLAlertDialogFragment dialogFragment = MLAlertDialogFragment.newInstance();
		dialogFragment.setMessage(getString(R.string.cancle_edit, numArray[patientIndex]));
		dialogFragment.setNegativeButton(getString(R.string.cancel), new CancelClickListener(this, dialogFragment));
		dialogFragment.setPositiveButton(Html.fromHtml(getString(R.string.question_back_alert_right)), new ConfirmClickListener(this));
		dialogFragment.show(getSupportFragmentManager(), "dialog");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null && resultCode == RESULT_OK) {
			ArrayList<FileEntity> pictures;
			switch (requestCode) {
				case 13:
					pictures = data != null ? data
							.getParcelableArrayListExtra("SELECTED_PHOTOS") : null;
					if (pictures != null) {
						editView.addPatientPicList(pictures);
						// The max tag is set only when the count equals SELECT_PIC_EXTRA_NUM
						// exactly; any other count clears it.
						if (PatientEditView.SELECT_PIC_EXTRA_NUM == editView.getPatientPicList().size()) {
							editView.setMaxTag(true);
						} else {
							editView.setMaxTag(false);
						}
					}
					break;
				case 17:
					pictures = data != null ? data
							.getParcelableArrayListExtra("SELECTED_PHOTOS") : null;
					// Clearing runs even when no list came back, so a null result leaves the
					// patient with no photos.
					editView.clearPicList();
					if (pictures != null) {
						editView.addPatientPicList(pictures);
						if (PatientEditView.SELECT_PIC_EXTRA_NUM == editView.getPatientPicList().size()) {
							editView.setMaxTag(true);
						} else {
							editView.setMaxTag(false);
						}
					}
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		PatientEntity newPatient = editView.getPatientEntityFromView();
		// Any filled content is guarded by the discard dialog, while an empty form exits directly.
		if (newPatient.isFillContents()) {
			showDiscardDialog();
		} else {
			super.onBackPressed();
			// Run after the back handling so the soft keyboard opened for the content field does
			// not stay up.
			KeyboardUtils.hideKeyboardFor(mContext, (EditText) editView.findViewById(R.id.patient_content_edit));
			overridePendingTransition(0, 0);
		}
	}
}
