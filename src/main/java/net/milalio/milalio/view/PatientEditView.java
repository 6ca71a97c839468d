/*
 * Edits one patient in a case: an age label, a sex choice shown by two checkmark images, free-text
 * condition, and a horizontal picture strip. The picture list is shared between mPicList and the
 * ImageGridAdapter, so changes to the list followed by notifyDataSetChanged redraw the strip.
 * State lives in the views themselves: sex is read from which checkmark is visible and age is
 * parsed back from the label text. setData fills the views from a PatientEntity,
 * getPatientEntityFromView builds a new entity from them, and infomationNotFilledStr names the
 * first missing field. Sex and picture-item clicks go to listener objects built with this view,
 * while the age click listener is supplied by the caller.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.communal.question.ImageGridAdapter;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PatientEntity;

/**
 * 编辑病例时的单个病人编辑
 */
public class PatientEditView extends FrameLayout {

    private FrameLayout mFlMale;
    private FrameLayout mFlFemale;
    private EditText mEtPatientContent;
    private RecyclerView mRvPatientPic;
    ImageGridAdapter mImageAdapter;
    private ArrayList<FileEntity> mPicList;
    /**
     * Public, static and not final, so one write changes the value for every instance. setData
     * compares a restored list's size to it.
     */
    public static int SELECT_PIC_EXTRA_NUM = 5;
    ImageView mIvFemaleChoosed;
    ImageView mIvMaleChoosed;
    private LinearLayout mLlSelecteAge;
    private ImageView mIvArrow;
    private TextView mTvAge;
    private EditText mEtEmpty;
    OnClickPickListener mOnClickPickListener;

    public PatientEditView(Context context) {
        super(context);
        initView();
    }

