/*
 * Shows one circle post: author details, body text in a collapsible view, and an extra section
 * chosen by the post type. Type 1 shows a reprint card and type 2 an image grid. The extra section
 * comes from a ViewStub that inflate(type) fills, and view_reprint or multi_image_view is assigned
 * only then. setDetails calls inflate itself, while setData relies on the caller having inflated
 * the matching type first. Both paths go through updateUserDetails and updateExtraDetails, which
 * also bind the time, relation, delete and share controls.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DoctorCircleItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.ReprintInfoEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.widget.CollapsibleTextView;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.MultipleImageView;

public class DoctorCircleView extends FrameLayout {
    /**
     * These values match the literal type cases switched on in inflate and updateExtraDetails.
     */
    private static final int ITEM_VIEW_TYPE_DEFAULT = 0;
    private static final int ITEM_VIEW_TYPE_URL = 1;
    private static final int ITEM_VIEW_TYPE_WITH_IMAGE = 2;
    private MilalioImageView civ_user_header;
    private ImageView iv_sns_show;
    private ImageView iv_user_level;
    OnCircleViewChangedListener mOnCircleViewChangedListener;
    private MultipleImageView multi_image_view;
    private TextView tv_create_time;
    private TextView tv_extra_delete;
    private TextView tv_relation_ship;
    private TextView tv_user_hospital_name;
    private TextView tv_user_name;
    private CollapsibleTextView view_collapsible;
    private DoctorCircleReprintView view_reprint;
    private ViewStub view_stub_layout;

    /**
     * Callback for the post's delete action and for showing a popup anchored at a given view.
     */
    public interface OnCircleViewChangedListener {
        void delete();

        void showPopup(View view);
    }

    public DoctorCircleView(Context context) {
        super(context);
        initialize(context);
    }

    public DoctorCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public DoctorCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        View v = inflate(context, R.layout.view_doctor_circle, this);
        this.civ_user_header = (MilalioImageView) v.findViewById(R.id.civ_user_header);
        this.iv_user_level = (ImageView) v.findViewById(R.id.iv_user_level);
        this.tv_user_name = (TextView) v.findViewById(R.id.tv_user_name);
        this.tv_user_hospital_name = (TextView) v.findViewById(R.id.tv_user_hospital_name);
        this.view_collapsible = (CollapsibleTextView) v.findViewById(R.id.view_collapsible);
        this.view_stub_layout = (ViewStub) v.findViewById(R.id.view_stub_layout);
        this.tv_create_time = (TextView) v.findViewById(R.id.tv_create_time);
        this.tv_relation_ship = (TextView) v.findViewById(R.id.tv_relation_ship);
        this.tv_extra_delete = (TextView) v.findViewById(R.id.tv_extra_delete);
        this.iv_sns_show = (ImageView) v.findViewById(R.id.iv_sns_show);
    }

    /**
     * Type 1 uses view_reprint and type 2 uses multi_image_view, and each field is set only by an
     * earlier inflate call with the same type. For any other type the switch does nothing, and
     * only the shared lines below are bound.
     */
    private void updateExtraDetails(DoctorCircleItemEntity data) {
        switch (data.getType()) {
            case 1:
                ReprintInfoEntity repaintInfoEntity = data.getRepaintInfoEntity();
                // A type 1 post without reprint data hides the card instead of binding it.
                if (repaintInfoEntity != null) {
                    this.view_reprint.setData(repaintInfoEntity, true);
                    this.view_reprint.setVisibility(View.VISIBLE);
                    break;
                } else {
                    this.view_reprint.setVisibility(View.GONE);
                    break;
                }
            case 2:
                List<FileEntity> fileEntityList = data.getFileEntityList();
                // The grid is shown only for a non-null, non-empty file list; its item click
                // listener gets the same list, so click indexes line up with the images shown.
                if (fileEntityList != null && fileEntityList.size() > 0) {
                    this.multi_image_view.setDataList(fileEntityList);
                    this.multi_image_view.setOnItemClickListener(new CircleImageItemClickListener(this, fileEntityList));
                    this.multi_image_view.setVisibility(View.VISIBLE);
                    break;
                } else {
                    this.multi_image_view.setVisibility(View.GONE);
                    break;
                }
        }
        // Bound for every post type, after the type-specific section.
        this.tv_create_time.setText(data.getShowTime());
        // The relationship line is hidden when empty, and shown with its text otherwise.
        if (TextUtils.isEmpty(data.getRelationShip())) {
            this.tv_relation_ship.setVisibility(View.GONE);
        } else {
            this.tv_relation_ship.setVisibility(View.VISIBLE);
            this.tv_relation_ship.setText(data.getRelationShip());
        }
        this.tv_extra_delete.setOnClickListener(new CircleDeleteClickListener(this));
        this.iv_sns_show.setOnClickListener(new CircleSnsShowClickListener(this));
    }

    /**
     * Nothing is bound when the entity has no user.
     */
    private void updateUserDetails(DoctorCircleItemEntity data) {
        UserBaseEntity userBaseEntity = data.getUserBaseEntity();
        if (userBaseEntity != null) {
            this.civ_user_header.setImageUrl(userBaseEntity.getSmallAvatar(), userBaseEntity);
            this.tv_user_name.setText(userBaseEntity.getName());
            // The level icon is hidden first, so it shows only for a type 2 user whose additional
            // info is present.
            this.iv_user_level.setVisibility(View.GONE);
            // Type 2 users show the area address from their additional info in the hospital line
            // and a level icon from its org level; any other type shows the hospital.
            if (userBaseEntity.getType() == 2) {
                UserAddInfoEntity addInfoEntity = userBaseEntity.getAddtionalInfo();
                if (addInfoEntity != null) {
                    this.iv_user_level.setVisibility(View.VISIBLE);
                    AccountUtil.setLevelIcon(this.iv_user_level, addInfoEntity.getOrgLevel());
                    this.tv_user_hospital_name.setText(addInfoEntity.getAreaAddress());
                }
            } else {
                this.tv_user_hospital_name.setText(userBaseEntity.getHospital());
            }
            // The delete control appears only when the post's author id equals the current user's
            // id.
            if (AccountUtil.getCurrentUser2().getId() == userBaseEntity.getId()) {
                this.tv_extra_delete.setVisibility(View.VISIBLE);
            } else {
                this.tv_extra_delete.setVisibility(View.GONE);
            }
            this.civ_user_header.setOnClickListener(new CircleUserHeaderClickListener(this, userBaseEntity));
            this.tv_user_name.setOnClickListener(new CircleUserNameClickListener(this, userBaseEntity));
        }
    }

    /**
     * ViewStub.inflate replaces the stub in its parent, so a second call on the same view throws;
     * this should run at most once per view. The field is assigned only when the id is found in
     * the inflated layout, and any type other than 1 or 2 leaves the stub alone.
     */
    public void inflate(int type) {
        switch (type) {
            case 1:
                this.view_stub_layout.setLayoutResource(R.layout.view_stub_repaint_url);
                this.view_stub_layout.inflate();
                DoctorCircleReprintView doctorCircleReprintUrlView = (DoctorCircleReprintView) findViewById(R.id.repaint_view);
                if (doctorCircleReprintUrlView != null) {
                    this.view_reprint = doctorCircleReprintUrlView;
                }
                break;
            case 2:
                this.view_stub_layout.setLayoutResource(R.layout.view_stub_multi_image);
                this.view_stub_layout.inflate();
                MultipleImageView circleMultiImageView = (MultipleImageView) findViewById(R.id.multi_image_view);
                if (circleMultiImageView != null) {
                    this.multi_image_view = circleMultiImageView;
                }
                break;
        }
    }

    /**
     * List-mode binding: the text status listener is set before the content, and the post's stored
     * content status and id are passed along.
     */
    public void setData(DoctorCircleItemEntity data) {
        updateUserDetails(data);
        String content = data.getContent();
        this.view_collapsible.setOnTextStatusChangedListener(new CircleTextStatusChangedListener(this, data));
        if (TextUtils.isEmpty(content)) {
            this.view_collapsible.setVisibility(View.GONE);
        } else {
            // Posts with pictures collapse to 3 lines and others to 5, so image posts take less
            // height before the grid.
            if (data.hasPicture()) {
                this.view_collapsible.setContent(content, 3, data.getContentStatus(), data.getId());
            } else {
                this.view_collapsible.setContent(content, 5, data.getContentStatus(), data.getId());
            }
            this.view_collapsible.setVisibility(View.VISIBLE);
        }
        updateExtraDetails(data);
    }

    /**
     * Detail-mode binding: the stub is inflated from the post's own type, and the full text is set
     * with no line limit or status listener.
     */
    public void setDetails(DoctorCircleItemEntity data) {
        inflate(data.getType());
        updateUserDetails(data);
        String content = data.getContent();
        if (TextUtils.isEmpty(content)) {
            this.view_collapsible.setVisibility(View.GONE);
        } else {
            this.view_collapsible.setText(content);
            this.view_collapsible.setVisibility(View.VISIBLE);
        }
        updateExtraDetails(data);
    }

    public void setOnCircleViewChangedListener(OnCircleViewChangedListener onCircleViewChangedListener) {
        this.mOnCircleViewChangedListener = onCircleViewChangedListener;
    }
}
