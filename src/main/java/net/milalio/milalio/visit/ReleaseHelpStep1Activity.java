/*
 * First step of publishing a help: it collects a title and one or more patient records, then hands
 * a HelpEntity to ReleaseHelpStep2Activity. Single mode shows the inline PatientEditView. List
 * mode hides it and shows a PatientShowView row per patient, each row's tag holding its
 * PatientEntity. The first addPatient call from single mode switches to list mode, and can turn
 * the inline form into a row 0 with id 0. Before moving on, collectPatients rebuilds help and
 * patients from whichever mode is showing, and getValidationError checks them. Tapping a row opens
 * EditePatientInfoActivity with the row index as request code, and the returned patient replaces
 * that row.
 */
package net.milalio.milalio.visit;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity2;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.PatientEditView;
import net.milalio.milalio.view.PatientShowView;
import net.milalio.milalio.widget.BottomDialogFragment;
import net.milalio.milalio.widget.MLAlertDialogFragment;
import net.milalio.milalio.widget.NavigationBar;

/**
 * 填写病人资料
 */
public class ReleaseHelpStep1Activity extends BaseActivity2 {

    //图片选择
    static ArrayList<String> photoPaths;

    private NavigationBar navigationBar;
    PatientEditView patientEditView;
    private RelativeLayout bottomLayout;
    LinearLayout patientShowLayout;
    private EditText titleEdit;
    private TextView patientNumText;

