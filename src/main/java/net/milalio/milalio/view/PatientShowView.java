/*
 * Displays one patient as a read-only summary row: a numbered heading built from age and sex, the
 * condition text, a thumbnail of the first file with a count badge, and a delete button.
 * setPatientData keeps the entity as the tag of the summary TextView, and getPatientEntityFromView
 * returns that tag, so no separate field holds the data. The position argument both picks the
 * ordinal word from R.array.num_array and decides whether the delete button and bottom line are
 * shown. Click handling for delete and for opening the editor is supplied by the caller.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class PatientShowView extends FrameLayout{
    private FrameLayout mFlayDelete;
    private LineView mBottomLine;

    private TextView mTvCaseSummary;
    private TextView mTvCaseContent;
    private TextView mTvPicNum;
    private MilalioImageView mMvCasePic;
    private RelativeLayout mPicLay;
    private LinearLayout mLayP;

    public PatientShowView(Context context) {
        super(context);
        initView();
    }

    public PatientShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.item_one_patient, this);
        mTvCaseSummary= (TextView) findViewById(R.id.tv_patient_summary);
        mTvCaseContent= (TextView) findViewById(R.id.tv_patient_content);
        mTvPicNum= (TextView) findViewById(R.id.tv_pic_num);
        mFlayDelete= (FrameLayout) findViewById(R.id.fl_delete_p);
        mMvCasePic= (MilalioImageView) findViewById(R.id.iv_picture);
        mPicLay= (RelativeLayout) findViewById(R.id.rl_pic);
        mLayP= (LinearLayout) findViewById(R.id.ll_p_lay);
        mBottomLine= (LineView) findViewById(R.id.line_bottom);
    }

    //获取页面上的数据
    public PatientEntity getPatientEntityFromView() {
        // Returns whatever entity the last setPatientData call stored, which can be null, cast
        // back from the tag.
        return (PatientEntity) mTvCaseSummary.getTag();
    }


    public void setDeletePListener(OnClickListener listener){
        mFlayDelete.setOnClickListener(listener);
    }

    public void showEditeInfoListener(OnClickListener listener){
        mLayP.setOnClickListener(listener);
    }

    /**
     * This visibility can be overridden by a later setPatientData call with a non-null entity,
     * which sets the delete button again based on position.
     */
    public void setDeleteTagVisiable(boolean visiable){
        if(visiable){
            mFlayDelete.setVisibility(View.VISIBLE);
        }else {
            mFlayDelete.setVisibility(View.GONE);
        }
    }

    public void setPatientData(PatientEntity patientEntity, int position){
        // The tag is set before the null check, so a null entity also replaces the previously
        // stored one.
        mTvCaseSummary.setTag(patientEntity);
        if(patientEntity!=null){
            String[] num=getResources().getStringArray(R.array.num_array);
            // Four formats are chosen by whether age and sex are 0. Example: age 0 and sex 1 use
            // recommend_patient_index_sex with the ordinal and AccountUtil's sex description. Age
            // 42 and sex 2 use recommend_patient_info with ordinal, 42 and the description.
            if(patientEntity.getAge()==0&&patientEntity.getSex()==0){
                mTvCaseSummary.setText(getContext().getString(R.string.recommend_patient_index, num[position]));
            }else if(patientEntity.getAge()==0&&patientEntity.getSex()!=0){
                mTvCaseSummary.setText(getContext().getString(R.string.recommend_patient_index_sex, num[position], AccountUtil.getSexDesc(getContext(), patientEntity.getSex())));
            }else if(patientEntity.getAge()!=0&&patientEntity.getSex()==0){
                mTvCaseSummary.setText(getContext().getString(R.string.recommend_patient_index_age, num[position], patientEntity.getAge()));
            }else {
                mTvCaseSummary.setText(getContext().getString(R.string.recommend_patient_info, num[position], patientEntity.getAge(), AccountUtil.getSexDesc(getContext(), patientEntity.getSex())));
            }

            if(patientEntity.getFileList()!=null&&patientEntity.getFileList().size()>0){
                mPicLay.setVisibility(View.VISIBLE);
                // The count badge appears only when there is more than one file. With 3 files it
                // reads "3P"; with 1 file it is hidden.
                if(patientEntity.getFileList().size()>1){
                    mTvPicNum.setVisibility(View.VISIBLE);
                    mTvPicNum.setText(patientEntity.getFileList().size() + "P");
                }else {
                    mTvPicNum.setVisibility(View.GONE);
                }
                mMvCasePic.setSmallImageUrl(patientEntity.getFileList().get(0).getFileUrl());
            }else {
                mPicLay.setVisibility(View.GONE);
            }
            mTvCaseContent.setText(patientEntity.getCondition());
            // The first row (position 0) never shows the delete button or the bottom line; every
            // other row shows both.
            if (position==0){
                mFlayDelete.setVisibility(View.GONE);
                mBottomLine.setVisibility(GONE);
            }else {
                mFlayDelete.setVisibility(View.VISIBLE);
                mBottomLine.setVisibility(VISIBLE);
            }
        }else {
            // For a null entity only the summary text changes, using age 0 and the literal "未设置"
            // as the sex text. Picture, content and delete views keep their previous state. The
            // position must be within the num_array length here as well.
            String[] num=getResources().getStringArray(R.array.num_array);
            mTvCaseSummary.setText(getContext().getString(R.string.recommend_patient_info, num[position],0,"未设置"));
        }
    }
}
