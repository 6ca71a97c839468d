/*
 * A collapsible date-time row. Tapping the header shows or hides a wheel picker and its divider.
 * Each wheel change goes through onWheelChange into the header text, the stored timestamp and an
 * optional outer listener. The picker receives currentDate only on the first tap after
 * setCurentDate, and timePending tracks that. getTime returns the stored timestamp only while
 * hasTimeSet is true, so a row that was never set, or was cleared, yields 0.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DateObject;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.view.SelectLiveTimeView;
import net.milalio.milalio.widget.LineView;

public class LiveTimePikerView extends LinearLayout implements SelectLiveTimeView.OnWheelStatusChangeListner {
    @BindView(R.id.m_tv_timedesc)
    TextView mTvTimedesc;
    @BindView(R.id.m_tv_clear)
    TextView mTvClearTime;
    @BindView(R.id.m_iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.m_sv_slecttime)
    SelectLiveTimeView mSvSlecttime;
    @BindView(R.id.line_view)
    LineView lineView;
    @BindView(R.id.m_tv_lable)
    TextView mTvLable;

    private SelectLiveTimeView.OnWheelStatusChangeListner wheelListener;
    /**
     * Whether the wheel and divider are showing; it starts collapsed and flips on every header
     * tap.
     */
    private boolean expanded = false;
    /**
     * True while currentDate has not yet been pushed to the wheel; setCurentDate raises it again,
     * and the next header tap, whether it expands or collapses, consumes it.
     */
    private boolean timePending = true;
    /**
     * Set from currentDate by setCurentDate and replaced by every wheel change; getTime hides it
     * while hasTimeSet is false.
     */
    private long timeStamp;
    // 首次展开时设置到选择器上的日期
    private DateObject currentDate;
    @BindView(R.id.m_fl_main)
    FrameLayout mFlMain;
    /**
     * Set on the first header tap and never reset; read through isClicked.
     */
    private boolean clicked;
    /**
     * 默认不是结束时间
     */
    private boolean endTime = false;
    //标记代表是否用到了，如果没有用到就不参与设置
    private boolean hasTimeSet = false;

    public LiveTimePikerView(final Context context) {
        super(context);
        initView();
    }


    public LiveTimePikerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveTimePikerView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public void setEndTime(boolean endTime) {
        this.endTime = endTime;
    }

    public void setOnWheelStatusChangeListner(SelectLiveTimeView.OnWheelStatusChangeListner wheelListener) {
        this.wheelListener = wheelListener;
    }

    public void setLableString(String lable) {
        mTvLable.setText(lable);
    }

    /**
     * Stores the date and its timestamp and marks them pending for the next header tap; hasTimeSet
     * is not touched, so getTime still returns 0 until setTimeDesc runs.
     */
    public void setCurentDate(DateObject currendate) {
        this.currentDate = currendate;
        this.timeStamp = DateObject.changeToTimeStamp(currendate);
        timePending = true;
    }

    /**
     * Marks a time as chosen and shows it. The changeToTimeStamp value is multiplied by 1000
     * before formatting, e.g. 1500000000 becomes 1500000000000. The clear button appears only on
     * an end-time row.
     */
    public void setTimeDesc(DateObject object) {
        hasTimeSet = true;
        mTvTimedesc.setText(DateUtils.formatTime(DateObject.changeToTimeStamp(object) * 1000L, 0L));
        mTvClearTime.setVisibility(endTime ? VISIBLE : GONE);
    }

    public long getTime() {
        return hasTimeSet ? timeStamp : 0;
    }

    private void initView() {
        View rootView = inflate(getContext(), R.layout.view_live_time_piker, this);
        ButterKnife.bind(this, rootView);
        // Initial visibility and arrow mirror the collapsed state, matching what onClick sets
        // after each toggle.
        mSvSlecttime.setVisibility(expanded ? VISIBLE : GONE);
        lineView.setVisibility(expanded ? VISIBLE : GONE);
        mIvIcon.setImageResource(expanded ? R.mipmap.live_icon_arrow_up : R.mipmap.live_icon_arrow_down);
        mSvSlecttime.setOnWheelStatusChangeListner(this);
        mTvClearTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTvTimedesc.setText(getContext().getString(R.string.mine_data_add_date));
                mTvClearTime.setVisibility(GONE);
                // Clearing drops only the flag; timeStamp keeps its last value but getTime now
                // reports 0.
                hasTimeSet = false;
                // The simulated header tap toggles expanded through the same path as a real tap.
                mFlMain.performClick();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Header tap, wired through the binding class: flips expanded, syncs visibility and arrow,
     * then seeds the wheel once if a date is pending.
     */
    @OnClick(R.id.m_fl_main)
    public void onClick() {
        clicked = true;
        expanded = !expanded;
        mSvSlecttime.setVisibility(expanded ? VISIBLE : GONE);
        lineView.setVisibility(expanded ? VISIBLE : GONE);
        mIvIcon.setImageResource(expanded ? R.mipmap.live_icon_arrow_up : R.mipmap.live_icon_arrow_down);
        if (timePending) {
            mSvSlecttime.setCurrentTime(currentDate);
            timePending = false;
        }
    }

    /**
     * Wheel callback: setTimeDesc runs first and sets hasTimeSet, then the wheel's timestamp
     * replaces the stored one, and the change is forwarded to the outer listener when one is set.
     */
    @Override
    public void onWheelChange(final View wheel, final DateObject currentTimeStr, final long timeStamp) {
        setTimeDesc(currentTimeStr);
        this.timeStamp = timeStamp;

        if (wheelListener != null) {
            wheelListener.onWheelChange(wheel, currentTimeStr, timeStamp);
        }
    }

    public boolean isClicked() {
        return clicked;
    }
}
