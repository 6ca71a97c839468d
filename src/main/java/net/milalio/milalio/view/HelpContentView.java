/*
 * Shows one patient case inside a help post: an info line with age and sex, the condition text,
 * and an image group for the case's files. Both setData variants fill the same three views. Both
 * also append the case's files to a list the caller shares across all cases. The multi-case
 * variant labels the case with a number taken from a string array. The single-case variant hides
 * the info line when age or sex is missing.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.widget.AlignedTextView;

/**
 * * 单个求助病例信息展示控件
 */
public class HelpContentView extends LinearLayout {

    private AlignedTextView tv_content;
    private TextView tv_patient_info;
    private LinearImageGroup lig_image;

    public HelpContentView(Context context) {
        super(context);
        initView();
    }

    public HelpContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelpContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this
     * LinearLayout and findViewById can find them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_help_content, this, true);
        tv_patient_info = findViewById(R.id.tv_patient_info);
        tv_content = findViewById(R.id.tv_content);
        lig_image = findViewById(R.id.lig_image);
    }


    /**
     * @param entity 病例数据实体
     * @param patientNum 当前病例的序号
     * @param allDatas 该帖子附件汇总
     *
     * 多例病情
     */
    public void setData(PatientEntity entity, int patientNum, List<FileEntity> allDatas) {
        // patientNum indexes this array directly, so it must be below the array's length or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] num_array = getResources().getStringArray(R.array.num_array);
        // Only sex code 2 maps to the female label; any other code, including 0, shows the male
        // label.
        String sex_str = entity.getSex() == 2 ? "女" : "男";
        tv_patient_info.setText(getContext().getString(R.string.patient_info, num_array[patientNum], entity.getAge(), sex_str));
        tv_content.setText(entity.getCondition());
        lig_image.setData(entity.getFileList());
        // allDatas is shared by every case view of the post, so files pile up in patient order.
        // With cases of 2 and then 3 files, it holds 5 after the second call. getFileList must not
        // return null, since addAll would throw on it.
        allDatas.addAll(entity.getFileList());
        lig_image.setAllDatas(allDatas);
    }

    /**
     * @param entity 病例数据实体
     * @param allDatas 该帖子附件汇总
     *
     * 单例病情
     */
    public void setData(PatientEntity entity, List<FileEntity> allDatas) {
        // A sex or age of 0 counts as unknown, and the whole info line is hidden. Age 30 with sex
        // 0 shows nothing.
        if (entity.getSex() == 0 || entity.getAge() == 0) {
            tv_patient_info.setVisibility(GONE);
        } else {
            tv_patient_info.setVisibility(VISIBLE);
            String sex_str = entity.getSex() == 2 ? "女" : "男";
            tv_patient_info.setText(getContext().getString(R.string.patient_info_single, entity.getAge(), sex_str));
        }
        tv_content.setText(entity.getCondition());
        lig_image.setData(entity.getFileList());
        allDatas.addAll(entity.getFileList());
        lig_image.setAllDatas(allDatas);


    }

}
