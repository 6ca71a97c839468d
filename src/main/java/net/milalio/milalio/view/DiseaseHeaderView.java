/*
 * Header of a list whose disease title slides and shrinks into the title bar as the list scrolls.
 * The host calls execAnimation with the list and the DiseaseMainPageTitleBar. execAnimation
 * estimates the scroll distance and passes it to invalidateHeader. On its first pass,
 * invalidateHeader measures both titles and caches their gap, text sizes and header title size. It
 * then translates and scales the header title. Once the full vertical gap has been covered,
 * showActionBarName shows the bar title, hides the header title and the change button, and whitens
 * the bar.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qpdstudio.logger.Logger;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.ScreenUtils;

/**
 * 话题ListView的头部View
 *
 */
public class DiseaseHeaderView extends LinearLayout {

    private TextView mTvDiseaseTitle;//疾病名称

    private TextView mTvChangeTip;//换一批文字
    private LinearLayout mLayChange;
    private Drawable mDrawable;

    private View mViewDivider;//分隔线

    /**
     * Set in initView to 49% of the screen width. For example, a 1080-pixel-wide screen gives 529.
     */
    private int mHeaderHeight = 0;//话题View的初始高度

    private int distanceX = 0, distanceY = 0;//疾病名称移动距离
    private float headerNameSize = 0f, actionbarNameSize = 0f;//疾病名称变换字号大小
    private int[] mActionbarTitleXY;//疾病名称在标题栏
    private int[] mHeaderTitleXY;//疾病名称在头部位置
    private int headerTitleWidth = 0, headerTitleHeight = 0;//疾病名称在头部的宽和高

    public DiseaseHeaderView(Context context) {
        super(context);
        initView();
    }

    public DiseaseHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Estimates the scroll offset, assuming every row has the height of the first visible child.
     * For example, first position 2, child height 100, top -30 and header height 529 give 529 +
     * 200 + 30 = 759. At position 0 the result is just -top.
     */
    private int getScrollY(AbsListView view) {
        View c = view.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = view.getFirstVisiblePosition();
        int top = c.getTop();

        int headerHeight = firstVisiblePosition >= 1 ? mHeaderHeight : 0;
        return headerHeight + c.getHeight() * firstVisiblePosition + (-top);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_header_disease, this);
        mTvDiseaseTitle = (TextView) findViewById(R.id.tv_disease_name);
        mLayChange = (LinearLayout) findViewById(R.id.ll_change);
        mTvChangeTip = (TextView) findViewById(R.id.tv_change);
        mViewDivider = findViewById(R.id.divider);

