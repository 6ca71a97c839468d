/*
 * Title bar with a back button, a disease title and a share area. It starts with a fully
 * transparent background and its title GONE. DiseaseHeaderView uses its title as the animation
 * target and switches it between transparent and white. Back and share share one internal
 * listener, and setOnTitleClickListener stores an outside listener in mOnclickListener.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class DiseaseMainPageTitleBar extends LinearLayout {

    private Drawable mBgDraw;
    private ImageView mIvBack;//返回
    private TextView mTvDiseaseTitle;//疾病名称
    private FrameLayout mFlayShare;//分享

    public DiseaseMainPageTitleBar(Context context) {
        super(context);
        initView();
    }

    public DiseaseMainPageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_disease_titlebar, this);

        mBgDraw = getContext().getResources().getDrawable(R.color.white_alpha_100);
        // Alpha 0 on the color drawable makes the bar start fully see-through.
        mBgDraw.setAlpha(0);//设置背景颜色透明
        setBackgroundDrawable(mBgDraw);

        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mTvDiseaseTitle = (TextView) findViewById(R.id.tv_disease_title);
        // Starts as GONE. DiseaseHeaderView later switches it between INVISIBLE and VISIBLE.
        mTvDiseaseTitle.setVisibility(GONE);
        mFlayShare = (FrameLayout) findViewById(R.id.lay_share);

        mIvBack.setOnClickListener(innerClickLisener);
        mFlayShare.setOnClickListener(innerClickLisener);
    }

    public TextView getDiseaseTitle() {
        return mTvDiseaseTitle;
    }

    /**
     * Initialized after super returns but before initView runs, so it is ready when attached to
     * back and share.
     */
    private View.OnClickListener innerClickLisener = new TitleBarClickListener(this);
    View.OnClickListener mOnclickListener;

    /**
     * Reloads and reapplies the transparent drawable, replacing the solid color that
     * setWhiteBackground sets.
     */
    public void setBackgroundAlpha0() {
        mBgDraw = getContext().getResources().getDrawable(R.color.white_alpha_100);
        mBgDraw.setAlpha(0);//设置背景颜色透明
        setBackgroundDrawable(mBgDraw);
    }

    public void setDiseaseTitle(int stringRes) {
        mTvDiseaseTitle.setText(getContext().getString(stringRes));
    }

    public void setDiseaseTitle(String diseasName) {
        mTvDiseaseTitle.setText(diseasName);
    }

    public void setOnTitleClickListener(View.OnClickListener onClickListener) {
        this.mOnclickListener = onClickListener;
    }

    public void setWhiteBackground() {
        // getColor here takes a color resource id and resolves it to a color int.
        setBackgroundColor(getResources().getColor(R.color.white));
    }
}
