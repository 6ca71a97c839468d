/*
 * Shows a five-day sign-in strip. Each slot gets an entry's integral and a formatted date, except
 * the second slot, which always shows the today label. setData reads all five entries before it
 * sets any text, so a null list, or one with fewer than five entries, throws before any slot
 * changes; the exception is only printed.
 */
package net.milalio.milalio.businese.feather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.fentity.FeTimeEntity;
import net.milalio.milalio.utils.DateUtils;

public class SignDateLineView extends LinearLayout {

    @BindView(R.id.num_a)
    TextView mNumA;
    @BindView(R.id.date_a)
    TextView mDateA;
    @BindView(R.id.num_b)
    TextView mNumB;
    @BindView(R.id.date_b)
    TextView mDateB;
    @BindView(R.id.num_c)
    TextView mNumC;
    @BindView(R.id.date_c)
    TextView mDateC;
    @BindView(R.id.num_d)
    TextView mNumD;
    @BindView(R.id.date_d)
    TextView mDateD;
    @BindView(R.id.num_e)
    TextView mNumE;
    @BindView(R.id.date_e)
    TextView mDateE;

    public SignDateLineView(Context context) {
        super(context);
        initView();
    }

    public SignDateLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SignDateLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        ButterKnife.bind(LayoutInflater.from(getContext()).inflate(R.layout.view_sign_date_line, this));
    }

    /**
     * Expects at least five entries in display order; entries after the fifth are ignored.
     */
    public void setData(List<FeTimeEntity> list) {
        try {
            FeTimeEntity aTimeEntity = list.get(0);
            FeTimeEntity bTimeEntity = list.get(1);
            FeTimeEntity cTimeEntity = list.get(2);
            FeTimeEntity dTimeEntity = list.get(3);
            FeTimeEntity eTimeEntity = list.get(4);

            mNumA.setText(aTimeEntity.getIntegral()+"");
            // dayTime is multiplied by a long 1000, so 1,600,000,000, for example, becomes
            // 1,600,000,000,000 without int overflow before formatting.
            mDateA.setText(DateUtils.formatDate(aTimeEntity.getDayTime()*1000L));

            mNumB.setText(bTimeEntity.getIntegral()+"");
            // Slot B shows the today string instead of its entry's date, but its integral still
            // comes from the entry.
            mDateB.setText(R.string.sign_data_today);

            mNumC.setText(cTimeEntity.getIntegral()+"");
            mDateC.setText(DateUtils.formatDate(cTimeEntity.getDayTime()*1000L));

            mNumD.setText(dTimeEntity.getIntegral()+"");
            mDateD.setText(DateUtils.formatDate(dTimeEntity.getDayTime()*1000L));

            mNumE.setText(eTimeEntity.getIntegral()+"");
            mDateE.setText(DateUtils.formatDate(eTimeEntity.getDayTime()*1000L));
        }catch (Exception e) {
            e.printStackTrace();
        }


    }
}