        // Alpha 255 makes the change button's background fully opaque.
        mDrawable = getContext().getResources().getDrawable(R.color.search_history_bg);
        mDrawable.setAlpha(255);
        // setBackground exists only from API 16, so older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mLayChange.setBackground(mDrawable);
        } else {
            mLayChange.setBackgroundDrawable(mDrawable);
        }

        mLayChange.setOnClickListener(onClickListener);

        // Runs before any measuring, so execAnimation has a nonzero divisor unless the screen
        // width is reported as zero.
        mHeaderHeight = (int) (ScreenUtils.getScreenWidth() * 0.49f);
        mActionbarTitleXY = new int[2];
        mHeaderTitleXY = new int[2];
    }


    /**
     * This initializer runs after super returns and before initView, so the listener exists when
     * it is attached to the change button.
     */
    private View.OnClickListener onClickListener = new DiseaseHeaderClickListener(this);
    View.OnClickListener mOnClickLisener;

    private LinearLayout getChangeLay() {
        return mLayChange;
    }

    private void invalidateHeader(int actionBarHeight, final float offsetPer,
                                  final DiseaseMainPageTitleBar actionbar) {
        // The location array starts at zeros, so measuring repeats until the bar title reports
        // positive window coordinates. The cached values then drive every later frame.
        if (mActionbarTitleXY[0] <= 0 || mActionbarTitleXY[1] <= 0) {  // 首次时记录位置和尺寸
            actionbar.getDiseaseTitle().getLocationInWindow(mActionbarTitleXY);//标题栏疾病名称的位置
            mTvDiseaseTitle.getLocationInWindow(mHeaderTitleXY);//疾病名称的位置
            distanceX = Math.abs(mActionbarTitleXY[0] - mHeaderTitleXY[0]);
            distanceY = Math.abs(mActionbarTitleXY[1] - mHeaderTitleXY[1]);

            //获取字号大小
            headerNameSize = mTvDiseaseTitle.getTextSize();
            actionbarNameSize = actionbar.getDiseaseTitle().getTextSize();
            //获取疾病名称的宽和高
            headerTitleWidth = mTvDiseaseTitle.getWidth();
            headerTitleHeight = mTvDiseaseTitle.getHeight();
            //设置标题栏疾病名称为不可见
            actionbar.getDiseaseTitle().setVisibility(INVISIBLE);
            //标题栏疾病名称不透明
            actionbar.getDiseaseTitle().setAlpha(1f);
        }

        Logger.tag("HY").i("scrollY " + actionBarHeight);
        // Nothing changes once the scroll reaches the header height, that is, when offsetPer is 1.
        if (!(offsetPer >= 1)) {
            // The scroll is capped at distanceY, so per stays in the range 0 to 1. For example,
            // distanceY 200 and scroll 100 give per 0.5.
            int scrolly = Math.min(actionBarHeight, distanceY);
            final float per = scrolly * 1.0f / distanceY;
            // The scale moves linearly from 1 down to barSize/headerSize. For example, sizes 60
            // and 40 with per 0.5 give (60 - 20·0.5)/60 ≈ 0.833.
            float textPer = (headerNameSize - (headerNameSize - actionbarNameSize) * per) / headerNameSize;
            // The bar title appears only once per is 1 and the scroll also exceeds distanceY plus
            // half the height lost to shrinking. For example, with height 90 and scale 40/60, the
            // threshold is 15 + 200 = 215.
            showActionBarName(per >= 1 && actionBarHeight >= (1.0f - textPer) * headerTitleHeight / 2f + distanceY, actionbar);
            // Scaling happens about the view's center, so the left edge moves in by
            // (1-scale)·width/2. Subtracting this offset keeps the edge on its path. For example,
            // width 300 at scale 0.833 gives 25.
            float offset = (1.0f - textPer) * headerTitleWidth / 2f;
            mTvDiseaseTitle.setTranslationX(-(per * distanceX + offset));
            mTvDiseaseTitle.setScaleX(textPer);
            mTvDiseaseTitle.setScaleY(textPer);

        }
    }

    private void showActionBarName(boolean show, DiseaseMainPageTitleBar actionBar) {
        if (show) {
            actionBar.getDiseaseTitle().setVisibility(VISIBLE);
            mTvDiseaseTitle.setVisibility(INVISIBLE);
            getChangeLay().setVisibility(GONE);
            actionBar.setWhiteBackground();
        } else {
            actionBar.getDiseaseTitle().setVisibility(INVISIBLE);
            mTvDiseaseTitle.setVisibility(VISIBLE);
            getChangeLay().setVisibility(VISIBLE);
            actionBar.setBackgroundAlpha0();
        }
    }

    /**
     * 跟随移动效果
     *
     * @param listView
     * @param actionBar
     */
    public void execAnimation(AbsListView listView, DiseaseMainPageTitleBar actionBar) {
        // Guards the division by mHeaderHeight below.
        if (mHeaderHeight <= 0) {
            return;
        }
        int actionBarHeight = getScrollY(listView);
        // The scroll as a fraction of the header height, capped at 1. For example, 264 out of 529
        // gives about 0.5.
        float offsetPer = Math.min(actionBarHeight, mHeaderHeight) * 1.0f / mHeaderHeight;
        invalidateHeader(actionBarHeight, offsetPer, actionBar);
    }

    /**
     * 设置换一批提示文字
     *
     * @param stringRes
     */
    public void setChangeTip(int stringRes) {
        mTvChangeTip.setText(getContext().getString(stringRes));
    }

    public void setChangeTip(String changeTip) {
        mTvChangeTip.setText(changeTip);
    }

    /**
     * 设置疾病名称
     */
    public void setDiseaseTitle(int stringRes) {
        mTvDiseaseTitle.setText(getContext().getString(stringRes));
    }

    public void setDiseaseTitle(String diseaseName) {
        mTvDiseaseTitle.setText(diseaseName);
    }

    /**
     * 设置分隔线是否显示
     */
    public void setDividerVisiable(boolean show) {
        if (show) {
            mViewDivider.setVisibility(VISIBLE);
        } else {
            mViewDivider.setVisibility(GONE);
        }
    }


    /**
     * 设置换一批监听事件
     *
     * @param onClickListener
     */
    public void setOnChangeListener(View.OnClickListener onClickListener) {
        // Only stores the listener. The button's own listener is the one set in initView.
        this.mOnClickLisener = onClickListener;
    }

}
