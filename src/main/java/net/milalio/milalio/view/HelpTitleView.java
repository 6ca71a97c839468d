/*
 * Fills the header of a help post's detail page from a HelpEntity. In center mode it hides the
 * case list and the publisher header and shows a clickable panel with the applicant count. In
 * normal mode it shows the publisher's avatar, name and area. It attaches shared click listeners
 * whose target is the entity, stored as each view's tag. It then rebuilds one HelpContentView per
 * patient and fills in the title, disease tag, price, visit time, address, and doctor and hospital
 * requirements. startAnimation and endAnimation open and close the case list and switch the toggle
 * label and arrow.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.PatientEntity;
import net.milalio.milalio.utils.PriceHelper;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.MilalioImageView;

/**
 * * 求助详情展示
 */
public class HelpTitleView extends LinearLayout {

    private TextView tv_title;
    private TextView tv_text;
    private TextView tv_apply_num;
    private TextView tv_many;
    private TextView tv_casem_kind;
    private TextView tv_price;
    private TextView tv_visit_time;
    private TextView tv_address;
    private TextView tv_doc_req;
    private TextView tv_hos_req;
    private TextView tv_name;
    private TextView tv_location;
    private MilalioImageView iv_head;
    private ImageView iv_contact;
    private ImageView iv_location;
    /**
     * Package-private, not private like the other views, so other classes in this package can
     * reach it.
     */
    LinearLayout ll_content;
    private LinearLayout ll_publisher_center;
    private LinearLayout ll_icons;
    private RelativeLayout rl_head;

    public HelpTitleView(Context context) {
        super(context);
        initView();
    }

    public HelpTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HelpTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * These four listeners are created once per view and only hold this view. The entity they work
     * on comes from the tag set in setData.
     */
    private OnClickListener ivContactClick = new ContactClickListener(this);

    private OnClickListener ivLocationClick = new LocationClickListener(this);

    private OnClickListener ivHeadClick = new HeadClickListener(this);

