/*
 * Bottom action bar for a live or replay room: a row of camera, voice, share and more toggles
 * above a paged grid of menu items that slides in and out. updateLiveDetail (or setData) derives
 * host, replay and normal-live flags from a LiveDetailEntity and builds the item list: optional
 * top entity, then role-dependent menu items, then the detail's own items. That list is split into
 * pages of six column views for the ViewPager, and the dot indicator is rebuilt. Clicks on the
 * toggle row must pass a network check and a room-entry gate before they reach the ActionListener
 * or open the panel. setForbidState and setReportState relabel items in place and redraw the
 * grids.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.heaven7.core.util.Toaster;
import com.milalio.im.util.NetworkCompatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.milalio.milalio.R;
import net.milalio.milalio.common.PageListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.SudokuEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.widget.WrapContentHeightViewPager;

/**
 * Expects setOnActionClickListener before setData or updateLiveDetail, because binding the columns
 * reads the listener's item click listener.
 */
public class LiveBottomActionView extends LinearLayout {
    @BindView(R.id.m_iv_camera)
    CheckBox mIvCamera;
    @BindView(R.id.m_iv_voice)
    CheckBox mIvVoice;
    @BindView(R.id.m_vp_content)
    WrapContentHeightViewPager mVpContent;
    @BindView(R.id.m_ll_points)
    LinearLayout mLlPoints;
    @BindView(R.id.m_fl_top)
    FrameLayout mFlTop;
    @BindView(R.id.m_ll_main)
    LinearLayout mLlMain;
    @BindView(R.id.m_iv_more)
    CheckBox mIvMore;
    @BindView(R.id.m_iv_empty)
    CheckBox mIvEmpty;
    private ActionListener actionListener;
    private SlideAdapter pagerAdapter;
    /**
     * One column view per page, rebuilt on every refresh; the pager adapter reads its size and
     * elements directly.
     */
    private List<LiveSingleColumView> columnViews;
    /**
     * Full ordered menu list; column views hold subList windows onto it, so after any structural
     * change to it the columns must be rebound.
     */
    private List<SudokuEntity> sudokuEntities;
    private boolean isHost;
    /**
     * Number of six-item pages; at least 1 after a refresh, because the intro item is always in
     * the list.
     */
    private int pageCount;
    private boolean isReplay;
    private boolean isNormalLive;
    public PageListener callback;
    /**
     * Set through setEnterRoomSuccess; while false, a host of a live (non-replay) room gets a
     * connecting toast instead of any toggle action.
     */
    private final AtomicBoolean enterRoomFlag = new AtomicBoolean(false);
    private MoreViewListener moreListener;
    /**
     * Slides the panel up from one own-height below its place to its final position; started when
     * the more panel opens.
     */
    Animation mshowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f,
            Animation.RELATIVE_TO_SELF, 0f);
    /**
     * Reverse slide, from its place down by its own height, started when the panel closes.
     */
    Animation mhidenAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f);
    /**
     * Selected page index; kept across refreshes and clamped when the page count shrinks.
     */
    private int currentPage = 0;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private LiveDetailEntity liveDetail;

    public LiveBottomActionView(Context context) {
        super(context);
        initView();
    }

    public LiveBottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveBottomActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setEnterRoomSuccess(boolean success) {
        enterRoomFlag.set(success);
    }

    /**
     * Role-dependent entries with type codes 101 to 105, placed ahead of the detail's own items.
     * Intro is always first. A host of a replay gets delete-replay, a host of a live gets upload
     * PPT (normal live only) and the forbid toggle, and any other viewer gets report. Reads the
     * three flags, so they must be set before the call.
     */
    private List<SudokuEntity> buildMenuItems() {
        List<SudokuEntity> items = new ArrayList<>();
        SudokuEntity itemIntro = new SudokuEntity(getContext().getString(R.string.video_details_tab_intro), 101, R.mipmap.live_icon_intro);
        SudokuEntity itemPPT = new SudokuEntity(getContext().getString(R.string.upload_ppt), 102, R.mipmap.live_icon_ppt);
        SudokuEntity itemForbid = new SudokuEntity(getContext().getString(R.string.open_forbid), 103, R.mipmap.live_icon_forbid);
        SudokuEntity itemReport = new SudokuEntity(getContext().getString(R.string.report), 104, R.mipmap.live_icon_reprot);
        SudokuEntity itemDelReplay = new SudokuEntity(getContext().getString(R.string.delete_replay_word), 105, R.mipmap.live_icon_delete);
        items.add(itemIntro);
        if (isHost) {
            if (isReplay) {
                items.add(itemDelReplay);
            } else {
                if (isNormalLive)
                    items.add(itemPPT);
                items.add(itemForbid);
            }
        } else {
            items.add(itemReport);
        }
        return items;
    }

    public void setData(LiveDetailEntity detail) {
        updateLiveDetail(detail, null);
    }

    /**
     * Rebuilds everything from a detail. The flags and liveDetail are assigned before the menu
     * items are built and before the visibility checks, since both read them. Resulting order is
     * topEntity, menu items, then the detail's entities. For example, a host of a normal live with
     * top T and detail items A, B yields T, intro, PPT, forbid, A, B, which fills one page.
     */
    public void updateLiveDetail(LiveDetailEntity detail, SudokuEntity topEntity) {
        sudokuEntities.clear();
        sudokuEntities.addAll(detail.getSudokuEntities());
        isHost = detail.getUser().getId() == AccountUtil.getUserId();
        isReplay = detail.isReplay();
        isNormalLive = detail.isNormalLive();
        liveDetail = detail;
        this.sudokuEntities.addAll(0, buildMenuItems());
        if (topEntity != null) {
            this.sudokuEntities.add(0, topEntity);
        }
        refreshColumns();
        //语音 摄像头
        mIvCamera.setVisibility((isHost && isNormalLive && !isReplay && (isFromCamera() || isFromOther())) ?  //摄像头
                VISIBLE : GONE);
        // Like the camera toggle above, visible only for a host of a normal, non-replay live; the
        // source check accepts voice (2) or other (3), where the camera check accepts camera (1)
        // or other.
        mIvVoice.setVisibility((isHost && isNormalLive && !isReplay && (isFromVoice() || isFromOther())) ? //语音
                VISIBLE : GONE);
    }

    /**
     * Inflates the layout into this view and binds the fields before any list exists; every
     * constructor calls it, so the pager has its adapter before the first refresh.
     */
    private void initView() {
        ButterKnife.bind(this, View.inflate(getContext(), R.layout.view_live_bottom_action, this));
        columnViews = new ArrayList<>();
        sudokuEntities = new ArrayList<>();
        pagerAdapter = new SlideAdapter();
        mVpContent.setAdapter(pagerAdapter);
    }

    public CheckBox getmIvVoice() {
        return mIvVoice;
    }

    public CheckBox getmIvCamera() {
        return mIvCamera;
    }

    public CheckBox getmIvMore() {
        return mIvMore;
    }

    /**
     * Shared handler for the four toggle-row buttons. With no network it undoes the checked change
     * the click just made and stops. Otherwise the action runs when the room has been entered, the
     * user is not the host, or this is a replay; a host of a live room that is still connecting
     * gets a toast and the button is unchecked.
     */
    @OnClick({R.id.m_iv_camera, R.id.m_iv_share, R.id.m_iv_voice, R.id.m_iv_more})
    public void onClick(View v) {
        if (!NetworkCompatUtil.haveNetwork(getContext())) {
            Toaster.show(getContext(), getContext().getString(R.string.notice_network_error_please_check));
            ((CheckBox) v).setChecked(!((CheckBox) v).isChecked());
            return;
        }
        if (enterRoomFlag.get() || !isHost || isReplay) {
            switch (v.getId()) {
                // Choosing camera hides the voice toggle and records source 1, the value
                // isFromCamera tests; the listener gets the callback only if it implements
                // ToggleActionListener.
                case R.id.m_iv_camera: //主播拍摄模式--开
                    mIvVoice.setVisibility(View.GONE);
                    if (liveDetail != null) {
                        liveDetail.setFrom(1);
                    }
                    if (actionListener instanceof ToggleActionListener) {
                        ((ToggleActionListener) actionListener).onCameraChecked(mIvCamera.isChecked());
                    }
                    break;
                // Mirror of camera: hides the camera toggle and records source 2, the value
                // isFromVoice tests.
                case R.id.m_iv_voice://音频直播--开,拍摄就关闭
                    mIvCamera.setVisibility(View.GONE);
                    if (liveDetail != null) {
                        liveDetail.setFrom(2);
                    }
                    if (actionListener instanceof ToggleActionListener) {
                        ((ToggleActionListener) actionListener).onVoiceChecked(mIvVoice.isChecked());
                    }
                    break;
                case R.id.m_iv_share:
                    TrackManager.getInstance().onEvent(TrackUtils.buildEvent("share"));
                    // Unlike the toggles, share calls actionListener without a type check, so a
                    // listener must be set.
                    actionListener.onShareClick(v);
                    break;
                case R.id.m_iv_more: //更多按钮
                    TrackManager.getInstance().onEvent(TrackUtils.buildEvent("menu"));
                    toggleMorePanel();//控制bottombar 显示或则隐藏
                    break;
            }
        } else {
            ToastUtils.show(getContext(), getContext().getString(R.string.notice_pomelo_is_connecting));
            ((CheckBox) v).setChecked(false);
        }
    }

    public void setOnMoreViewShowListner(MoreViewListener listner) {
        moreListener = listner;
    }

    /**
     * Opens the panel when mFlTop is GONE and closes it otherwise, notifying moreListener first
     * and syncing the more checkbox. Opening switches the row background and hides toggles as
     * INVISIBLE, so they keep their slots. Closing restores the background and turns the same
     * toggles GONE only when the slide-out ends, at the same point that mFlTop is hidden.
     */
    public void toggleMorePanel() {
        if (mFlTop.getVisibility() == View.GONE) { //展开
            if (moreListener != null) {
                moreListener.onMoreToggled(true);
            }
            mIvMore.setChecked(true);
            mLlMain.setBackgroundResource(R.drawable.shape_radiu_black_for_live);
            // Non-hosts, replays and non-normal lives show no camera or voice toggle while the
            // panel is open.
            if (!isHost || isReplay || !isNormalLive) {
                mIvCamera.setVisibility(View.INVISIBLE);
                mIvVoice.setVisibility(View.INVISIBLE);
            }
            // A host in voice mode keeps only the voice toggle; in camera mode the placeholder
            // mIvEmpty is hidden instead.
            if (isHost && isNormalLive && (isFromVoice())) {
                mIvCamera.setVisibility(View.INVISIBLE);
            }
            if (isHost && isNormalLive && (isFromCamera())) {
                mIvEmpty.setVisibility(View.INVISIBLE);
            }
            mFlTop.startAnimation(mshowAnimation);
            mshowAnimation.setDuration(100);
            mshowAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mFlTop.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {//隐藏bottom bar
            if (moreListener != null) {
                moreListener.onMoreToggled(false);
            }
            mIvMore.setChecked(false);
            mFlTop.startAnimation(mhidenAnimation);
            mhidenAnimation.setDuration(100);
            mhidenAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The same role rules as on opening, applied once the panel has slid out.
                    mLlMain.setBackgroundResource(R.drawable.shape_radius_trance_gray_for_live);
                    if (!isHost || isReplay || !isNormalLive) {
                        mIvCamera.setVisibility(GONE);
                        mIvVoice.setVisibility(GONE);
                    }
                    if (isHost && isNormalLive && (isFromVoice())) {
                        mIvCamera.setVisibility(GONE);
                    }
                    if (isHost && isNormalLive && (isFromCamera())) {
                        mIvEmpty.setVisibility(GONE);
                    }

                    mFlTop.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        }
    }

    /**
     * Binds a page index to a six-item window of sudokuEntities, with the last page taking the
     * remainder. With 8 items and pageCount 2, page 0 gets indices 0 to 6 and page 1 gets 6 to 8.
     */
    private void bindColumn(LiveSingleColumView col, int index) {
        int start = index * 6;
        int end = index == pageCount - 1 ? sudokuEntities.size() : start + 6;
        col.setData(sudokuEntities.subList(start, end));
        col.setOnclickItemListener(actionListener.getItemClickListener());
    }

    //初始化小白点指示器
    private void initPageIndicator() {
        // Rebuilds one dot per page; the dot row is hidden when there is only one page.
        mLlPoints.removeAllViews();
        mLlPoints.setVisibility(pageCount > 1 ? VISIBLE : GONE);
        for (int i = 0; i < pageCount; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(5.0), DensityUtils.dpToPx(5.0));
            // Margins are raw pixels, while the dot size above is converted from 5 dp.
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setBackgroundResource(R.mipmap.ic_lable_dot_click);
            mLlPoints.addView(imageView, layoutParams);
        }
        // Clamps the kept page into the new range, so page 2 becomes 1 when the list shrinks to
        // two pages; pageCount is at least 1, so the index stays valid.
        if (currentPage >= pageCount) {
            currentPage = pageCount - 1;
        }
        ((ImageView) mLlPoints.getChildAt(currentPage)).setBackgroundResource(R.drawable.shape_circle_blue);
        // The previous listener is removed first, so repeated refreshes don't stack listeners that
        // all repaint the dots.
        if (pageChangeListener != null) {
            mVpContent.removeOnPageChangeListener(pageChangeListener);
        }
        mVpContent.addOnPageChangeListener(pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to the unselected image, highlights the selected one and keeps
                // the page for the next refresh.
                ImageView[] mImageViews = new ImageView[pageCount];
                for (int i = 0; i < pageCount; i++) {
                    mImageViews[i] = (ImageView) mLlPoints.getChildAt(i);
                    mImageViews[i].setBackgroundResource(R.mipmap.ic_lable_dot_click);
                }
                ((ImageView) mLlPoints.getChildAt(position)).setBackgroundResource(R.drawable.shape_circle_blue);
                currentPage = position;
            }
        });
    }

    /**
     * Recreates the column views from the current list. pageCount is a ceiling division by six: 12
     * items give 2 pages and 13 give 3. Columns are built before the indicator, and the adapter is
     * notified last so the pager picks up the new columns.
     */
    private void refreshColumns() {
        columnViews.clear();
        mVpContent.removeAllViews();
        //number of items on one page = 6,
        pageCount = sudokuEntities.size() % 6 == 0 ?
                sudokuEntities.size() / 6 : sudokuEntities.size() / 6 + 1;
        for (int i = 0; i < pageCount; i++) {
            LiveSingleColumView col = new LiveSingleColumView(getContext());
            columnViews.add(col);
            bindColumn(col, i);
        }
        initPageIndicator();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Redraws the existing grids without rebuilding pages; used after item fields change in place.
     */
    public void notifyColumnsChanged() {
        for (LiveSingleColumView single : columnViews) {
            if (single.getGridAdapter() != null) {
                single.getGridAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the first forbid item (type 103), sets its checked state and its close or open label,
     * and redraws; does nothing when the item is absent, as for a non-host.
     */
    public void setForbidState(boolean forbidden) {
        for (SudokuEntity entity : sudokuEntities) {
            if (entity.getType() == 103) {
                entity.setChecked(forbidden);
                entity.setName(getContext().getString(forbidden? R.string.close_forbid: R.string.open_forbid));
                notifyColumnsChanged();
                break;
            }
        }
    }

    /**
     * Same for the report item (type 104), which is present only for non-hosts.
     */
    public void setReportState(boolean reported) {
        for (SudokuEntity entity : sudokuEntities) {
            if (entity.getType() == 104) {
                entity.setChecked(reported);
                entity.setName(getContext().getString(reported ? R.string.reported : R.string.report));
                notifyColumnsChanged();
                break;
            }
        }
    }

    public void setOnActionClickListener(ActionListener listener) {
        this.actionListener = listener;
    }
    /**
     * Pages are the prebuilt column views themselves, so each view also serves as its page key.
     */
    private class SlideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return columnViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A column that is still attached is not added again, since adding a view that already
            // has a parent throws.
            if (columnViews.get(position).getParent() == null) {
                container.addView(columnViews.get(position));
            }
            return columnViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page, so the
         * freshly built columns replace the old ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Optional extension: onClick passes the new checked state to these camera and voice callbacks
     * only when the listener implements this interface.
     */
    public interface ToggleActionListener extends ActionListener {
        void onCameraChecked(boolean checked);

        void onVoiceChecked(boolean checked);
    }

    /**
     * getItemClickListener is attached to every column when pages are built, so this listener must
     * be set before data arrives.
     */
    public interface ActionListener {
        //share button click.
        void onShareClick(View view);

        //item click listener.
        OnClickListener getItemClickListener();
    }

    /**
     * Source codes written by onClick are 1 for camera and 2 for voice; 3 means other. These read
     * liveDetail, so they need a prior updateLiveDetail.
     */
    private boolean isFromCamera() {
        return liveDetail.getFrom() == 1;
    }

    private boolean isFromVoice() {
        return liveDetail.getFrom() == 2;
    }

    private boolean isFromOther() {
        return liveDetail.getFrom() == 3;
    }

    //bottom bar show or hiden listener
    public interface MoreViewListener {
        /**
         * show is true when the panel opens and false when it closes; the call comes before the
         * animation starts.
         */
        void onMoreToggled(boolean show);
    }
}
