/*
 * Shows the bottom part of a help visit request: a countdown, an agree/refuse pair, an appraisal
 * form or a status line, chosen by the request's VisitStatus. setData first hides every panel and
 * then shows the one that fits the status. The agree/refuse pair reuses listener fields created
 * once per view, and tagging both buttons with the entity carries the current request along with
 * each click. doPay wires a payment dialog's cancel button, price field and positive and negative
 * buttons. initView casts the context to BaseActivity, so the view only works inside one.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.EditTextUtils;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.visit.VisitStatus;
import net.milalio.milalio.widget.BottomDialogFragment;

public class HelpBottomStatusView extends FrameLayout {
    private LinearLayout ll_timer;
    private LinearLayout ll_appraise;
    private LinearLayout ll_agree_refuse;
    private LinearLayout ll_agree;
    private LinearLayout ll_refuse;
    private TextView tv_timer;
    private TextView tv_status;
    private TextView tv_button;
    private TextView tv_nagetive;
    private TextView tv_positive;
    private AppraseView av_praise;
    private RelativeLayout ll_status;
    BaseActivity mContext;
    private CommonLineView cl_time_desc;

    public HelpBottomStatusView(Context context) {
        super(context);
        initView();
    }

    public HelpBottomStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelpBottomStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds a new submit listener for each bind, so the appraisal always refers to the entity
     * just shown.
     */
    private void appraiseHelp(HelpEntity data) {
        av_praise.setOnSubmitClick(new AppraiseSubmitListener(this, data));
    }

    /**
     * These listeners are shared across binds; the entity they apply to comes from the tag that
     * setData puts on the clicked layout.
     */
    private View.OnClickListener agreeClick = new AgreeClickListener(this);
    private View.OnClickListener refuseClick = new RefuseClickListener(this);
    private View.OnClickListener confirmDoneClick = new ConfirmDoneClickListener(this);
    private View.OnClickListener notVistiClick = new NotVisitClickListener(this);


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_help_bottom_status, this, true);
        ll_timer = (LinearLayout) findViewById(R.id.ll_timer);
        ll_appraise = (LinearLayout) findViewById(R.id.ll_appraise);
        ll_agree_refuse = (LinearLayout) findViewById(R.id.ll_agree_refuse);
        ll_agree = (LinearLayout) findViewById(R.id.ll_agree);
        ll_refuse = (LinearLayout) findViewById(R.id.ll_refuse);

        tv_timer = (TextView) findViewById(R.id.tv_timer);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_button = (TextView) findViewById(R.id.tv_button);
        tv_nagetive = (TextView) findViewById(R.id.tv_nagetive);
        tv_positive = (TextView) findViewById(R.id.tv_positive);

        av_praise = (AppraseView) findViewById(R.id.av_praise);
        ll_status = (RelativeLayout) findViewById(R.id.ll_status);
        cl_time_desc = (CommonLineView) findViewById(R.id.cl_time_desc);

        // Throws ClassCastException if the view is inflated with a context that is not a
        // BaseActivity.
        mContext = (BaseActivity) getContext();

    }

    /**
     * view is the dialog's content, and the ids are looked up inside it. The price field starts
     * with the entity's cost when there is one. Moving the selection to the text length puts the
     * cursor after it: with a cost of "50", the selection sits at 2.
     */
    final void doPay(final BottomDialogFragment dialog, View view, final HelpEntity mData) {
        view.findViewById(R.id.cancel_action).setOnClickListener(new CancelClickListener(this, dialog));
        final EditText editText = (EditText) view.findViewById(R.id.admire_edit_price);
        EditTextUtils.configure(editText);
        if (mData != null) {
            editText.setText(mData.getCost());
        }
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
        view.findViewById(R.id.positive_button).setOnClickListener(new PositiveClickListener(this, editText, mData, dialog));
        view.findViewById(R.id.negative_button).setOnClickListener(new NegativeClickListener(this, mData, dialog));
    }

    /**
     * Resetting every panel first makes sure only the panel for the current status is shown;
     * setData never makes tv_button visible again.
     */
    private void setAllViewGone() {
        ll_timer.setVisibility(View.GONE);
        ll_appraise.setVisibility(View.GONE);
        ll_agree_refuse.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        tv_button.setVisibility(View.GONE);
    }

    public void setData(HelpEntity mData) {
        setAllViewGone();
        // A null mData, or a null result from fromValue, makes this throw NullPointerException
        // before any panel is shown.
        final VisitStatus status = VisitStatus.fromValue(mData.getStatus());
        switch (status) {
            // An applying doctor gets the agree/refuse pair labelled "can visit" and "not
            // interested", handled by agreeClick and refuseClick.
            case DOCTOR_APPLY:
                ll_agree_refuse.setVisibility(VISIBLE);
                tv_positive.setText(getContext().getString(R.string.i_can_visit));
                tv_nagetive.setText(getContext().getString(R.string.un_intrested));
                ll_agree.setOnClickListener(agreeClick);
                ll_refuse.setOnClickListener(refuseClick);
                ll_refuse.setTag(mData);
                ll_agree.setTag(mData);
                break;
            case DOCTOR_MILALIO_MATCH:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.milalio_pull));
                break;
            case DOCTOR_WAITE_ORDER:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.wait_confim_three_detail));
                break;
            // Both countdown states share the timer panel and differ only in the label shown
            // beside it.
            case ORGAN_COUNT_DOWN:
                ll_timer.setVisibility(VISIBLE);
                DateUtils.showCountDown(tv_timer, mData.getCountDown());
                cl_time_desc.setName(mContext.getString(R.string.go_visit_have));
                break;
            case DOCTOR_COUNT_DOWN:
                ll_timer.setVisibility(VISIBLE);
                DateUtils.showCountDown(tv_timer, mData.getCountDown());
                cl_time_desc.setName(mContext.getString(R.string.doc_count_desc));
                break;
            case DOCTOR_ORDER_OTHER_DOC:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.already_order_new));
                break;
            case DOCTOR_CONFIRM_DONE:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.wait_confim));
                break;
            // The doctor and organ appraisal states both show the same form.
            case DOCTOR_APPRAISE:
            case ORGAN_APPRAISE:
                ll_appraise.setVisibility(VISIBLE);
                appraiseHelp(mData);
                break;
            case DOCTOR_DONE:
            case ORGAN_DONE:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.complete));
                break;
            case UN_INTRESTED:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.un_intrested));
                break;
            // This state reuses the agree/refuse pair, but swaps in the confirm-done and
            // not-visited listeners in place of those from DOCTOR_APPLY.
            case ORGAN_CONFIRM_DONE:
                ll_agree_refuse.setVisibility(VISIBLE);
                tv_positive.setText(mContext.getString(R.string.confim_complete));
                tv_nagetive.setText(mContext.getString(R.string.doc_not_visit));
                ll_agree.setOnClickListener(confirmDoneClick);
                ll_refuse.setOnClickListener(notVistiClick);
                ll_refuse.setTag(mData);
                ll_agree.setTag(mData);
                break;
            // A close reason of 1 picks one message, and any other value, 0 for example, picks the
            // general closed text.
            case DOCTOR_CLOSE:

                ll_status.setVisibility(VISIBLE);
                if (mData.getCloseReason() == 1) {
                    tv_status.setText(getContext().getString(R.string.doc_alread_close_time_three));
                } else {
                    tv_status.setText(getContext().getString(R.string.detail_alread_close));
                }
                break;
            case ORGAN_CLOSE:
                ll_status.setVisibility(VISIBLE);
                if (mData.getCloseReason() == 1) {
                    tv_status.setText(mContext.getString(R.string.alread_close_time_three));
                } else {
                    tv_status.setText(mContext.getString(R.string.alread_close_three_p));
                }
                break;
            case DOCTOR_NOT_VISIT:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(getContext().getString(R.string.doc_not_visit_close));
                break;
            case ORGAN_DOC_NOT_VISIT:
                ll_status.setVisibility(VISIBLE);
                tv_status.setText(mContext.getString(R.string.organ_not_visit_close));
                break;

            // Any status without its own case leaves every panel hidden.
            default:
                setAllViewGone();
                break;
        }
    }
}
