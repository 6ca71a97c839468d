/*
 * Renders a doctor card in a feed: setData reads the doctor from a FeedWrapperItemEntity, shows
 * the avatar, job title, name, hospital and section, and labels the contact button according to
 * the doctor's sex. init inflates view_feed_doctor, binds the fields and installs a
 * ContactClickListener on the contact button. setData puts the doctor on that button's tag, where
 * a click listener can read it back with getTag.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.widget.MilalioImageView;

public class FeedDoctorView extends ItemBaseView<FeedWrapperItemEntity> {

    /**
     * 医生的头像
     */
    private MilalioImageView mDoctorHeadIcon;
    /**
     * 医生的职称
     */
    private TextView mDoctorJobTitle;
    /**
     * 医生的姓名
     */
    private TextView mDoctorName;
    /**
     * 所在的医院名
     */
    private TextView mHospital;
    /**
     * 所在的科室
     */
    private TextView mSections;
    /**
     * "联络"按钮
     */
    private View mClickButton;
    /**
     * "联络"按钮
     */
    private TextView mContactTextView;

    public FeedDoctorView(Context context) {
        super(context);
    }

    public FeedDoctorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDoctorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Exposes the avatar view, typed as a plain ImageView, to callers outside the card.
     */
    public ImageView getHeadIcon() {
        return mDoctorHeadIcon;
    }

    @Override
    protected void init() {
        super.init();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_feed_doctor, this);

        mDoctorHeadIcon = (MilalioImageView) view.findViewById(R.id.doctor_head_icon);
        mDoctorJobTitle = (TextView) view.findViewById(R.id.job_title);
        mDoctorName = (TextView) view.findViewById(R.id.doctor_name);
        mHospital = (TextView) view.findViewById(R.id.hospital);
        mSections = (TextView) view.findViewById(R.id.sections);
        mClickButton = view.findViewById(R.id.contact);
        mContactTextView = (TextView) view.findViewById(R.id.contact_textview);

        // A default contact listener is attached here; calling setContactBtnClickListener later
        // replaces it, since a view holds only one click listener.
        setContactBtnClickListener(new ContactClickListener(this));
    }

    /**
     * 设置联络按钮的响应事件
     *
     * @param listener  响应事件
     */
    public void setContactBtnClickListener(OnClickListener listener) {
        mClickButton.setOnClickListener(listener);
    }

    @Override
    public void setData(FeedWrapperItemEntity entity) {
        // setData expects the wrapper to carry a doctor, because every line below reads from it.
        UserDetailEntity doctor = entity.getDoctor();

        mDoctorHeadIcon.setAvatar(doctor.getAvatar(),doctor);
        mDoctorJobTitle.setText(doctor.getTitleName());
        mSections.setText(doctor.getSectionName());
        mHospital.setText(doctor.getHospital());
        mDoctorName.setText(doctor.getName());
        mClickButton.setTag(doctor);

        String contactText;
        // A sex value of 2 picks the to_contact_she text; any other value, 0 included, picks
        // to_contact_he.
        if (doctor.getSex() == 2) {
            contactText = getResources().getString(R.string.to_contact_she);
        } else {
            contactText = getResources().getString(R.string.to_contact_he);
        }
        mContactTextView.setText(contactText);
    }

    /**
     * Overwrites the job title text directly; a later setData call replaces it again.
     */
    public void setDoctorJobTitle(String doctorJobTitle) {
        this.mDoctorJobTitle.setText(doctorJobTitle);
    }

    public void setDoctorName(String doctorName) {
        this.mDoctorName.setText(doctorName);
    }

    public void setHospital(String hospitalName) {
        this.mHospital.setText(hospitalName);
    }

}
