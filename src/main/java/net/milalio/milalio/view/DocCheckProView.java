/*
 * Shows two completion percentages for a doctor's verification, upload progress and expertise
 * progress, each as an integer followed by a percent sign. setData sets both, and each update
 * method changes one.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

/**
 * 医生认证完成度view
 *
 */
public class DocCheckProView extends LinearLayout {

    private TextView mTvUploadDataPro;//上传资料%
    private TextView mTvAddExpertPro;//擅长百分比%

    public DocCheckProView(Context context) {
        super(context);
        initView();
    }

    public DocCheckProView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_doccheck_pro, this);

        mTvUploadDataPro = (TextView) findViewById(R.id.tv_upload_data_pro);
        mTvAddExpertPro = (TextView) findViewById(R.id.tv_add_expert_pro);
    }

    /**
     * For example, setData(40, 75) shows "40%" and "75%". Values are not clamped, so 120 shows
     * "120%".
     */
    public void setData(int uploadPro, int expertPro) {
        mTvUploadDataPro.setText(String.valueOf(uploadPro) + "%");
        mTvAddExpertPro.setText(String.valueOf(expertPro) + "%");
    }

    /**
     * Changes only the upload figure and leaves the expertise figure as it was.
     */
    public void updateUploadPercent(int percent) {
        mTvUploadDataPro.setText(String.valueOf(percent) + "%");
    }

    /**
     * 修改擅长百分比
     *
     * @param percent
     */
    public void updateExpertPercent(int percent) {
        mTvAddExpertPro.setText(String.valueOf(percent) + "%");
    }
}
