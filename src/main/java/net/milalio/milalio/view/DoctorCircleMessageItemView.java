/*
 * Shows one notification row about a circle post: who acted, a message line, its time, and a
 * preview of the post. setData reads everything from one DoctorCircleMessageEntity. The deletion
 * flags replace the message text with a fixed string. The preview is either the post's image or
 * its text, depending on whether the wrapper carries an image URL.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DoctorCircleMessageEntity;
import net.milalio.milalio.entity.DoctorCircleWrapperEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.widget.LineView;
import net.milalio.milalio.widget.MilalioImageView;

public class DoctorCircleMessageItemView extends FrameLayout {
    private MilalioImageView miv_doctor_circle_image;
    private MilalioImageView miv_user_header;
    private TextView tv_doctor_circle_content;
    private TextView tv_message_content;
    private TextView tv_message_time;
    private TextView tv_user_name;
    private LineView view_line_divider;

    public DoctorCircleMessageItemView(Context context) {
        super(context);
        initialize(context);
    }

    public DoctorCircleMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DoctorCircleMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        View v = inflate(context, R.layout.view_doctor_circle_message_list_item, this);
        this.miv_user_header = (MilalioImageView) v.findViewById(R.id.miv_user_header);
        this.tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        this.tv_message_content = (TextView) v.findViewById(R.id.tv_message_content);
        this.tv_message_time = (TextView) v.findViewById(R.id.tv_message_time);
        this.miv_doctor_circle_image = (MilalioImageView) v.findViewById(R.id.miv_doctor_circle_image);
        this.tv_doctor_circle_content = (TextView) v.findViewById(R.id.tv_doctor_circle_content);
        this.view_line_divider = (LineView) v.findViewById(R.id.view_line_divider);
    }

    /**
     * Returned so a caller can adjust this row's divider line.
     */
    public LineView getDivider() {
        return this.view_line_divider;
    }

    public void setData(DoctorCircleMessageEntity data) {
        UserBaseEntity user = data.getUser();
        DoctorCircleWrapperEntity circleWrapperEntity = data.getCircleWrapperEntity();
        // The avatar, name and avatar click are bound only when the entity has a user.
        if (user != null) {
            this.miv_user_header.setImageUrl(user.getSmallAvatar(), user);
            this.tv_user_name.setText(user.getName());
            this.miv_user_header.setOnClickListener(new MessageUserHeaderClickListener(this, user));
        }
        // The post-deleted flag is checked first, so when both flags are set, the post-deleted
        // string wins over the comment-deleted one.
        if (data.isDeleted()) {
            this.tv_message_content.setText(R.string.doctor_circle_is_deleted);
        } else if (data.isCommentDeleted()) {
            this.tv_message_content.setText(R.string.doctor_circle_comment_is_deleted);
        } else {
            this.tv_message_content.setText(data.getShowContent());
        }
        this.tv_message_time.setText(data.getAddTime());
        if (circleWrapperEntity != null) {
            // With no image URL the text preview is shown and the image hidden; with a URL the
            // reverse, so only one of the two preview views is ever visible after this block.
            if (TextUtils.isEmpty(circleWrapperEntity.getImageUrl())) {
                this.miv_doctor_circle_image.setVisibility(View.GONE);
                this.tv_doctor_circle_content.setVisibility(View.VISIBLE);
                this.tv_doctor_circle_content.setText(circleWrapperEntity.getContent());
                return;
            }
            this.miv_doctor_circle_image.setVisibility(View.VISIBLE);
            this.tv_doctor_circle_content.setVisibility(View.GONE);
            this.miv_doctor_circle_image.setImageUrl(circleWrapperEntity.getImageUrl());
        }
    }
}
