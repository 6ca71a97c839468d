/*
 * Builds the header card of the personal page: banner, name with badges, certification block,
 * avatar and settings button. init inflates the layout and caches the child views. bindBanner and
 * setGrayStyle switch between a white style over a banner and a gray style without one.
 * setUserData fills the user fields from an entity. Taps on the certification block, the settings
 * button and the avatar go to one ItemViewClickListener, which is checked only at click time.
 */
package net.milalio.milalio.businese.mine.main;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cn.glidelib.GlideUtil;

import net.milalio.milalio.R;
import net.milalio.milalio.common.glide.GlideHelper;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.router.base.MedRouterHelper;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.ToastUtils;

public class MineSimpleCardView extends RelativeLayout {
    private FrameLayout banner;
    private ImageView bannerImage;
    private View certificationContainer;
    private TextView certificationDesc;
    private TextView simpleInfo;
    private TextView certificationEdit;
    private ImageView avatar;
    private ImageView settingsIcon;
    private FrameLayout settingContainer;
    private TextView nameText;
    private LinearLayout designationContainer;
    /**
     * Kept from init so that addDesignationTip can inflate tip views later.
     */
    private LayoutInflater inflater;

    public MineSimpleCardView(Context context) {
        this(context, null);
    }

    public MineSimpleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineSimpleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        // With this card as root, the layout's views are attached directly to the card, so lookups
        // through view or this find the same children.
        View view = inflater.inflate(R.layout.layout_mine_simple_card, this);
        banner = (FrameLayout) view.findViewById(R.id.mine_banner);
        bannerImage = (ImageView) banner.findViewById(R.id.iv_mine_banner);
        certificationContainer = view.findViewById(R.id.mine_main_certification_container);
        certificationDesc = (TextView) view.findViewById(R.id.tv_mime_main_certification_desc);
        simpleInfo = (TextView) view.findViewById(R.id.tv_mime_user_simple_info);
        certificationEdit = (TextView) findViewById(R.id.tv_mime_main_certification_edit);
        avatar = (ImageView) view.findViewById(R.id.iv_mime_main_avatar);
        settingsIcon = (ImageView) view.findViewById(R.id.mime_main_settings);

