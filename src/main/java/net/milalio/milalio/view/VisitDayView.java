/*
 * Lays out seven check boxes, indexed in order as weekdays 1 to 7, and sizes each one as a square
 * so that all seven share the screen width. getStatus turns the checked positions into 1-based day
 * numbers, and doUploadFreeDay sends that list through CertificateApi. setStatus works the other
 * way: it checks the box for each weekday it is given. Both methods treat every child of
 * ll_content as a CheckBox, and a child's position is its day number minus one.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.CertificateApi;
import net.milalio.milalio.entity.FreeDayEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ScreenUtils;

public class VisitDayView extends LinearLayout {

    private CheckBox rb_1;
    private CheckBox rb_2;
    private CheckBox rb_3;
    private CheckBox rb_4;
    private CheckBox rb_5;
    private CheckBox rb_6;
    private CheckBox rb_7;
    private LinearLayout ll_content;

    public VisitDayView(Context context) {
        super(context);
        initView();
    }

    public VisitDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VisitDayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated first, because the lookups, setWidth and setChangedListener
        // all read views from it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_choose_date, this, true);
        rb_1 = (CheckBox) findViewById(R.id.rb_1);
        rb_2 = (CheckBox) findViewById(R.id.rb_2);
        rb_3 = (CheckBox) findViewById(R.id.rb_3);
        rb_4 = (CheckBox) findViewById(R.id.rb_4);
        rb_5 = (CheckBox) findViewById(R.id.rb_5);
        rb_6 = (CheckBox) findViewById(R.id.rb_6);
        rb_7 = (CheckBox) findViewById(R.id.rb_7);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        setWidth(rb_1, rb_2, rb_3, rb_4, rb_5, rb_6, rb_7);
        setChangedListener();
    }

    private void setWidth(CheckBox... checkBoxs) {
        // Width left after taking 84dp off the screen, split seven ways with integer division. For
        // example, if dpToPx(84) gives 252 on a 1080-pixel screen, each box is (1080-252)/7 = 118
        // px.
        int w = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(84.0F)) / 7;
        for (CheckBox checkBox : checkBoxs) {
            // The cast needs each box's parent to be a LinearLayout; height is set equal to width
            // so the boxes are square.
            LinearLayout.LayoutParams   layoutParams=(LinearLayout.LayoutParams)checkBox.getLayoutParams();
            layoutParams.height = w;
            layoutParams.width = w;
            checkBox.setLayoutParams(layoutParams);
        }
    }

    public void doUploadFreeDay() {
        // Sends the selection as it stands at the time of the call.
        CertificateApi.getInstance().uploadFreeDays(getStatus(), new UploadFreeDayCallback(this));
    }
    /**
     * Boxes checked at positions 0 and 2 give [1, 3]; if no box is checked, the list is empty.
     */
    public List<Integer> getStatus() {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            if (((CheckBox) ll_content.getChildAt(i)).isChecked()) {
                result.add(i + 1);
            }
        }
        return result;
    }

    // 给每个选项设置点击事件
    public void setChangedListener() {
        for (int i = 0; i < ll_content.getChildCount(); i++) {
            final CheckBox cbx = (CheckBox) ll_content.getChildAt(i);
            // Listeners are attached during initView, so setStatus's setChecked calls also reach
            // them.
            cbx.setOnCheckedChangeListener(new CheckedChangeListener(this,cbx));
        }
    }


    /**
     * Only checks boxes and never unchecks them, so boxes checked earlier stay checked.
     */
    public void setStatus(List<FreeDayEntity> result) {
        for (int i = 0; i < result.size(); i++) {
            // ViewGroup.getChildAt returns null for an index below 0 or past the last child, so a
            // weekday outside 1 to the child count ends the loop early and skips any entries after
            // it.
            CheckBox checkBox = (CheckBox) ll_content.getChildAt(result.get(i).getWeekday() - 1);
            if (checkBox == null) {
                break;
            }
            checkBox.setChecked(true);
        }
    }


}