    private OnClickListener centerClick = new CenterClickListener(this);


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_help_title, this, true);
        tv_title = findViewById(R.id.tv_title);
        tv_text = findViewById(R.id.tv_text);
        tv_apply_num = findViewById(R.id.tv_apply_num);
        tv_many = findViewById(R.id.tv_many);
        tv_casem_kind = findViewById(R.id.tv_casem_kind);
        tv_price = findViewById(R.id.tv_price);
        tv_visit_time = findViewById(R.id.tv_visit_time);
        tv_address = findViewById(R.id.tv_address);
        tv_doc_req = findViewById(R.id.tv_doc_req);
        tv_hos_req = findViewById(R.id.tv_hos_req);
        tv_name = findViewById(R.id.tv_name);
        tv_location = findViewById(R.id.tv_location);
        iv_head =  findViewById(R.id.iv_head);
        iv_contact = findViewById(R.id.iv_contact);
        iv_location = findViewById(R.id.iv_location);
        rl_head = findViewById(R.id.rl_head);
        ll_content = findViewById(R.id.ll_content);
        ll_publisher_center = findViewById(R.id.ll_publisher_center);
        ll_icons = findViewById(R.id.ll_icons);
    }

    private void setDrawableRight(int res_id) {
        Drawable drawable = getResources().getDrawable(res_id);
        // setCompoundDrawables uses the drawable's own bounds. Without setBounds the drawable has
        // empty bounds and does not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_text.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 中心病例
     *
     * @param isCenter 是否是中心病例
     */
    public void setData(HelpEntity entity, boolean isCenter) {
        if (isCenter) {
            ll_content.setVisibility(GONE);
            rl_head.setVisibility(GONE);
            ll_publisher_center.setVisibility(View.VISIBLE);
            tv_apply_num.setText(getContext().getString(R.string.apply_count, entity.getApplyUserCount()));
            ll_publisher_center.setOnClickListener(centerClick);
        } else {
            ll_content.setVisibility(VISIBLE);
            ll_publisher_center.setVisibility(GONE);
            rl_head.setVisibility(VISIBLE);
            iv_head.setAvatar(entity.getOrgan().getAvatar(),entity.getOrgan());
            tv_name.setText(entity.getOrgan().getName());
            tv_location.setText(entity.getOrgan().getAddtionalInfo().getAreaAddress());

            iv_contact.setOnClickListener(ivContactClick);
            iv_location.setOnClickListener(ivLocationClick);
            iv_head.setOnClickListener(ivHeadClick);

            iv_location.setTag(entity);
            iv_contact.setTag(entity);
            iv_head.setTag(entity);

            // Agency accounts do not get the contact and location icons.
            ll_icons.setVisibility(AccountUtil.isAgency() ? GONE : VISIBLE);

        }

        // One list per setData call, shared by all patient views, so each image group is given the
        // post's combined attachments.
        ArrayList<FileEntity> allDatas = new ArrayList<>();
        ll_content.removeAllViews();
        // A patient count of exactly 1 shows only the first list entry, using the unnumbered
        // layout. Any other count, including 0, loops over the whole list and numbers each case by
        // its index.
        if (entity.getPatientNum() == 1) { //1人的时候
            HelpContentView view = new HelpContentView(getContext());
            PatientEntity patientEntity = entity.getPatientsList().get(0);
            view.setData(patientEntity, allDatas);
            // ll_content is cleared above, so every call to setData shows a single set of case
            // views.
            ll_content.addView(view);
        } else { //多人的时候
            for (int i = 0; i < entity.getPatientsList().size(); i++) {
                HelpContentView view = new HelpContentView(getContext());
                PatientEntity patientEntity = entity.getPatientsList().get(i);
                // Index i is used as the number label, so the list must be no longer than the
                // number array in HelpContentView.
                view.setData(patientEntity, i, allDatas);
                ll_content.addView(view);
            }

        }
        // A null title, disease tag or cost leaves the old text in place.
        if (entity.getTitle() != null) {
            tv_title.setText(entity.getTitle());
        }
        tv_many.setVisibility(entity.getPatientNum() > 1 ? View.VISIBLE : View.GONE);
        if (entity.getDBDiseasetag() != null) {
            tv_casem_kind.setText(entity.getDBDiseasetag().getName());
        }
        if (entity.getCost() != null) {
            PriceHelper.showPrice(getContext(), entity, tv_price);

        }

        // The visit time is in seconds and is turned into milliseconds. The long literal keeps the
        // product from overflowing int: 3,000,000 times 1000 already exceeds 2,147,483,647.
        // fromHtml is used because the format string holds markup.
        tv_visit_time.setText(Html.fromHtml(getContext().getString(R.string.visit_time_rich_normal, DateUtils.formatTime(entity.getVisitTime() * 1000L))));


        if (entity.getAddress() != null) {
            tv_address.setText(getContext().getString(R.string.visit_address, entity.getLastAddreesEntity().toString()));
        }
        // This decides the final address text, and getLastAddreesEntity must not be null. The
        // structured address is used when its building is set and either its base address is set
        // or the plain address is empty. For example, building "B2" with an empty base and plain
        // address "X" falls to the else branch and shows "X".
        if (!TextUtils.isEmpty(entity.getLastAddreesEntity().getBuilding()) && (!TextUtils.isEmpty(entity.getLastAddreesEntity().getBaseAddress()) || TextUtils.isEmpty(entity.getAddress()))) {
            tv_address.setText(getContext().getString(R.string.visit_address, entity.getLastAddreesEntity().toString()));
        } else {
            tv_address.setText(getContext().getString(R.string.visit_address, entity.getAddress()));
        }

        // Both values must be non-null, or neither requirement line is updated. A value equal to
        // the despite string uses the _r format variant.
        if (entity.getDoctorTitle() != null && entity.getHospitalLevel() != null) {
            if (entity.getDoctorTitle().equals(getContext().getString(R.string.despite))) {
                tv_doc_req.setText(getContext().getString(R.string.doc_title_req_r, entity.getDoctorTitle()));
            } else {
                tv_doc_req.setText(getContext().getString(R.string.doc_title_req, entity.getDoctorTitle()));
            }

            if (entity.getHospitalLevel().equals(getContext().getString(R.string.despite))) {
                tv_hos_req.setText(getContext().getString(R.string.hospital_level_req_r, entity.getHospitalLevel()));
            } else {
                tv_hos_req.setText(getContext().getString(R.string.hospital_level_req, entity.getHospitalLevel()));
            }

        }


    }

    /**
     * The label is chosen after ll_content is made visible, so it always reads as the close text,
     * with the up arrow.
     */
    final void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.expand_open);
        ll_content.startAnimation(animation);
        ll_content.setVisibility(View.VISIBLE);
        tv_text.setText(ll_content.getVisibility() == View.VISIBLE ? getContext().getString(R.string.close_more_info) : getContext().getString(R.string.open_more_info));
        setDrawableRight(R.mipmap.icon_up_arrow_blue);
    }

    /**
     * Hides without an animation, then shows the open text with the down arrow.
     */
    final void endAnimation() {
        ll_content.setVisibility(View.GONE);
        tv_text.setText(ll_content.getVisibility() == View.VISIBLE ? getContext().getString(R.string.close_more_info) : getContext().getString(R.string.open_more_info));
        setDrawableRight(R.mipmap.icon_down_arrow_blue);
    }

}
