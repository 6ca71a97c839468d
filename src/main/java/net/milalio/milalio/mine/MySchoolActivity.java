/*
 * Edits up to three education rows (school, major, start date and end date), tied to grades 1 to
 * 3, against the entries stored on the current user. onCreate binds the twelve fields, sets
 * defaults and fills them from the saved list. Each date field opens a date picker whose initial
 * date falls back to the nearest date already entered. On leaving, readInputs copies the widgets
 * into strings and writeEntries copies those into entry1 to entry3. A half-filled row asks for
 * confirmation; otherwise changed rows are serialised to a JSON array and sent to the server, and
 * the activity finishes with a school name and a change flag as its result.
 */
package net.milalio.milalio.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.milalio.milalio.R;
import net.milalio.milalio.api.ApiClient3;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.EducationEntity;
import net.milalio.milalio.util.AppLog;
import net.milalio.milalio.util.PreferenceUtil;
import net.milalio.milalio.util.TimeFormatter;
import net.milalio.milalio.util.UserManager;
import net.milalio.milalio.view.SlideDateTimeListener;
import net.milalio.milalio.view.SlideDateTimePicker;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 我的学校
 */
public class MySchoolActivity extends BaseActivity2 implements View.OnClickListener {
	private EditText schoolEdit1;
	private EditText schoolEdit2;
	private EditText schoolEdit3;
	private EditText majorEdit1;
	private EditText majorEdit2;
	private EditText majorEdit3;
	TextView startDate1View;
	TextView startDate2View;
	TextView startDate3View;
	TextView endDate1View;
	TextView endDate2View;
	TextView endDate3View;

	String startDate1;
	String startDate2;
	String startDate3;
	String endDate1;
	String endDate2;
	String endDate3;
	private String school1;
	private String school2;
	private String school3;
	private String major1;
	private String major2;
	private String major3;
	private EducationEntity entry1;
	private EducationEntity entry2;
	private EducationEntity entry3;
	private String resultData = "";
	/**
	 * Initial picker date used when no relevant row has a date yet; initDefaults sets it to 1 June
	 * 2000.
	 */
	private Calendar defaultDate;
	private SlideDateTimeListener startDateListener;
	private SlideDateTimeListener endDateListener;
	/**
	 * Row (1 to 3) whose start-date picker was opened last; one listener instance serves all three
	 * rows, so this index is the only row information kept.
	 */
	int startPickerIndex;
	int endPickerIndex;
	/**
	 * Entries loaded from the user at startup; never null once fillViews has run.
	 */
	private ArrayList<EducationEntity> savedEntries;
	/**
	 * Starts as a copy of savedEntries so isChanged can compare against it through findEntry.
	 * buildJson later rebuilds it to hold only the complete rows that are sent.
	 */
	ArrayList<EducationEntity> changedEntries;
	/**
	 * Stays 0 unless saveEducation sets -10 or 10; it is returned as BUNDLE_PARAMS.
	 */
	private int changeFlag;

	/**
	 * Classifies a row: 0 when it is null or all four fields are empty, 1 when all four are
	 * filled, 2 when only some are. For example, a row with a school and major but no dates
	 * returns 2, which makes onBackPressed ask before leaving.
	 */
	private int validateEntry(EducationEntity entry) {
		if (entry == null) {
			return 0;
		}
		if (TextUtils.isEmpty(entry.getName())
				&& TextUtils.isEmpty(entry.getMajor())
				&& TextUtils.isEmpty(entry.getStartDate())
				&& TextUtils.isEmpty(entry.getEndDate())) {
			return 0;
		}
		if (!TextUtils.isEmpty(entry.getName())
				&& !TextUtils.isEmpty(entry.getMajor())
				&& !TextUtils.isEmpty(entry.getStartDate())
				&& !TextUtils.isEmpty(entry.getEndDate())) {
			return 1;
		}
		return 2;
	}

	private void initDefaults() {
		defaultDate = Calendar.getInstance();
		// Month 5 means June, because Calendar months count from zero.
		defaultDate.set(2000, 5, 1);
		startDateListener = new StartDatePickedListener(this);
		endDateListener = new EndDatePickedListener(this);
		entry1 = new EducationEntity();
		entry2 = new EducationEntity();
		entry3 = new EducationEntity();
		// The grade ties each entry to its row; fillViews, findEntry and isChanged all match rows
		// by this number.
		entry1.setGrade(1);
		entry2.setGrade(2);
		entry3.setGrade(3);
	}

	private void showStartPicker(int pickerFlag) {
		// Every picker call stores this preference before building the picker.
		PreferenceUtil.put(this, "isHideDay", true);
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(startDateListener).setInitialDate(defaultDate.getTime())
				.build().show();
		startPickerIndex = pickerFlag;
	}