    public PatientEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_edit_one_patient, this);
        mLlSelecteAge = (LinearLayout) findViewById(R.id.ll_select_age);
        mIvArrow = (ImageView) findViewById(R.id.iv_arrow_age);
        mTvAge = (TextView) findViewById(R.id.tv_age);

        mFlMale = (FrameLayout) findViewById(R.id.fl_male);
        mFlFemale = (FrameLayout) findViewById(R.id.fl_female);

        mIvMaleChoosed = (ImageView) findViewById(R.id.iv_male_choosed);
        mIvFemaleChoosed = (ImageView) findViewById(R.id.iv_female_choosed);

        mEtPatientContent = (EditText) findViewById(R.id.patient_content_edit);
        mEtEmpty = (EditText) findViewById(R.id.et_empty);
        mRvPatientPic = (RecyclerView) findViewById(R.id.patient_image_recycler);
        if (mPicList == null) {
            mPicList = new ArrayList<FileEntity>();
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvPatientPic.setLayoutManager(linearLayoutManager);
        // The adapter is handed the same mPicList instance, so addPatientPicList and clearPicList
        // only need to change that list and notify the adapter.
        mImageAdapter = new ImageGridAdapter(getContext(), mPicList);
        mRvPatientPic.setAdapter(mImageAdapter);

        mFlFemale.setOnClickListener(myOnclickListener);
        mFlMale.setOnClickListener(myOnclickListener);

        mImageAdapter.setOnItemClickListener(new PatientPicClickListener(this));

        // The et_empty field is made focusable and asked to take focus as soon as the view is
        // built. Input type 0 (InputType.TYPE_NULL) marks it as accepting no typed text.
        mEtEmpty.setFocusable(true);
        mEtEmpty.requestFocus();
        mEtEmpty.setFocusableInTouchMode(true);
        mEtEmpty.setInputType(0);

    }

    public View.OnClickListener myOnclickListener = new PatientSexClickListener(this);


    //加载更多病例图片
    public void addPatientPicList(ArrayList<FileEntity> picList) {
        // A null or empty batch is ignored, so no empty refresh is triggered.
        if (picList != null && picList.size() > 0) {
            mPicList.addAll(picList);
            mImageAdapter.notifyDataSetChanged();
        }
    }

    //清除
    public void clearPicList() {
        mPicList.clear();
        mImageAdapter.notifyDataSetChanged();
    }

    //获取病例图片集合
    public ArrayList<FileEntity> getPatientPicList() {
        // Reads the list through the adapter, not straight from mPicList, so what is returned is
        // whatever the adapter currently holds.
        return mImageAdapter.getPicList();
    }

    //获取年龄
    public int getAge() {
        // While the label still shows the R.string.age placeholder (compared without regard to
        // case), the age is 0. Otherwise the label is parsed after removing "岁" and spaces.
        // Example: setAage(35) writes "35 岁"; trimming and removing 岁 leaves "35 ", and removing
        // the space leaves "35", which parses to 35.
        return mTvAge.getText().toString().trim().equalsIgnoreCase(getContext().getString(R.string.age)) ? 0 : Integer.valueOf(mTvAge.getText().toString().trim().replace("岁", "").replace(" ", ""));
    }

    //获取病例内容
    public String getPatientInfo() {
        return mEtPatientContent.getText().toString();
    }

    //是否显示默认的添加图片的图标
    public void setMaxTag(boolean maxTag) {
        mImageAdapter.setShowAddTag(maxTag);
        // After the add icon's visibility changes, the strip scrolls to the adapter's last
        // position so the end of the list is in view.
        mRvPatientPic.scrollToPosition(mImageAdapter.getItemCount() - 1);
    }

    //获取是性别（2 女，1 男，0 未选）
    public int getSex() {
        // The female checkmark is checked first, so if both checkmarks were visible the result
        // would be 2.
        return mIvFemaleChoosed.getVisibility() == VISIBLE ? 2 : mIvMaleChoosed.getVisibility() == VISIBLE ? 1 : 0;
    }

    public void setAage(int age) {
        mTvAge.setText(String.valueOf(age) + " 岁");
    }

    public void setPatientContent(String content) {
        mEtPatientContent.setText(content);
    }

    /**
     * Any value other than 2, including 0, selects male here. setData, by contrast, clears both
     * checkmarks for 0.
     */
    public void setSex(int sex) {
        if (sex == 2) {
            mIvFemaleChoosed.setVisibility(VISIBLE);
            mIvMaleChoosed.setVisibility(GONE);
        } else {
            mIvFemaleChoosed.setVisibility(GONE);
            mIvMaleChoosed.setVisibility(VISIBLE);
        }
    }

    //获取页面上的数据
    public PatientEntity getPatientEntityFromView() {
        // Age and sex are always written. Condition and file list are written only when non-empty,
        // so an unfilled view leaves those fields at the entity's defaults.
        PatientEntity patientEntity = new PatientEntity();
        if (getAge() != -1) patientEntity.setAge(getAge());
        patientEntity.setSex(getSex());
        if (!TextUtils.isEmpty(getPatientInfo())) {
            patientEntity.setCondition(getPatientInfo());
        }
        if (getPatientPicList() != null && getPatientPicList().size() > 0) {
            patientEntity.setFileList(getPatientPicList());
        }

        return patientEntity;
    }

    //显示视图数据
    public void setData(PatientEntity patientEntity) {
        if (patientEntity != null) {
            // An age of 0 leaves the label unchanged, so the placeholder, or whatever age was
            // shown before, stays in place.
            if (patientEntity.getAge() != 0) setAage(patientEntity.getAge());
            if (patientEntity.getSex() == 2) {
                mIvFemaleChoosed.setVisibility(VISIBLE);
                mIvMaleChoosed.setVisibility(GONE);
            } else if (patientEntity.getSex() == 1) {
                mIvFemaleChoosed.setVisibility(GONE);
                mIvMaleChoosed.setVisibility(VISIBLE);
            } else {
                mIvFemaleChoosed.setVisibility(GONE);
                mIvMaleChoosed.setVisibility(GONE);
            }
            setPatientContent(patientEntity.getCondition());

            // The incoming files are copied into a new list before mPicList is cleared.
            ArrayList<FileEntity> mFilePicList = new ArrayList<FileEntity>();
            mFilePicList.addAll(patientEntity.getFileList());
            // The current pictures are replaced only when the entity carries at least one file; an
            // empty list keeps whatever the strip already shows.
            if (patientEntity.getFileList() != null && patientEntity.getFileList().size() > 0) {
                mPicList.clear();
                mPicList.addAll(mFilePicList);
                // When the restored list holds exactly SELECT_PIC_EXTRA_NUM files (5),
                // setMaxTag(true) is called before the refresh.
                if (mFilePicList.size() == SELECT_PIC_EXTRA_NUM) {
                    setMaxTag(true);
                }
                mImageAdapter.notifyDataSetChanged();
            }
        }
    }

    /***
     * 获取用户没有填写入的字符串
     */
    public String infomationNotFilledStr() {
        // Checks run in order (age, then sex, then condition), and only the first gap is reported.
        // Example: with age 30, no sex chosen and empty text, the result is the no-sex message.
        // When everything is filled, the result is an empty string.
        String msg = "";
        if ((getAge() == 0)) {
            msg = getContext().getString(R.string.edite_patient_no_age);
        } else if (getSex() == 0) {
            msg = getContext().getString(R.string.edite_patient_no_sex);
        } else if (TextUtils.isEmpty(getPatientInfo())) {
            msg = getContext().getString(R.string.edite_patient_no_condition);
        }

        return msg;
    }

    /**
     * Two callbacks, each given the clicked view and its item position: one for adding a picture
     * and one for showing a picture large. The instance is stored in mOnClickPickListener through
     * the setter below.
     */
    public interface OnClickPickListener {
        public void addPic(View view,int position);
        public void showBigPic(View view,int position);
    }

    public void setmOnClickPickListener(OnClickPickListener mOnClickPickListener) {
        this.mOnClickPickListener = mOnClickPickListener;
    }

    /**
     * The age row only forwards clicks to the caller's listener; showing a chosen age is then done
     * through setAage.
     */
    public void setSelecteAgeListener(OnClickListener listener){
        mLlSelecteAge.setOnClickListener(listener);
    }
}