    ArrayList<PatientShowView> patientViews;
    /**
     * Refilled by collectPatients from the views, and also set as help's patient list.
     */
    ArrayList<PatientEntity> patients;
    /**
     * Comes from the launching intent when present. collectPatients creates it if missing, and the
     * step 2 result replaces it.
     */
    HelpEntity help;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.nv_right:
                    // Patients must be collected before validation, because getValidationError
                    // reads patients and assumes they are current.
                    collectPatients();
                    String errorMsg = getValidationError();
                    if (TextUtils.isEmpty(errorMsg)) {
                        Intent nextStep = new Intent(ReleaseHelpStep1Activity.this, ReleaseHelpStep2Activity.class);
                        nextStep.putExtra(HelpEntity.class.getName(), help);
                        // Request code 111; the result replaces help in onActivityResult.
                        startActivityForResult(nextStep, 111);
                    } else {
                        ToastUtils.show(mContext, errorMsg);
                    }
                    break;
                case R.id.nv_left:
                    // Leaves at once if nothing was entered; otherwise asks for confirmation
                    // first.
                    if (!hasChanges()) {
                        finish();
                    } else {
                        showCancelDialog();
                    }
                    break;
                case R.id.ll_bottom:
                    // A null patient makes addPatient create an empty PatientEntity for the new
                    // row.
                    addPatient(null, false);
                    break;
                case R.id.tv_title_select:
                    showTitleDialog();
                    break;
            }
        }
    };

    //点击回调
    private View.OnClickListener patientClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finds the tapped row by identity. Its index goes out both as BUNDLE_ID and as the
            // request code, which onActivityResult uses to find the row to update.
            int childCount = patientShowLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (patientShowLayout.getChildAt(i) == view) {
                    Intent intent = new Intent(ReleaseHelpStep1Activity.this,
                            EditePatientInfoActivity.class);
                    intent.putExtra("BUNDLE_DATA", (PatientEntity) view.getTag());
                    intent.putExtra("BUNDLE_ID", i);
                    startActivityForResult(intent, i);
                    return;
                }
            }
        }
    };

    //病历编辑中图片和年龄选择监听
    private void bindPatientListeners() {
        patientEditView.setmOnClickPickListener(new PatientEditView.OnClickPickListener() {
            @Override
            public void addPic(View view, int position) {
                // Asks the photo selector for SELECT_PIC_EXTRA_NUM minus position photos. For
                // example, position 2 requests SELECT_PIC_EXTRA_NUM - 2. The result arrives as
                // request code 13 and is appended.
                NavUtils.openSinglePhotoSelector(ReleaseHelpStep1Activity.this, PatientEditView.SELECT_PIC_EXTRA_NUM - position, 13);
            }

            @Override
            public void showBigPic(View view, int position) {
                // Opens a preview of the current photo list. Its result, request code 17, replaces
                // that list.
                NavUtils.openPhotoPreview(ReleaseHelpStep1Activity.this, patientEditView.getPatientPicList(), position, 17);
            }
        });
        patientEditView.setSelecteAgeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the age picker with request code 0.
                NavUtils.goChooseAgeActivity(ReleaseHelpStep1Activity.this, 0);
            }
        });
    }

    //更新病历数量文字
    private void updatePatientNum(int patientNum) {
        // The count is formatted into a string resource and then parsed as HTML, so the resource
        // can style the number.
        patientNumText.setText(Html.fromHtml(getString(R.string.edit_patient_num_info, patientNum)));
    }

    //绑定view
    private void bindViews(View contentView) {
        patientEditView = (PatientEditView) contentView.findViewById(R.id.pv_edite);
        bottomLayout = (RelativeLayout) contentView.findViewById(R.id.ll_bottom);
        patientShowLayout = (LinearLayout) contentView.findViewById(R.id.ll_patient_show);
        titleEdit = (EditText) contentView.findViewById(R.id.et_help_title);
        patientNumText = (TextView) contentView.findViewById(R.id.tv_patient_num_info);

        bottomLayout.setOnClickListener(clickListener);
        // Title input is limited with the filters TrackUtils returns for 60.
        InputFilter[] filters = TrackUtils.getLengthFilters(mContext, 60);
        titleEdit.setFilters(filters);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A help passed in under the HelpEntity class name fills the title and patients.
            // Without one, the screen starts in single mode showing a count of 1.
            help = (HelpEntity) bundle.get(HelpEntity.class.getName());
            if (help != null) {
                titleEdit.setText(help.getTitle());
                ArrayList<PatientEntity> ps = help.getPatientsList();
                //病历数量大于1时使用多病历布局
                if (ps != null && ps.size() > 1) {
                    //往linear布局添加病历view
                    for (int i = 0; i < help.getPatientsList().size(); i++) {
                        // Each stored patient becomes a list row. The first call also switches out
                        // of single mode, but adds no default row because help is set.
                        addPatient(ps.get(i), false);
                    }
                    //更新病历数量
                    updatePatientNum(ps.size());
                } else if (ps != null && !ps.isEmpty()) {
                    //单个病历直接填入编辑布局
                    PatientEntity patient = ps.get(0);
                    // With exactly one patient, the screen stays in single mode with the inline
                    // form filled.
                    patientEditView.setData(patient);
                    updatePatientNum(1);
                } else {
                    updatePatientNum(1);
                }
            }
        } else {
            updatePatientNum(1);
        }
    }

    //添加病历个人信息view
    final void addPatient(PatientEntity p, boolean isDefaultMode) {
        // Both lists are created lazily because addPatient can run from bindViews before anything
        // else has set them.
        if (patientViews == null) {
            patientViews = new ArrayList<>();
        }
        if (patients == null) {
            patients = new ArrayList<>();
        }
        //最多添加10病历
        if (patientShowLayout.getChildCount() >= 10) {
            // The limit counts layout children, including the default row 0, so ten rows at most.
            ToastUtils.show(mContext, "最多添加10个患者");
        } else if (patientShowLayout.getChildCount() < 10){
            //默认模式，有可能直接点击加号，增加默认第一条多病人数据
            if (isSinglePatientMode()) {
                // Only the first row switches modes; later calls find the layout already
                // populated.
                if (patientShowLayout.getChildCount() == 0) {
                    //默认病历信息填写布局隐藏
                    patientEditView.setVisibility(View.GONE);
                    //多病历显示布局
                    patientShowLayout.setVisibility(View.VISIBLE);
                }

                // Row 0 is made from the inline form only when no help was loaded or the caller
                // asks for it. Id 0 marks this default patient.
                if (help == null || isDefaultMode) {
                    //创建病历显示信息view
                    PatientShowView defaultView = new PatientShowView(mContext);
                    LinearLayout.LayoutParams defaultLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    //获取默认病人信息
                    PatientEntity defaultPatient = patientEditView.getPatientEntityFromView();
                    //病历id为0标志默认病历
                    defaultPatient.setId(0);
                    //设置病人数据，序号0
                    defaultView.setPatientData(defaultPatient, 0);

                    defaultView.setLayoutParams(defaultLp);
                    defaultView.setTag(defaultPatient);

                    defaultView.setOnClickListener(patientClickListener);
                    patientShowLayout.addView(defaultView);
                    patientViews.add(defaultView);

                    // Logs an analytics event each time a default row is created.
                    onEvent("help_order_hospital_patient", "");
                }
            }
            // The new row's id and displayed index are both the current child count. For example,
            // after default row 0 the first added row gets id 1 and index 1.
            final PatientShowView view = new PatientShowView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (p == null) {
                p = new PatientEntity();
            }
            //设置病历index排序
            p.setId(patientShowLayout.getChildCount());
            view.setPatientData(p, patientShowLayout.getChildCount());
            view.setLayoutParams(lp);
            view.setOnClickListener(patientClickListener);
            view.setTag(p);
            // The captured row removes itself. The remaining rows are renumbered and the count
            // text is updated, but patientViews is left unchanged.
            view.setDeletePListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    patientShowLayout.removeView(view);
                    refreshPatientViews();
                    updatePatientNum(patientShowLayout.getChildCount());
                }
            });
            patientShowLayout.addView(view);
            //添加起来用来更新病历数量文字
            patientViews.add(view);
            //更新病历数量文字
            updatePatientNum(patientShowLayout.getChildCount());
        }
    }

    @Override
    protected void initActionBar(NavigationBar navBar) {
        super.initActionBar(navBar);
        navigationBar = navBar;
        navigationBar.setRightButtonEnable(true);
        navigationBar.setTitle(R.string.activity_release_help);
        navigationBar.setRightText(R.string.next_step);

        navigationBar.setRightButtonOnClickListener(clickListener);
        navigationBar.setLeftButtonOnClickListener(clickListener);
    }

    //获取检查错误文字
    final String getValidationError() {
        // Returns an empty string when valid. Checks run in order: a non-blank title, at least one
        // collected patient, then the per-mode completeness check. It relies on collectPatients
        // having just run.
        String errorMsg = "";
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            errorMsg = getString(R.string.input_help_title);
        } else if (patients == null || patients.size() == 0) {
            errorMsg = getString(R.string.error_add_patient);
        } else if (!isSinglePatientMode()) {
            int size = patients.size();
            for (int i = 0; i < size; i++) {
                PatientEntity patient = patients.get(i);

                if (patient == null || (patient != null && patient.isNotCompleted())) {
                    // Reports the first incomplete patient as a 1-based number. For example, an
                    // incomplete third row gives 3.
                    errorMsg = getString(R.string.error_patient_not_complet, (i + 1));
                    break;
                }
            }
        } else {
            // Single mode takes the inline form's own message; an empty or null message is
            // normalised to an empty string, meaning valid.
            errorMsg = patientEditView.infomationNotFilledStr();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "";
            }
        }
        return errorMsg;
    }

    //是否为单个病人模式
    private boolean isSinglePatientMode() {
        // The mode comes from the inline form's visibility rather than a flag; addPatient hides
        // the form when switching to list mode.
        return patientEditView.getVisibility() == View.VISIBLE;
    }

    //弹出标题选择
    final void showTitleDialog() {
        final BottomDialogFragment fragment = BottomDialogFragment.newInstance(
                R.layout.dialog_select_title);
        fragment.setOnViewCreatedListener(new BottomDialogFragment.OnViewCreatedListener() {
            @Override
            public void onViewCreated(View dialogParent) {
                final TextView typeOneTxt = (TextView) dialogParent.findViewById(R.id.tv_type_one);
                final TextView typeTwoTxt = (TextView) dialogParent.findViewById(R.id.tv_type_two);
                final TextView typeThreeTxt = (TextView) dialogParent.findViewById(R.id.tv_type_three);
                final View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = "";
                        switch (v.getId()) {
                            case R.id.tv_type_one:
                                title = typeOneTxt.getText().toString();
                                break;
                            case R.id.tv_type_two:
                                title = typeTwoTxt.getText().toString();
                                break;
                            case R.id.tv_type_three:
                                title = typeThreeTxt.getText().toString();
                                break;
                        }
                        // Picking one of the three preset lines replaces whatever title was typed.
                        titleEdit.setText(title);
                        fragment.dismiss();
                    }
                };
                typeOneTxt.setOnClickListener(clickListener);
                typeTwoTxt.setOnClickListener(clickListener);
                typeThreeTxt.setOnClickListener(clickListener);
            }
        });
        fragment.show(getSupportFragmentManager(), getClass().getName());
    }

    private boolean hasChanges() {
        boolean hasChanges;
        // Any untrimmed title text, even spaces, counts as a change. Otherwise a change means at
        // least one patient that is not marked incomplete.
        hasChanges = !TextUtils.isEmpty(titleEdit.getText().toString());
        if (!hasChanges) {
            if (!isSinglePatientMode()) {
                // List mode is reached only through addPatient, which creates patients, so
                // patients is non-null here. It is gathered again from the views first.
                collectPatients();
                int size = patients.size();
                for (int i = 0; i < size; i++) {
                    PatientEntity patient = patients.get(i);
                    if (patient != null && !patient.isNotCompleted()) {
                        hasChanges = true;
                        break;
                    }
                }
            } else {
                // In single mode only the inline form's current content is checked.
                PatientEntity patient = patientEditView.getPatientEntityFromView();
                hasChanges = !patient.isNotCompleted();
            }

        }
        return hasChanges;
    }

    //收集所有病历信息
    final void collectPatients() {
        // Creates help and patients if needed, writes the current title, then clears patients and
        // refills it from the visible mode.
        if (patients == null) {
            patients = new ArrayList<>();
        }
        if (help == null) {
            help = new HelpEntity();
        }
        help.setTitle(titleEdit.getText().toString());
        help.setPatientsList(patients);
        patients.clear();
        if (isSinglePatientMode()) {
            // In single mode the list gets the inline form's entity only when the form returns
            // one.
            if (patientEditView.getPatientEntityFromView() != null) {
                patients.add(patientEditView.getPatientEntityFromView());
            }
        } else {
            int patientViewCount = patientShowLayout.getChildCount();
            for (int i = 0; i < patientViewCount; i++) {
                // Every child is cast to PatientShowView and contributes its tag. The tags are
                // kept current by the row-edit branch of onActivityResult.
                PatientShowView view = (PatientShowView) patientShowLayout.getChildAt(i);
                PatientEntity p = (PatientEntity) view.getTag();
                patients.add(p);
            }
        }
    }

    //显示取消发帖Dialog
    private void showCancelDialog() {
        MLAlertDialogFragment fragment = MLAlertDialogFragment.newInstance();
        fragment.setMessage(getString(R.string.cancle_edit_help));
        fragment.setNegativeButton(getString(R.string.cancel), null);
        fragment.setPositiveButton(getString(R.string.question_back_alert_right),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        fragment.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored, for every request code.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }


        // Request 13 appends the picked photos. The max flag is set only when the list size equals
        // SELECT_PIC_EXTRA_NUM.
        if (requestCode == 13) {//单个选择
            if (data != null) {
                ArrayList selectedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos != null) {
                    patientEditView.addPatientPicList(selectedPhotos);
                    if (PatientEditView.SELECT_PIC_EXTRA_NUM == patientEditView.getPatientPicList().size()) {
                        patientEditView.setMaxTag(true);
                    } else {
                        patientEditView.setMaxTag(false);
                    }
                }
            }
            return;
        }

        if (requestCode == 17) {//选择相册或者拍照
            ArrayList selectedPhotos = null;
            if (data != null) {
                selectedPhotos = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            }
            // Request 17 clears the list first; if the preview returns no photos, the list stays
            // empty.
            patientEditView.clearPicList();
            if (selectedPhotos != null) {
                patientEditView.addPatientPicList(selectedPhotos);
                if (PatientEditView.SELECT_PIC_EXTRA_NUM == patientEditView.getPatientPicList().size()) {
                    patientEditView.setMaxTag(true);
                } else {
                    patientEditView.setMaxTag(false);
                }
            }

            return;
        }

        if (requestCode == 111) {
            // Step 2 returns its edited help, which replaces the local one; the patient views are
            // not rebuilt from it.
            help = data.getParcelableExtra(HelpEntity.class.getName());
            return;
        }

        // Any other request code is treated as a row index from patientClickListener. The returned
        // PatientEntity replaces that row's tag and display.
        PatientShowView patientShowView = (PatientShowView) patientShowLayout.getChildAt(requestCode);
        PatientEntity patientEntity = data.getParcelableExtra(PatientEntity.class.getName());
        patientShowView.setTag(patientEntity);
        patientShowView.setPatientData(patientEntity, requestCode);
    }

    //更新病历view序号，删除病历后调用
    final void refreshPatientViews() {
        // Renumbers the displayed index of rows 1 onward after a deletion; row 0 and the entity
        // ids are left as they are. For example, deleting row 2 of four shows the old row 3 as 2.
        int count = patientShowLayout.getChildCount();
        //病历序号为1和默认需要提交的病历不需要更新index
        for (int i = 1; i < count; i++) {
            PatientShowView view = (PatientShowView) patientShowLayout.getChildAt(i);
            PatientEntity p = (PatientEntity) view.getTag();
            view.setPatientData(p, i);
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same confirm-before-discard rule as the left navigation button.
        if (!hasChanges()) {
            super.onBackPressed();
        } else {
            showCancelDialog();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.activity_release_help_step1, null);
        setContentView(contentView);
        // bindViews runs first because it may call addPatient, which needs patientEditView and the
        // layouts already bound.
        bindViews(contentView);
        bindPatientListeners();
    }

}
