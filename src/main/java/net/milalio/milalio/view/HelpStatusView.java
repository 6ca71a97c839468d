/*
 * Shows the status area of a help post. setData maps the entity's status code through
 * VisitStatus.of to one of four displays: the applicant count, a countdown timer, a confirm
 * button, or a grey status text. It hides all four first, so each call shows at most one. The
 * confirm button carries the entity as its tag and sends clicks to ConfirmClickListener. doPay
 * wires up the custom view of a bottom dialog: a price field filled from the entity's cost, plus
 * cancel, positive and negative actions.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.visit.VisitStatus;
import net.milalio.milalio.widget.BottomDialogFragment;

/**
 * * 求助详情状态展示
 */
public class HelpStatusView extends FrameLayout {

    private TextView tv_confirm, tv_apply_num;
    private TextView tv_desc;
    private TextView tv_timer;
    private TextView tv_time_desc;
    private TextView tv_status;
    private LinearLayout ll_apply;
    private LinearLayout ll_timer;

    public HelpStatusView(Context context) {
        super(context);
        initView();
    }

    public HelpStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelpStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * This is declared below the constructors but is still set before initView runs. Field
     * initialisers run right after super() returns, so initView never attaches a null listener.
     */
    private View.OnClickListener onClickListener = new ConfirmClickListener(this);

    /**
     * Package-private. It needs the dialog's custom view to contain the cancel_action,
     * admire_edit_price, positive_button and negative_button ids, or findViewById returns null and
     * the setOnClickListener calls throw.
     */
    final void doPay(BottomDialogFragment dialogFragment, View customView, final HelpEntity entity) {
        // The host context must be a BaseActivity, or this cast throws ClassCastException.
        @SuppressWarnings("ConstantConditions") BaseActivity context = (BaseActivity) getContext();

        customView.findViewById(R.id.cancel_action).setOnClickListener(new CancelClickListener(this, dialogFragment));
        final EditText admire_edit = customView.findViewById(R.id.admire_edit_price);
        EditTextUtils.limitDecimal(admire_edit);

        //初始化数据
        if (entity != null) {
            admire_edit.setText(entity.getCost());
        }

        // Moves the cursor to the end of the text, so typing adds to the filled-in cost instead of
        // inserting before it.
        if (admire_edit.getText() != null) {
            admire_edit.setSelection(admire_edit.getText().length());
        }

        View positive_button = customView.findViewById(R.id.positive_button);

        // The positive listener gets the price field itself, so it can read the edited amount when
        // clicked.
        positive_button.setOnClickListener(new PositiveClickListener(this, admire_edit, context, entity, dialogFragment));

        customView.findViewById(R.id.negative_button).setOnClickListener(new NegativeClickListener(this, entity, context, dialogFragment));

    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_help_status, this, true);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_apply_num = findViewById(R.id.tv_apply_num);
        tv_desc = findViewById(R.id.tv_desc);
        tv_timer = findViewById(R.id.tv_timer);
        tv_time_desc = findViewById(R.id.tv_time_desc);
        tv_status = findViewById(R.id.tv_status);
        ll_apply = findViewById(R.id.ll_apply);
        ll_timer = findViewById(R.id.ll_timer);

        tv_confirm.setOnClickListener(onClickListener);
    }

    /**
     * 初始化状态
     */
    private void setViewGone() {
        tv_confirm.setVisibility(GONE);
        ll_apply.setVisibility(GONE);
        ll_timer.setVisibility(GONE);
        tv_status.setVisibility(GONE);
    }

    public void setData(HelpEntity entity) {
        setViewGone();
        // Status values with no case here leave all four areas hidden.
        switch (VisitStatus.of(entity.getStatus())) {
            case ORGAN_ORDER: //等待申请
                ll_apply.setVisibility(View.VISIBLE);
                // Appending an empty string makes this the CharSequence overload of setText. A
                // bare int would be read as a string resource id.
                tv_apply_num.setText(entity.getApplyUserCount() + "");
                tv_desc.setText(getContext().getString(R.string.person_apply_three));
                break;
            case ORGAN_COUNT_DOWN:  //等待就诊
                ll_timer.setVisibility(View.VISIBLE);
                tv_time_desc.setText(getContext().getString(R.string.wait_visit));
                DateUtils.showCountDown(tv_timer, entity.getCountDown());
                break;
            case DOCTOR_COUNT_DOWN: //等待就诊 医生视角
                ll_timer.setVisibility(View.VISIBLE);
                tv_time_desc.setText(getContext().getString(R.string.wait_visit_doc));
                DateUtils.showCountDown(tv_timer, entity.getCountDown());
                break;
            case ORGAN_CONFIRM_DONE: //确认付款
                tv_confirm.setVisibility(View.VISIBLE);
                // The tag is how ConfirmClickListener can reach the entity, since the listener is
                // created once in the field and not per entity.
                tv_confirm.setTag(entity);
                break;
            case DOCTOR_WAITE_ORDER: //申请成功
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.apply_succeed_three));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
            case DOCTOR_CONFIRM_DONE://等待确定
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.wait_confim_three));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
            case ORGAN_DONE://已闭合
            case DOCTOR_DONE:
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.complete));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
            case DOCTOR_ORDER_OTHER_DOC: //其他医生
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.thank_for));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
            case DOCTOR_NOT_VISIT: //因此放弃
            case ORGAN_DOC_NOT_VISIT:
            case DOCTOR_CLOSE:      // 关闭
            case ORGAN_CLOSE:
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.alread_close));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
            case ORGAN_APPRAISE://待评价
            case DOCTOR_APPRAISE:
                tv_status.setVisibility(View.VISIBLE);
                tv_status.setText(getContext().getString(R.string.wait_appraise));
                tv_status.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
                break;
        }

    }

}
