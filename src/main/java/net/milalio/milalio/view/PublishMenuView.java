/*
 * Builds a bar of up to three publish buttons (left, right and third) and shows or hides them by
 * the current user's relation to a circle and the circle's permission type. setupViews inflates
 * the layout and gives each button a default label and icon. refreshUI then applies the visibility
 * rules, and the listener setters wire up clicks. Some inputs leave every button untouched, so
 * visibility carries over from earlier calls.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.CircleItemEntity;
import net.milalio.milalio.hub.PermissionType;
import net.milalio.milalio.utils.AccountUtil;

public class PublishMenuView extends FrameLayout {

    private TextView mLeftText;
    /**
     * Each button is a clickable layout holding a TextView label. The left and third buttons each
     * have a split view that is toggled together with them.
     */
    private View mLeftButtonLayout;
    private View mRightButtonLayout;
    private TextView mRightText;
    private View mThridButtonLayout;
    private TextView mThridText;
    private View mThridSplitView;
    private View mLeftSplitView;

    public PublishMenuView(Context context) {
        super(context);
        setupViews(context);
    }

    public PublishMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public PublishMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews(context);
    }

    private void setupViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.publish_menu_layout, this);

        mLeftButtonLayout = findViewById(R.id.left_button_layout);
        mRightButtonLayout = findViewById(R.id.right_button_layout);

        mLeftText = (TextView) findViewById(R.id.left_text);
        mRightText = (TextView) findViewById(R.id.right_text);


        mThridButtonLayout=findViewById(R.id.thrid_button_layout);
        mThridText = (TextView) findViewById(R.id.thrid_text);

        mThridSplitView=findViewById(R.id.thrid_button_split_view);
        mLeftSplitView=findViewById(R.id.left_button_split_view);

        // These defaults can be replaced later through the text setters. The third button reuses
        // the case icon.
        setLeftText(R.string.post_add_label, R.mipmap.ic_add_form);
        setRightText(R.string.case_add_label, R.mipmap.ic_add_case);
        setThridBtnText(R.string.hub_import_case_title, R.mipmap.ic_add_case);
    }

    public void refreshUI(CircleItemEntity circle) {
        // A null circle counts as not owned and falls back to PERMISSION_NOTHING. That reaches the
        // non-owner branch, which changes nothing for that value.
        boolean isCircleOwner=false;
        if(circle!=null){
            if(circle.getUserId()==AccountUtil.getUserId()){
                isCircleOwner=true;
            }
        }
        int permissionType = circle != null ? circle.getPermissionType() : PermissionType.PERMISSION_NOTHING.getValue();
        // Owner rules: ALL or NOTHING shows all three buttons, ONLY_PUBLISH_CASE hides just the
        // left one, and any other value leaves only the left button.
        if(isCircleOwner){//是圈主
            if(permissionType==PermissionType.PERMISSION_ALL.getValue()||permissionType==PermissionType.PERMISSION_NOTHING.getValue()){
                //显示发帖，发病例，导入病例
                //发帖，
                mLeftButtonLayout.setVisibility(View.VISIBLE);
                mLeftSplitView.setVisibility(View.VISIBLE);
                //发病例
                mRightButtonLayout.setVisibility(View.VISIBLE);
                // 导入病例
                mThridButtonLayout.setVisibility(View.VISIBLE);
                mThridSplitView.setVisibility(View.VISIBLE);
                return;
            }else if(permissionType==PermissionType.PERMISSION_ONLY_PUBLISH_CASE.getValue()){
                //发病例，导入病例
                mLeftButtonLayout.setVisibility(View.GONE);
                mLeftSplitView.setVisibility(View.GONE);
                //发病例
                mRightButtonLayout.setVisibility(View.VISIBLE);
                // 导入病例
                mThridButtonLayout.setVisibility(View.VISIBLE);
                mThridSplitView.setVisibility(View.VISIBLE);
                return;
            }else {
                //只能发帖
                mLeftButtonLayout.setVisibility(View.VISIBLE);
                mLeftSplitView.setVisibility(View.VISIBLE);

                // The right button has no split view of its own, so only its layout is toggled.
                mRightButtonLayout.setVisibility(View.GONE);

                mThridButtonLayout.setVisibility(View.GONE);
                mThridSplitView.setVisibility(View.GONE);
                return;
            }
        }else {//不是圈主
            // A non-owner gets buttons only with PERMISSION_ALL: left and right, never the third.
            // Any other permission returns without touching visibility, so the buttons keep
            // whatever the layout or an earlier call set.
            if(permissionType==PermissionType.PERMISSION_ALL.getValue()) {
                mLeftButtonLayout.setVisibility(View.VISIBLE);
                mLeftSplitView.setVisibility(View.VISIBLE);

                mRightButtonLayout.setVisibility(View.VISIBLE);

                mThridButtonLayout.setVisibility(View.GONE);
                mThridSplitView.setVisibility(View.GONE);
                return;
            }

        }
    }

    /**
     * One listener serves all three buttons. onClick receives the clicked layout view, so the
     * listener can tell the buttons apart by that view or its id.
     */
    public void setBtnOnClickListener(View.OnClickListener l) {
        setLeftBtnOnClickListener(l);
        setRightBtnOnClickListener(l);
        setThridBtnOnClickListener(l);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener l) {
        mLeftButtonLayout.setOnClickListener(l);
    }

    public void setLeftText(int resIdForText, int resIdForImage) {
        mLeftText.setText(getContext().getString(resIdForText));
        // The icon goes on the left side at its intrinsic size. The zeros mean no drawable on the
        // top, right and bottom.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resIdForImage, 0, 0, 0);
    }

    public void setRightBtnOnClickListener(View.OnClickListener l) {
        mRightButtonLayout.setOnClickListener(l);
    }

    public void setRightText(int resIdForText, int resIdForImage) {
        mRightText.setText(getContext().getString(resIdForText));
        mRightText.setCompoundDrawablesWithIntrinsicBounds(resIdForImage, 0, 0, 0);
    }


    public void setThridBtnOnClickListener(View.OnClickListener l) {
        mThridButtonLayout.setOnClickListener(l);
    }

    public void setThridBtnText(int resIdForText,int resIdForImage){
        mThridText.setText(getContext().getString(resIdForText));
        mThridText.setCompoundDrawablesWithIntrinsicBounds(resIdForImage, 0, 0, 0);
    }
}