        // Taps made before setOnItemViewClickListener is called do nothing, because the listener
        // is null until then.
        certificationContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onCertifyClick();
                }
            }
        });
        settingContainer = (FrameLayout) view.findViewById(R.id.fl_setting_container);
        nameText = (TextView) view.findViewById(R.id.tv_mime_name);
        settingContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onSettingClick();
                }
            }
        });
        designationContainer = (LinearLayout) findViewById(R.id.mine_designation_tip_container);
    }

    /**
     * Switches the card to white name text and a white settings icon, then picks the banner image
     * and the click target. An empty bannerUrl shows the built-in default image. An empty
     * targetUrl makes a banner tap start certification, or show a toast while certification is
     * pending, instead of routing to the link.
     */
    public void bindBanner(String bannerUrl, final String targetUrl) {
        nameText.setTextColor(0xFFFFFFFF);
        settingsIcon.setImageResource(R.mipmap.ic_mine_settings_white);
        if (TextUtils.isEmpty(bannerUrl)) {
            bannerImage.setImageResource(R.mipmap.banner_mine_main_default);
        } else {
            Glide.with(getContext()).load(bannerUrl).into(bannerImage);
        }
        if (TextUtils.isEmpty(targetUrl)) {
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AccountUtil.getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_DEALING) {
                        ToastUtils.show(getContext(), R.string.certify_dealing_toast);
                    } else {
                        ActivityNavigator.startCertify(getContext());
                    }
                }
            });
        } else {
            bannerImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The router gets the target URL and navigates from the clicked view's
                    // context.
                    MedRouterHelper.withUrl(targetUrl)
                            .queryTarget()
                            .navigation(v.getContext());
                }
            });
        }
    }

    //灰色样式
    public void setGrayStyle() {
        //用户名灰色
        nameText.setTextColor(getResources().getColor(R.color.c_454553));
        // 头图透明
        bannerImage.setImageResource(R.color.transparent);
        // 设置小图标灰色
        settingsIcon.setImageResource(R.mipmap.ic_mine_settings_gray);
        //关闭头图点击事件
        bannerImage.setOnClickListener(null);
    }

    /**
     * Rebuilds the name, badges, certification block and avatar from entity. The entity, its name
     * and its additional info are read without null checks, so all three must be present.
     */
    public void setUserData(final UserDetailEntity entity, boolean isVerifiedUser, boolean isAgencyUser) {
        // Clearing first stops badges from piling up when the card is filled again.
        designationContainer.removeAllViews();
        String name = entity.getName();
        // Names longer than 15 characters keep their first 15 characters plus an ellipsis: a
        // 20-character name shows 15 characters followed by "...".
        if (name.length() > 15) {
            name = name.substring(0, 15) + "...";
        }
        nameText.setText(name);

        // This badge depends on the stored account's agency flag, not on the isAgencyUser
        // argument.
        if (!AccountUtil.isAgency() && entity.isPopular()) {
            // 名字后面的大V
            ImageView bigVImage = new ImageView(getContext());
            bigVImage.setImageResource(R.mipmap.ic_mine_big_v);
            addDesignationView(bigVImage);
        }

        int orgLevel = entity.getAddtionalInfo().getOrgLevel();
        // A null or empty type title adds no tip.
        addDesignationTip(AccountUtil.getTypeTitle(orgLevel));

        // Agency users get no certification block at all. Other users see it in either its
        // verified or its unverified form.
        if (!isAgencyUser) {
            StringBuilder sbInfo = new StringBuilder();
            String sectionName = entity.getSectionName();
            String titleName = entity.getTitleName();
            String hospital = entity.getHospital();
            String medNumber = entity.getMedNumber();
            certificationContainer.setVisibility(VISIBLE);

            if (isVerifiedUser) {
                simpleInfo.setVisibility(VISIBLE);
                // Layout is "section\ttitle\nhospital\nnumber". A missing title gets a placeholder
                // that also ends in a newline. So with section "A" and no title, the hospital
                // follows on the next line: "A\t暂无职称\nhospital\n".
                sbInfo.append(TextUtils.isEmpty(sectionName) ? "暂无科室\t" : sectionName + "\t");
                sbInfo.append(TextUtils.isEmpty(titleName) ? "暂无职称\n" : titleName + "\n");
                sbInfo.append(TextUtils.isEmpty(hospital) ? "" : hospital + "\n");
                sbInfo.append(TextUtils.isEmpty(medNumber) ? "" : "医联号：" + medNumber);
                certificationDesc.setText(R.string.med_signed_doctor);
                certificationDesc.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mime_certification, 0, 0, 0);
                certificationEdit.setText(R.string.doctor_info_manage);
            } else {
                simpleInfo.setVisibility(GONE);
                certificationEdit.setText(R.string.data_go_authenticate);
                certificationDesc.setText(R.string.med_unsigned_doctor);
                certificationDesc.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_mime_un_certify, 0, 0, 0);
            }
            // This runs in both branches; for unverified users the builder is empty and the view
            // is hidden.
            simpleInfo.setText(sbInfo);
        } else {
            certificationContainer.setVisibility(GONE);
        }
        // The avatar listener is set on every call and passes taps to the card's listener.
        avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemViewClickListener != null) {
                    itemViewClickListener.onAvatarClick();
                }
            }
        });
        // The avatar is cropped to fill the view, and its corners are rounded by 30 dp.
        GlideHelper.with(getContext()).load(entity.getAvatar())
                .apply(GlideUtil.getRoundedCornersOptions(DensityUtils.dpToPx(30.0))).centerCrop().into(avatar);
    }

    /**
     * A view inflated without a parent gets no layout params from its layout file, so a
     * wrap-content size with a 5 dp left margin is set before it is added.
     */
    private void addDesignationTip(@Nullable String tipStr) {
        if (tipStr == null || tipStr.isEmpty()) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(5.0), 0, 0, 0);
        TextView textView = (TextView) inflater.inflate(R.layout.view_designation_tip, null);
        textView.setText(tipStr);
        textView.setLayoutParams(params);
        designationContainer.addView(textView);
    }

    /**
     * Adds a badge image with the same 5 dp left margin as the text tips; null is ignored.
     */
    private void addDesignationView(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(DensityUtils.dpToPx(5.0), 0, 0, 0);
        imageView.setLayoutParams(params);
        designationContainer.addView(imageView);
    }

    public interface ItemViewClickListener {
        void onCertifyClick();

        void onSettingClick();

        void onAvatarClick();
    }

    /**
     * Single receiver for certification, settings and avatar taps; setting a new one replaces the
     * old one.
     */
    private ItemViewClickListener itemViewClickListener;

    public void setOnItemViewClickListener(ItemViewClickListener itemViewClickListener) {
        this.itemViewClickListener = itemViewClickListener;

    }
}