	private void showStartPickerAt(int pickerFlag, Date time) {
		PreferenceUtil.put(this, "isHideDay", true);
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(startDateListener).setInitialDate(time).build()
				.show();
		startPickerIndex = pickerFlag;
	}

	// true if timeD2 is less than four weeks after the date d
	private boolean isBeforeStartLimit(String d, long timeD2) throws ParseException {
		if (!TextUtils.isEmpty(d)) {
			long timeD1 = TimeFormatter.toMillis(d);
			AppLog.debug("jqm", "m d1:" + timeD1);
			AppLog.debug("jqm", "m d1 add:" + (timeD1 + 4 * 7 * 24 * 60 * 60
					* 1000L));
			AppLog.debug("jqm", "m d2:" + timeD2);
			if (timeD2 < timeD1 + 4 * 7 * 24 * 60 * 60 * 1000L) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A row counts as changed in two cases: nothing was saved for its grade and it is now
	 * complete, or something was saved and the row is now incomplete or differs in any of the four
	 * fields. For example, no saved row and a blank edited row gives false, so untouched blank
	 * rows never force a save.
	 */
	private boolean isChanged(EducationEntity saved, EducationEntity modified) {
		return (saved == null && validateEntry(modified) == 1)
				|| (saved != null
						&& (validateEntry(modified) != 1
						|| !TextUtils.equals(saved.getName(), modified.getName())
						|| !TextUtils.equals(saved.getMajor(), modified.getMajor())
						|| !TextUtils.equals(saved.getStartDate(), modified.getStartDate())
						|| !TextUtils.equals(saved.getEndDate(), modified.getEndDate())));
	}

	private void fillViews() {
		// Must run after onCreate has bound the views it writes to.
		changedEntries = new ArrayList<>();
		savedEntries = UserManager.getUser().getEducatioLists();
		if (savedEntries == null) savedEntries = new ArrayList<>();
		if (!savedEntries.isEmpty()) {
			changedEntries.addAll(savedEntries);
		}
		// Only grades 1 to 3 map to rows; an entry with any other grade stays in changedEntries
		// but is not shown.
		for (EducationEntity tmp : changedEntries) {
			switch (tmp.getGrade()) {
				case 1:
					schoolEdit1.setText(tmp.getName());
					majorEdit1.setText(tmp.getMajor());
					startDate1View.setText(tmp.getStartDate());
					endDate1View.setText(tmp.getEndDate());
					break;
				case 2:
					schoolEdit2.setText(tmp.getName());
					majorEdit2.setText(tmp.getMajor());
					startDate2View.setText(tmp.getStartDate());
					endDate2View.setText(tmp.getEndDate());
					break;
				case 3:
					schoolEdit3.setText(tmp.getName());
					majorEdit3.setText(tmp.getMajor());
					startDate3View.setText(tmp.getStartDate());
					endDate3View.setText(tmp.getEndDate());
					break;
			}
		}
	}

	private void showEndPicker(int pickerFlag) {
		PreferenceUtil.put(this, "isHideDay", true);
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(endDateListener).setInitialDate(defaultDate.getTime())
				.build().show();
		endPickerIndex = pickerFlag;
	}

	private void showEndPickerAt(int pickerFlag, Date time) {
		PreferenceUtil.put(this, "isHideDay", true);
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(endDateListener).setInitialDate(time).build()
				.show();
		endPickerIndex = pickerFlag;
	}

	// true if timeD2 is later than four weeks before the date d
	private boolean isAfterEndLimit(String d, long timeD2) throws ParseException {
		if (!TextUtils.isEmpty(d)) {
			long timeD1 = TimeFormatter.toMillis(d);
			AppLog.debug("jqm", "m d1:" + timeD1);
			AppLog.debug("jqm", "m d1 add:" + (timeD1 - 4 * 7 * 24 * 60 * 60
					* 1000L));
			AppLog.debug("jqm", "m d2:" + timeD2);
			if (timeD2 > timeD1 - 4 * 7 * 24 * 60 * 60 * 1000L) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches changedEntries, so the result depends on whether buildJson has rebuilt that list
	 * yet. saveAndFinish calls it before saveEducation, while the list still mirrors the saved
	 * data.
	 */
	private EducationEntity findEntry(int grade) {
		for (EducationEntity tmp : changedEntries) {
			if (tmp.getGrade() == grade) {
				return tmp;
			}
		}
		return null;
	}

	/**
	 * buildJson yields an empty string when no row is complete. The flag becomes -10 when every
	 * row was cleared but some had been saved before, and 10 when complete rows are added to an
	 * empty saved list; otherwise it keeps its current value. The update is sent in every case,
	 * even with an empty string.
	 */
	private void saveEducation() {
		String targetString = buildJson();
		if (TextUtils.isEmpty(targetString)) {
			if (!savedEntries.isEmpty()) {
				changeFlag = -10;
			}
		} else {
			if (savedEntries.isEmpty()) {
				changeFlag = 10;
			}
		}

		ApiClient3.getInstance().updateUserInfo(targetString, 1,
				new SaveResponseCallback(this)).execute();
	}

	/**
	 * Must run before the string fields are read: onClick needs the current dates for the picker
	 * fallbacks, and onBackPressed needs them for writeEntries.
	 */
	final void readInputs() {
		school1 = schoolEdit1.getText().toString();
		major1 = majorEdit1.getText().toString();
		startDate1 = startDate1View.getText().toString();
		endDate1 = endDate1View.getText().toString();

		school2 = schoolEdit2.getText().toString();
		major2 = majorEdit2.getText().toString();
		startDate2 = startDate2View.getText().toString();
		endDate2 = endDate2View.getText().toString();

		school3 = schoolEdit3.getText().toString();
		major3 = majorEdit3.getText().toString();
		startDate3 = startDate3View.getText().toString();
		endDate3 = endDate3View.getText().toString();
	}

	/**
	 * Writes the Gson form of each complete entry followed by a comma, then drops the last comma
	 * and wraps everything in brackets. With rows 1 and 3 complete it yields "[{...},{...}]".
	 * resultData ends as the school of the highest complete row, and changedEntries is reset to
	 * just those rows.
	 */
	private String buildJson() {
		changedEntries.clear();
		StringBuffer buffer = new StringBuffer();
		Gson g = new Gson();
		if (validateEntry(entry1) == 1) {
			buffer.append(g.toJson(entry1));
			buffer.append(",");
			resultData = school1;
			changedEntries.add(entry1);
		}
		if (validateEntry(entry2) == 1) {
			buffer.append(g.toJson(entry2));
			buffer.append(",");
			resultData = school2;
			changedEntries.add(entry2);
		}
		if (validateEntry(entry3) == 1) {
			buffer.append(g.toJson(entry3));
			buffer.append(",");
			resultData = school3;
			changedEntries.add(entry3);
		}
		// This guard keeps the result empty, rather than "[]", when no row qualifies.
		if (buffer.length() > 0) {
			buffer.deleteCharAt(buffer.length() - 1);
			buffer.insert(0, "[");
			buffer.append("]");
		}
		return buffer.toString();
	}

	private void confirmExit() {
		MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
		dialog.setMessage(getString(R.string.mine_data_school_edit_close));
		// The positive answer goes to ExitConfirmListener; the negative button is given no
		// listener.
		dialog.setPositiveButton(getString(R.string.yes_text),
				new ExitConfirmListener(this));
		dialog.setNegativeButton(getString(R.string.no_text), null);
		dialog.show(getSupportFragmentManager(), "dialog");
	}

	private void writeEntries() {
		entry1.setName(school1);
		entry1.setMajor(major1);
		entry1.setStartDate(startDate1);
		entry1.setEndDate(endDate1);
		entry2.setName(school2);
		entry2.setMajor(major2);
		entry2.setStartDate(startDate2);
		entry2.setEndDate(endDate2);
		entry3.setName(school3);
		entry3.setMajor(major3);
		entry3.setStartDate(startDate3);
		entry3.setEndDate(endDate3);
	}

	/**
	 * A result is set only when at least one row changed; otherwise the activity finishes with no
	 * result. Both extras are read after saveEducation has updated resultData and changeFlag.
	 */
	final void saveAndFinish() {
		if (isChanged(findEntry(1), entry1)
				|| isChanged(findEntry(2), entry2)
				|| isChanged(findEntry(3), entry3)) {
			saveEducation();
			Intent i = new Intent();
			i.putExtra("BUNDLE_DATA", resultData);
			i.putExtra("BUNDLE_PARAMS", changeFlag);
			// The update request reports through its own callback and is not awaited before
			// finish().
			setResult(RESULT_OK, i);
		}
		finish();
	}

	@Override
	protected void initActionBar(NavigationBar bar) {
		bar.setTitle(R.string.mine_school);
		bar.setLeftButtonOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// The order matters: widgets to strings, strings to entries, then validation of the
		// entries.
		readInputs();
		writeEntries();
		// Any half-filled row triggers the confirmation; complete or blank rows go straight to
		// saving.
		if (validateEntry(entry1) == 2
				|| validateEntry(entry2) == 2
				|| validateEntry(entry3) == 2) {
			confirmExit();
		} else {
			saveAndFinish();
		}
	}

	@Override
	public void onClick(View v) {
		// Refreshes the string fields first, so the fallback chains below see what is currently on
		// screen.
		readInputs();
		switch (v.getId()) {
			// Row 1's start picker opens at its own date, else at the default date.
			case R.id.tv_start_date_edit1:
				try {
					if (!TextUtils.isEmpty(startDate1)) {
						showStartPickerAt(1, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showStartPicker(1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_end_date_edit1:
				// Row 1's end picker opens at its own date, else at row 1's start date, else at
				// the default date.
				try {
					if (!TextUtils.isEmpty(endDate1)) {
						showEndPickerAt(1, new Date(TimeFormatter.toMillis(endDate1)));
					} else if (!TextUtils.isEmpty(startDate1)) {
						showEndPickerAt(1, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showEndPicker(1);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_start_date_edit2:
				try {
					// Later rows fall back through their own dates, then the earlier rows' dates,
					// latest first. For row 2's start that is start2, then end1, then start1, then
					// the default. A date that fails to parse skips the picker and only prints the
					// stack trace.
					if (!TextUtils.isEmpty(startDate2)) {
						showStartPickerAt(2, new Date(TimeFormatter.toMillis(startDate2)));
					} else if (!TextUtils.isEmpty(endDate1)) {
						showStartPickerAt(2, new Date(TimeFormatter.toMillis(endDate1)));
					} else if (!TextUtils.isEmpty(startDate1)) {
						showStartPickerAt(2, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showStartPicker(2);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_end_date_edit2:
				try {
					if (!TextUtils.isEmpty(endDate2)) {
						showEndPickerAt(2, new Date(TimeFormatter.toMillis(endDate2)));
					} else if (!TextUtils.isEmpty(startDate2)) {
						showEndPickerAt(2, new Date(TimeFormatter.toMillis(startDate2)));
					} else if (!TextUtils.isEmpty(endDate1)) {
						showEndPickerAt(2, new Date(TimeFormatter.toMillis(endDate1)));
					} else if (!TextUtils.isEmpty(startDate1)) {
						showEndPickerAt(2, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showEndPicker(2);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case R.id.tv_start_date_edit3:
				try {
					if (!TextUtils.isEmpty(startDate3)) {
						showStartPickerAt(3, new Date(TimeFormatter.toMillis(startDate3)));
					} else if (!TextUtils.isEmpty(endDate2)) {
						showStartPickerAt(3, new Date(TimeFormatter.toMillis(endDate2)));
					} else if (!TextUtils.isEmpty(startDate2)) {
						showStartPickerAt(3, new Date(TimeFormatter.toMillis(startDate2)));
					} else if (!TextUtils.isEmpty(endDate1)) {
						showStartPickerAt(3, new Date(TimeFormatter.toMillis(endDate1)));
					} else if (!TextUtils.isEmpty(startDate1)) {
						showStartPickerAt(3, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showStartPicker(3);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// Row 3's end picker tries end3, start3, end2, start2, end1 and start1 in that order.
			case R.id.tv_end_date_edit3:
				try {
					if (!TextUtils.isEmpty(endDate3)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(endDate3)));
					} else if (!TextUtils.isEmpty(startDate3)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(startDate3)));
					} else if (!TextUtils.isEmpty(endDate2)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(endDate2)));
					} else if (!TextUtils.isEmpty(startDate2)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(startDate2)));
					} else if (!TextUtils.isEmpty(endDate1)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(endDate1)));
					} else if (!TextUtils.isEmpty(startDate1)) {
						showEndPickerAt(3, new Date(TimeFormatter.toMillis(startDate1)));
					} else {
						showEndPicker(3);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			// initActionBar routes the navigation bar's left button to this listener, so it acts
			// like the system back key.
			case R.id.left_button_layout:
				onBackPressed();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_school);
		schoolEdit1 = (EditText) findViewById(R.id.et_school1);
		schoolEdit2 = (EditText) findViewById(R.id.et_school2);
		schoolEdit3 = (EditText) findViewById(R.id.et_school3);
		majorEdit1 = (EditText) findViewById(R.id.et_profession1);
		majorEdit2 = (EditText) findViewById(R.id.et_profession2);
		majorEdit3 = (EditText) findViewById(R.id.et_profession3);
		startDate1View = (TextView) findViewById(R.id.tv_start_date_edit1);
		startDate2View = (TextView) findViewById(R.id.tv_start_date_edit2);
		startDate3View = (TextView) findViewById(R.id.tv_start_date_edit3);
		endDate1View = (TextView) findViewById(R.id.tv_end_date_edit1);
		endDate2View = (TextView) findViewById(R.id.tv_end_date_edit2);
		endDate3View = (TextView) findViewById(R.id.tv_end_date_edit3);
		startDate1View.setOnClickListener(this);
		startDate2View.setOnClickListener(this);
		startDate3View.setOnClickListener(this);
		endDate1View.setOnClickListener(this);
		endDate2View.setOnClickListener(this);
		endDate3View.setOnClickListener(this);
		// initDefaults must run before any picker can open, because it creates the listeners and
		// the default date.
		initDefaults();
		fillViews();
	}

}
