/*
 * Edits the user's school and major for three fixed grades (1 to 3) and saves them when the screen
 * is left. onCreate fills the inputs from the stored user's education list. Leaving by back or the
 * navigation button copies the inputs into three per-grade entities. If any grade has only one of
 * its two fields, the user is asked first; otherwise each grade is compared with its stored entry.
 * When any differ, the complete grades are sent as a JSON array, and the caller gets the last
 * school name and a profile-percent change as the result.
 */
package net.milalio.milalio.businese.mine.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;

import net.milalio.milalio.R;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.EducationEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ErrorHandler;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

public class MySchoolActivity extends BaseActivity2 implements View.OnClickListener {

    private EditText schoolInput1;//1年级学校输入框
    private EditText schoolInput2;
    private EditText schoolInput3;
    private EditText majorInput1;
    private EditText majorInput2;
    private EditText majorInput3;

    /**
     * Starts as a copy of the stored list so findByGrade can compare against it;
     * buildEducationJson then replaces its contents with the complete grade entities that are
     * saved.
     */
    private ArrayList<EducationEntity> educationList;//增量变化后的列表
    private ArrayList<EducationEntity> originalEducationList;//原始列表
    /**
     * Snapshots of the input text taken by readInputs; applyInputsToEntities reads these, not the
     * views.
     */
    private String schoolName1;
    private String schoolName2;
    private String schoolName3;
    private String major1;
    private String major2;
    private String major3;
    /**
     * One entity per grade, reused on every save: the grade is fixed in initEntities, while name,
     * major and start date are overwritten from the inputs.
     */
    private EducationEntity grade1Entity;
    private EducationEntity grade2Entity;
    private EducationEntity grade3Entity;
    private Calendar calendar;
    /**
     * Returned as the result, and stays empty when no grade is complete.
     */
    private String lastSchoolName = "";//最近的非空的学校
    /**
     * Change in profile percent returned to the caller: -10 when every school was removed, +10
     * when the first was added, otherwise 0.
     */
    private int profileDelta;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onJump(getPageName());
        setContentView(R.layout.activity_my_school);
        schoolInput1 = (EditText) findViewById(R.id.et_school1);
        schoolInput2 = (EditText) findViewById(R.id.et_school2);
        schoolInput3 = (EditText) findViewById(R.id.et_school3);
        majorInput1 = (EditText) findViewById(R.id.et_profession1);
        majorInput2 = (EditText) findViewById(R.id.et_profession2);
        majorInput3 = (EditText) findViewById(R.id.et_profession3);
        initEntities();
        fillEducationViews();
    }

    @Override
    protected void setupNavigationBar(NavigationBar navigationBar) {
        navigationBar.setTitle(R.string.mine_school);
        navigationBar.setLeftButtonOnClickListener(this);
    }

    private void initEntities() {
        calendar = Calendar.getInstance();
        calendar.set(2000, 5, 1);
        grade1Entity = new EducationEntity();
        grade2Entity = new EducationEntity();
        grade3Entity = new EducationEntity();
        grade1Entity.setGrade(1);
        grade2Entity.setGrade(2);
        grade3Entity.setGrade(3);
    }

    /**
     * True in three cases: there was no stored entry and the new one is complete; there was a
     * stored entry and the new one is empty or half filled; or both exist and name, major, start
     * or end date differ. No stored entry and an incomplete new one gives false.
     */
    private boolean isEducationChanged(EducationEntity oldEntity, EducationEntity newEntity) {
        return (oldEntity != null || entityStatus(newEntity) == EntityStatus.ENTITY_VALID_FULL)
                && (oldEntity == null || entityStatus(newEntity) != EntityStatus.ENTITY_VALID_FULL
                || !TextUtils.equals(oldEntity.getName(), newEntity.getName())
                || !TextUtils.equals(oldEntity.getMajor(), newEntity.getMajor())
                || !TextUtils.equals(oldEntity.getStartDate(), newEntity.getStartDate())
                || !TextUtils.equals(oldEntity.getEndDate(), newEntity.getEndDate()));
    }

    /**
     * The stored list is copied rather than edited in place, so originalEducationList keeps the
     * pre-edit state that submitEducation uses to pick profileDelta.
     */
    private void fillEducationViews() {
        educationList = new ArrayList<>();
        originalEducationList = AccountUtil.getCurrentUser2().getEducatioLists();
        if (originalEducationList == null) {
            originalEducationList = new ArrayList<>();
        }
        if (!originalEducationList.isEmpty()) {
            educationList.addAll(originalEducationList);
        }
        // Entries with a grade other than 1 to 3 stay in the list but are not shown; if two share
        // a grade, the later one fills the inputs.
        for (EducationEntity educationEntity : educationList) {
            switch (educationEntity.getGrade()) {
                case 1:
                    schoolInput1.setText(educationEntity.getName());
                    majorInput1.setText(educationEntity.getMajor());
                    break;
                case 2:
                    schoolInput2.setText(educationEntity.getName());
                    majorInput2.setText(educationEntity.getMajor());
                    break;
                case 3:
                    schoolInput3.setText(educationEntity.getName());
                    majorInput3.setText(educationEntity.getMajor());
                    break;
            }
        }
    }

    /**
     * Must run after applyInputsToEntities, because buildEducationJson serialises the grade
     * entities as they stand.
     */
    private void submitEducation() {
        String educationJson = buildEducationJson();
        // Example: one stored school and all inputs cleared gives an empty JSON string and -10; no
        // stored school and one complete grade gives +10.
        if (TextUtils.isEmpty(educationJson) && !originalEducationList.isEmpty()) {
            profileDelta = -10;
        } else if (!TextUtils.isEmpty(educationJson) && originalEducationList.isEmpty()) {
            profileDelta = 10;
        }
        // saveAndFinish calls finish right after starting this request, so the response usually
        // arrives after the screen has closed.
        UserApi.getInstance().addEducation(educationJson, 1, new ResponseListener() {

            @Override
            public void onResponse(Object object) {
                handleResponse((BaseEntity<UserDetailEntity>) object);
            }

            public void handleResponse(BaseEntity<UserDetailEntity> response) {
                if (response.isSuccess()) {
                    int profilePercent = response.getData().getProfilePercent();

                    EventBus.getDefault().post(new EventMsg<Integer>(EventMsg.UPDATE_INFO_PERCENT, profilePercent));

                    UserDetailEntity u = AccountUtil.getCurrentUser2();
                    // educationList now holds only the complete grade entities, as rebuilt by
                    // buildEducationJson.
                    u.setEducatioLists(educationList);
                    u.setProfilePercent(profilePercent);
                    AccountUtil.saveUser(mContext, u);
                } else {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ErrorHandler.showNetworkError(volleyError);
            }
        }).load();

    }

    @Override
    public void onClick(View v) {
        // Only the navigation back button is handled; onBackPressed reads the inputs again itself.
        readInputs();
        switch (v.getId()) {
            case R.id.left_button_layout:
                onBackPressed();
                break;
        }
    }

    private void readInputs() {
        schoolName1 = schoolInput1.getText().toString();
        major1 = majorInput1.getText().toString();
        schoolName2 = schoolInput2.getText().toString();
        major2 = majorInput2.getText().toString();
        schoolName3 = schoolInput3.getText().toString();
        major3 = majorInput3.getText().toString();
    }

    /**
     * Returns the first entry with that grade, or null; it reads educationList, so it only sees
     * stored entries before buildEducationJson clears the list.
     */
    private EducationEntity findByGrade(int grade) {
        EducationEntity entity = null;
        for (EducationEntity educationEntity : educationList) {
            if (educationEntity.getGrade() == grade) {
                entity = educationEntity;
                break;
            }
        }
        return entity;
    }

    /**
     * Rebuilds educationList and a JSON array from the complete grades in order 1, 2, 3, so
     * lastSchoolName ends as the highest complete grade's school.
     */
    private String buildEducationJson() {
        educationList.clear();
        StringBuilder educationJsonBuilder = new StringBuilder();
        Gson gson = new Gson();
        if (entityStatus(grade1Entity) == EntityStatus.ENTITY_VALID_FULL) {
            educationJsonBuilder.append(gson.toJson(grade1Entity)).append(",");
            lastSchoolName = schoolName1;
            educationList.add(grade1Entity);
        }
        if (entityStatus(grade2Entity) == EntityStatus.ENTITY_VALID_FULL) {
            educationJsonBuilder.append(gson.toJson(grade2Entity)).append(",");
            lastSchoolName = schoolName2;
            educationList.add(grade2Entity);
        }
        if (entityStatus(grade3Entity) == EntityStatus.ENTITY_VALID_FULL) {
            educationJsonBuilder.append(gson.toJson(grade3Entity)).append(",");
            lastSchoolName = schoolName3;
            educationList.add(grade3Entity);
        }
        // Example: grades 1 and 3 complete gives "{a},{c}," then "{a},{c}" then "[{a},{c}]"; with
        // none complete the result is "".
        if (educationJsonBuilder.length() > 0) {
            educationJsonBuilder.deleteCharAt(educationJsonBuilder.length() - 1);
            educationJsonBuilder.insert(0, "[").append("]");
        }
        return educationJsonBuilder.toString();
    }

    /**
     * Yes saves anyway: half-filled grades are left out of the JSON, so they are dropped. No only
     * closes the dialog and stays on the screen.
     */
    private void showDiscardDialog() {
        MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
        dialog.setMessage(getString(R.string.mine_data_school_edit_close));
        dialog.setPositiveButton(getString(R.string.yes_text), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        dialog.setNegativeButton(getString(R.string.no_text), null);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onBackPressed() {
        // readInputs must come first, or applyInputsToEntities would copy stale or null text.
        readInputs();
        applyInputsToEntities();
        if (entityStatus(grade1Entity) == EntityStatus.ENTITY_INVALID ||
                entityStatus(grade2Entity) == EntityStatus.ENTITY_INVALID ||
                entityStatus(grade3Entity) == EntityStatus.ENTITY_INVALID) {
            showDiscardDialog();
            return;
        }
        saveAndFinish();
    }

    private void applyInputsToEntities() {
        grade1Entity.setName(schoolName1);
        grade1Entity.setMajor(major1);
        // The start date is always "0-0". isEducationChanged compares it, so a stored entry with
        // any other start date counts as changed.
        grade1Entity.setStartDate("0-0");
        grade2Entity.setName(schoolName2);
        grade2Entity.setMajor(major2);
        grade2Entity.setStartDate("0-0");
        grade3Entity.setName(schoolName3);
        grade3Entity.setMajor(major3);
        grade3Entity.setStartDate("0-0");
    }

    /**
     * Null or both fields empty gives VALID_EMPTY, both filled gives VALID_FULL, and exactly one
     * filled gives INVALID.
     */
    private int entityStatus(EducationEntity entity) {
        if (entity == null || (TextUtils.isEmpty(entity.getName()) && TextUtils.isEmpty(entity.getMajor()))) {
            return EntityStatus.ENTITY_VALID_EMPTY;
        }
        if (!TextUtils.isEmpty(entity.getName()) && !TextUtils.isEmpty(entity.getMajor())) {
            return EntityStatus.ENTITY_VALID_FULL;
        }
        return EntityStatus.ENTITY_INVALID;
    }

    private void saveAndFinish() {
        // These comparisons use findByGrade before submitEducation clears educationList; if they
        // ran after it, they would compare the entities with themselves.
        if (isEducationChanged(findByGrade(1), grade1Entity) ||
                isEducationChanged(findByGrade(2), grade2Entity) ||
                isEducationChanged(findByGrade(3), grade3Entity)) {
            submitEducation();
            // A result is set only when something changed; otherwise the screen closes with the
            // default result.
            Intent fb = new Intent();
            fb.putExtra("BUNDLE_DATA", lastSchoolName);
            fb.putExtra("BUNDLE_PARAMS", profileDelta);
            setResult(RESULT_OK, fb);

        }
        finish();
    }

    @Override
    public String getPageName() {
        return TrackUtils.toPageName("me/edit/college");
    }

    /**
     * Status codes returned by entityStatus.
     */
    private interface EntityStatus {
        int ENTITY_VALID_FULL = 1;
        int ENTITY_VALID_EMPTY = 0;
        int ENTITY_INVALID = 2;
    }
}
