/*
 * Row view that presents a user who can be invited to a question. setData stores the question id,
 * title and first image next to the user, fills in name, avatar and hospital, and styles the
 * invite button from the user's invite flag. A single InviteUserClickListener handles taps on the
 * button, avatar, name and hospital. The question and user fields are package-private, so other
 * classes in this package can read them.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.api.InviteApi;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.widget.MilalioImageView;

public class InviteUserView extends FrameLayout {
    /**
     * Created during field initialization, before any constructor runs init, and shared by every
     * clickable child.
     */
    private View.OnClickListener onClickListener = new InviteUserClickListener(this);
    TextView mBntInvite;
    private TextView mUserHospital;
    private TextView mUserName;
    private MilalioImageView mUserIcon;
    private View mLine;

    UserBaseEntity mData;
    InviteApi mQuestionApi;

    int mQuestionId;
    String mQuestionImage;
    String mQuestionTitle;

    public InviteUserView(Context context) {
        super(context);
        init();
    }

    public InviteUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InviteUserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_invite_user, this);
        mUserIcon = (MilalioImageView) findViewById(R.id.user_icon);
        mUserName = (TextView) findViewById(R.id.user_name);
        mUserHospital = (TextView) findViewById(R.id.user_hospital);
        mBntInvite = (TextView) findViewById(R.id.bnt_invite);
        mLine = findViewById(R.id.line);
        // Each view fetches InviteApi.getInstance() once and keeps the result.
        mQuestionApi = InviteApi.getInstance();
    }

    public void setData(QuestionEntity mQuestionEntity, UserBaseEntity mData) {
        // If either argument is null, the view and all stored fields stay as they were.
        if (mData == null || mQuestionEntity == null) {
            return;
        }
        mQuestionId = mQuestionEntity.getId();
        mQuestionTitle = mQuestionEntity.getTitle();
        //取第一张图片作为问题配图
        List<FileEntity> peopleImgs = mQuestionEntity.getFiles();
        // Only the first file's URL is used; with null or empty files, mQuestionImage keeps its
        // earlier value.
        if (peopleImgs != null && !peopleImgs.isEmpty()) {
            mQuestionImage = peopleImgs.get(0).getFileUrl();
        }

        this.mData = mData;
        mUserName.setText(mData.getName());
        mUserIcon.loadAvatar(mData.getSmallAvatar(), mData);
        mUserHospital.setText(mData.getHospital());
        // A listener attached by an earlier call stays on the button, but setClickable(false)
        // keeps touches from firing it.
        if (this.mData.isInvite()) {
            mBntInvite.setClickable(false);
            mBntInvite.setText(R.string.invite_status_has_invite);
            mBntInvite.setBackgroundResource(R.drawable.btn_hasinvite_bg_selector);
            mBntInvite.setTextColor(getResources().getColor(R.color.font_color_777777));
        } else {
            mBntInvite.setClickable(true);
            mBntInvite.setText(R.string.invite_status_invite);
            mBntInvite.setBackgroundResource(R.drawable.selector_blue_boder);
            mBntInvite.setTextColor(getResources().getColor(R.color.font_color_007eff));
            // setOnClickListener also makes the button clickable again.
            mBntInvite.setOnClickListener(onClickListener);
        }

        // Avatar, name and hospital get the listener whatever the invite state.
        mUserIcon.setOnClickListener(onClickListener);
        mUserName.setOnClickListener(onClickListener);
        mUserHospital.setOnClickListener(onClickListener);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE for the separator line.
     */
    public void setLineVisible(int visible) {
        mLine.setVisibility(visible);
    }
}
