/*
 * Shows the slide images of a live session in a swipeable pager, with a cover image, a live-status
 * label and a page counter. initView inflates the layout, binds the four views and creates one
 * adapter that is reused for the life of the view. setData clears the adapter and refills it,
 * while setPptFiles appends to it. Each page selection in the pager updates currentPosition,
 * rewrites the counter text and notifies the OnPageChangedListener.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.MilalioImageView;
import net.milalio.milalio.widget.SwichScrollViewPager;

public class LivePptViewPager extends FrameLayout {

    @BindView(R.id.m_viewPager)
    SwichScrollViewPager mViewPager;
    @BindView(R.id.m_miv_cover)
    MilalioImageView mMivCover;
    @BindView(R.id.m_tv_pic_no)
    TextView mTvPicNo;
    @BindView(R.id.m_tv_live_status)
    TextView mTvLiveStatus;
    private LiveImagePagerAdapter pagerAdapter;
    /**
     * Index of the last selected page. It is public, so owners can read or change it, and
     * setPptFiles jumps to it.
     */
    public int currentPosition = 0;
    private OnPageChangedListener pageSelectedListener;


    public LivePptViewPager(Context context) {
        super(context);
        initView();
    }

    public LivePptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LivePptViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every other method assumes this has run, because the bound views and the adapter are created
     * only here.
     */
    private void initView() {
        View view = View.inflate(getContext(), R.layout.view_live_ppt, this);
        ButterKnife.bind(this, view);
        pagerAdapter = new LiveImagePagerAdapter(getContext());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new PageChangeListener());

    }

    /**
     * 显示封面
     */
    public void showCover() {
        mMivCover.setVisibility(VISIBLE);
    }

    /**
     * 显示封面和直播状态
     */
    public void showCoverAndStatus() {
        mMivCover.setVisibility(VISIBLE);
        mTvLiveStatus.setVisibility(VISIBLE);
    }

    public LiveImagePagerAdapter getLivePptPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * 显示直播状态
     */
    public void showLiveStatus() {
        mTvLiveStatus.setVisibility(VISIBLE);
        showPages();
    }

    /**
     * 显示PPTFile
     */
    public void showPages() {
        mViewPager.setVisibility(VISIBLE);
        mTvPicNo.setVisibility(VISIBLE);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * 隐藏所有
     */
    public void hideAll() {
        if (mViewPager != null) {
            mViewPager.setVisibility(GONE);
        }
        mTvLiveStatus.setVisibility(GONE);
        mMivCover.setVisibility(GONE);
        mTvPicNo.setVisibility(GONE);
    }


    /**
     * 设置数据
     */
    public void setData(LiveDetailEntity entity) {
        mMivCover.loadImage(entity.getCoverUrl());
        // Swiping is allowed only when the session has not finished and the signed-in user id
        // equals the entity's user id; anyone else gets a pager that cannot be swiped.
        updatePages(entity.getPptList(), !entity.hasFinish() && AccountUtil.getUserId() == entity.getUser().getId());
    }

    /**
     * 加载PPTFile
     */
    public void setPptFiles(List<FileEntity> fileEntityList) {
        // Moves the pager before appending, then builds the counter from the new total, so the
        // count includes the appended files.
        mViewPager.setCurrentItem(currentPosition);
        pagerAdapter.addFiles(fileEntityList);
        LivePptViewPager.setPicNoText(currentPosition + 1, getContext().getString(R.string.pic_no, "" + (currentPosition + 1), "" + pagerAdapter.getCount()), mTvPicNo);
    }

    /**
     * 更新滑动Ppt
     *
     * @param enable      是否可滑动
     */
    private void updatePages(List<FileEntity> pptEntities, boolean enable) {
        mViewPager.setPagingEnabled(enable);
        // Clearing before adding replaces the slide list instead of extending it.
        pagerAdapter.clear();
        pagerAdapter.addFiles(pptEntities);
        // Caps the offscreen pages at 5. For example, 3 slides give a limit of 3 and 12 slides
        // give 5.
        mViewPager.setOffscreenPageLimit((pptEntities.size() < 5 ? pptEntities.size() : 5));
    }

    public void setCurentPositonWithNum(int position) {
        mViewPager.setCurrentItem(position);
        LivePptViewPager.setPicNoText(position + 1, getContext().getString(R.string.pic_no, "" + (position + 1), "" + pagerAdapter.getCount()), mTvPicNo);
    }

    public TextView getmTvPicNo() {
        return mTvPicNo;
    }


    /**
     * Renders the first String.valueOf(size).length() characters at 16sp and the rest at 12sp. For
     * example, size 12 enlarges 2 characters. This only lines up when content begins with the
     * digits of size.
     */
    public static void setPicNoText(int size, String content, TextView textView) {
        Spannable string = new SpannableString(content);
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(16)), 0, String.valueOf(size).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(12)), String.valueOf(size).length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(string);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Stores the 0-based index, while the counter shows it 1-based, so position 0 is shown
            // as page 1.
            currentPosition = position;
            LivePptViewPager.setPicNoText(position + 1, getContext().getString(R.string.pic_no, "" + (position + 1), pagerAdapter.getCount() + ""), mTvPicNo);
            if (pageSelectedListener != null) {
                pageSelectedListener.onPageChanged(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    public void setOnPagerChangeListner(OnPageChangedListener pageSelectedListener) {
        this.pageSelectedListener = pageSelectedListener;
    }


    public interface OnPageChangedListener {
        /**
         * 得到当前第几页
         */
        void onPageChanged(int position);
    }

    /**
     * Moves only the pager; the counter and currentPosition are updated by the page listener when
     * the position actually changes.
     */
    public void setCurrentItem(int position) {
        mViewPager.setCurrentItem(position);
    }

    public void hidePicNo() {
        mTvPicNo.setVisibility(GONE);
    }
}
