/*
 * Builds a dashboard block of order counts whose layout depends on the account role reported by
 * AccountUtil, and keeps it hidden from initView until setData first runs. For an agency account,
 * setData shows ongoing orders on the left and hides the right-top cell, the divider and the
 * bottom section. For other accounts it shows pending orders on the left, all orders at right-top,
 * and a bottom section that, for the normal doctor type, holds profile completion and free days.
 * Both roles show the completed count at right-bottom, and click listeners are created once as
 * fields and attached per role.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.VisitCountEntity;
import net.milalio.milalio.utils.AccountUtil;

/**
 * 导诊模块
 */
public class VisitBlockView extends LinearLayout {
    private LinearLayout ll_bottom;
    private LinearLayout ll_left;
    private LinearLayout ll_right_top;
    private LinearLayout ll_right_bottom;
    private LinearLayout ll_root;
    TextView tv_left;
    private TextView tv_total_desc;
    private TextView tv_right_top;
    private TextView tv_right_bottom;
    private TextView tv_left_desc;
    private TextView tv_right_top_desc;
    private TextView tv_right_bottom_desc;
    private TextView tv_left_mini;

    private TextView tv_complete_degree;
    private TextView tv_input_info;
    private TextView tv_complete_degree_desc;

    private ImageView iv_normal_doc;

    private VisitDayView vdv_date;


    public VisitBlockView(Context context) {
        super(context);
        initView();
    }

    public VisitBlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VisitBlockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * leftClickA is shared by the agency's left cell and the other role's right-top cell.
     */
    private OnClickListener leftClickA = new VisitOrderManageClickListener(this);

    private OnClickListener leftClickD = new VisitWaitHandleClickListener(this);

    private OnClickListener rightClickTwo = new VisitCompleteCountClickListener(this);

    private OnClickListener bottomClick = new VisitInputInfoClickListener(this);


    private void initView() {
        // attachToRoot true places the layout's children inside this LinearLayout, so findViewById
        // on this reaches them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_visit_block,
                this, true);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_right_top = (LinearLayout) findViewById(R.id.ll_right_top);
        ll_right_bottom = (LinearLayout) findViewById(R.id.ll_right_bottom);

        ll_root = (LinearLayout) findViewById(R.id.ll_root);

        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_total_desc = (TextView) findViewById(R.id.tv_total_desc);
        tv_right_top = (TextView) findViewById(R.id.tv_right_top);
        tv_right_bottom = (TextView) findViewById(R.id.tv_right_bottom);

        tv_left_desc = (TextView) findViewById(R.id.tv_left_desc);
        tv_right_top_desc = (TextView) findViewById(R.id.tv_right_top_desc);
        tv_right_bottom_desc = (TextView) findViewById(R.id.tv_right_bottom_desc);
        tv_left_mini = (TextView) findViewById(R.id.tv_left_mini);

        tv_complete_degree = (TextView) findViewById(R.id.tv_complete_degree);
        tv_input_info = (TextView) findViewById(R.id.tv_input_info);
        tv_complete_degree_desc = (TextView) findViewById(R.id.tv_complete_degree_desc);


        iv_normal_doc = (ImageView) findViewById(R.id.iv_normal_doc);

        vdv_date = (VisitDayView) findViewById(R.id.vdv_date);

        // Hidden until setData supplies counts, so no empty numbers are shown.
        ll_root.setVisibility(GONE);

    }

    /**
     * countEntity must be non-null, since every branch reads from it.
     */
    public void setData(VisitCountEntity countEntity) {
        ll_root.setVisibility(VISIBLE);

        if (AccountUtil.isAgency()) {
            ll_right_top.setVisibility(GONE);
            findViewById(R.id.line).setVisibility(GONE);
            tv_left.setText(countEntity.getOngoingOrderNum() + "");
            // The agency count uses 23sp and the other role uses 33sp. Each branch sets the size
            // itself, so the size follows whichever branch ran last.
            tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23);

            tv_left_mini.setText(getContext().getString(R.string.list_ing));
            tv_left_desc.setText(getContext().getString(R.string.my_list_help_manage));

            ll_left.setOnClickListener(leftClickA);
            ll_bottom.setVisibility(GONE);
        } else {
            tv_left.setText(countEntity.getWaiteDealOrderNum() + "");
            tv_left_mini.setText(getContext().getString(R.string.wait_handle));
            tv_left.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33);
            tv_left_desc.setText(getContext().getString(R.string.wait_handle_desc));

            tv_right_top.setText(countEntity.getDoctorAllOrderNum() + "");
            // The raw count is also stored as the view's tag, boxed as an Integer.
            tv_right_top.setTag(countEntity.getDoctorAllOrderNum());
            tv_right_top_desc.setText(getContext().getString(R.string.my_list_manage));

            ll_left.setOnClickListener(leftClickD);
            ll_right_top.setOnClickListener(leftClickA);

            if (AccountUtil.isNormalDoctorType()) {
                vdv_date.setStatus(countEntity.getFreeDayList());
                // Only exactly 100 selects the complete-profile strings. For 80, the other format
                // string receives 80 and "%" is appended after it.
                if (countEntity.getInfoPercentage() == 100) {
                    tv_complete_degree.setText(getContext().getString(R.string.complete_degree_all, countEntity.getInfoPercentage()) + "%");
                    tv_complete_degree_desc.setText(getContext().getString(R.string.complete_degree_desc_all));
                    tv_input_info.setText(getContext().getString(R.string.match_more_all));
                } else {
                    tv_complete_degree.setText(getContext().getString(R.string.complete_degree, countEntity.getInfoPercentage()) + "%");
                    tv_complete_degree_desc.setText(getContext().getString(R.string.complete_degree_desc));
                    tv_input_info.setText(getContext().getString(R.string.match_more));
                }
            } else {
                tv_complete_degree.setText(getContext().getString(R.string.already_meet_u));
                tv_complete_degree_desc.setText(getContext().getString(R.string.welcome_to_visit));
                tv_input_info.setText(getContext().getString(R.string.visit_in));
            }
            // The bottom link is wired for both doctor types; only its text differs.
            tv_input_info.setOnClickListener(bottomClick);

            ll_bottom.setVisibility(VISIBLE);

            // Exactly one of the doctor image and the free-day calendar is visible, chosen by the
            // normal doctor type.
            iv_normal_doc.setVisibility(AccountUtil.isNormalDoctorType() ? View.GONE : View.VISIBLE);
            vdv_date.setVisibility(AccountUtil.isNormalDoctorType() ? View.VISIBLE : View.GONE);

        }

        // 如果过万
        if (countEntity.getAllCompleteOrderNum() > 10000) {
            // The arithmetic runs before the string append: integer division, then +1. So 25000
            // gives 2 + 1 = 3 and 10001 gives 2, while exactly 10000 takes the plain branch and
            // shows 10000.
            tv_right_bottom.setText(countEntity.getAllCompleteOrderNum() / 10000 + 1 + "");
            tv_total_desc.setText(getContext().getString(R.string.string_wandan));
        } else {
            tv_right_bottom.setText(countEntity.getAllCompleteOrderNum() + "");
            tv_total_desc.setText(getContext().getString(R.string.string_dan));
        }
        // These apply to both roles, so the right-bottom cell always shows the completed count and
        // uses rightClickTwo as its click listener.
        tv_right_bottom_desc.setText(getContext().getString(R.string.in_milalio_match));
        ll_right_bottom.setOnClickListener(rightClickTwo);

    }


}
