/*
 * Lets the user pick a date and time with three wheels: a date wheel covering mMaxDay days from
 * today, an hour wheel from 0 to 23 and a minute wheel in five-minute steps. setCurrentTime or
 * setStartTime builds the lists and sets the wheel selections, so setMaxDay must come before them
 * to take effect. getSelectedTime combines the chosen day, hour and minute entries into one
 * DateObject. Every wheel change reports that value and its timestamp to the listener.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.DateObject;

public class SelectLiveTimeView extends LinearLayout implements WheelView.OnWheelPickerListener {

    private Calendar mCalendar;
    private WheelView mWvDate;
    private WheelView mWvHour;
    private WheelView mWvMinute;

    private ArrayList<DateObject> mDateList;
    private ArrayList<DateObject> mHourList;
    private ArrayList<DateObject> mMiniteList;

    private DateObject mShowObject;

    private DateObject mStartTime;
    /**
     * Number of days on the date wheel; it is read only when the lists are rebuilt.
     */
    private int mMaxDay = 90;


    public SelectLiveTimeView(Context context) {
        super(context);
        initView();
    }

    public SelectLiveTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SelectLiveTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public interface OnWheelStatusChangeListner {
        void onWheelChange(View view, DateObject selectTime, long timeStamp);
    }


    private OnWheelStatusChangeListner onWheelStatusChangeListner;

    public void setOnWheelStatusChangeListner(OnWheelStatusChangeListner onWheelStatusChangeListner) {
        this.onWheelStatusChangeListner = onWheelStatusChangeListner;
    }

    public void setMaxDay(int maxDay) {
        this.mMaxDay = maxDay;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_select_live_time,this);
        mWvDate = (WheelView) findViewById(R.id.wv_select_date);
        mWvHour = (WheelView) findViewById(R.id.wv_select_hour);
        mWvMinute = (WheelView) findViewById(R.id.wv_select_minute);
        mWvDate.setOnWheelPickerListener(this);
        mWvHour.setOnWheelPickerListener(this);
        mWvMinute.setOnWheelPickerListener(this);
        mWvDate.setOffset(1);
        mWvHour.setOffset(1);
        mWvMinute.setOffset(1);
        setTouch(mWvDate,mWvHour,mWvMinute);
    }

    // keep the parent from intercepting scroll gestures meant for the wheels
    private void setTouch(WheelView ...views){
        for(int i=0;i<views.length;i++){
            views[i].setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning false leaves the event to the wheel itself, which still scrolls.
                    return false;
                }
            });
        }
    }


    private void initData() {
        initDateData();
        initTimeData();
        // With no time to show, all three wheels select their first entry.
        if(mShowObject == null){
            mWvDate.setSelection(0);
            mWvHour.setSelection(0);
            mWvMinute.setSelection(0);
        }else{
            int selectMiniteIndex = 0;
            // Minutes that are not a multiple of five round up to the next slot: 17 gives index
            // 17/5+1 = 4, which is 20 minutes, while 30 gives index 6 exactly.
            if(mShowObject.getMinute()%5 != 0){
                // Minutes 56 to 59 would need index 12, past the last slot of 55, so the shown
                // time moves to minute 0 of the next hour instead.
                if((mShowObject.getMinute()/5+1) > 11){
                    mShowObject.setMinute(0);
                    mShowObject.addHour();
                    selectMiniteIndex = 0;
                    mWvMinute.setSelection(selectMiniteIndex);
                }else{
                    selectMiniteIndex = mShowObject.getMinute()/5+1;
                    mWvMinute.setSelection(selectMiniteIndex);
                }
            }else{
                selectMiniteIndex = mShowObject.getMinute()/5;
                mWvMinute.setSelection(selectMiniteIndex);
            }

            // indexOf depends on DateObject's equals and returns -1 when no entry matches; the
            // hour value itself serves as the index into the 0 to 23 hour list.
            int selectDayIndex = mDateList.indexOf(mShowObject);
            int hour = mShowObject.getHour();
            mWvDate.setSelection(selectDayIndex);
            mWvHour.setSelection(hour);
        }
    }

    public void setCurrentTime(DateObject timeStamp){
        this.mShowObject = timeStamp;
        initData();
    }

    public void setStartTime(DateObject timeStamp) {
        this.mStartTime = timeStamp;
        initData();
    }

    private void initDateData() {
        mCalendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7; each entry i is built from today, that value plus
        // i, and its own index i.
        int week = mCalendar.get(Calendar.DAY_OF_WEEK);

        mDateList = new ArrayList<>();
        Date now = new Date();

        ArrayList<String> dateItemList = new ArrayList<>();
        for(int i=0;i<mMaxDay;i++){
            DateObject temp = new DateObject(now,week+i,i);
            mDateList.add(temp);
            dateItemList.add(temp.getListItem());
        }
        mWvDate.setItems(dateItemList);
    }

    private void initTimeData(){
        mHourList = new ArrayList<>();
        mMiniteList = new ArrayList<>();
        ArrayList<String> hourItems = new ArrayList<>();
        for(int j = 0;j < 24;j++){
            DateObject temp = new DateObject(j, -1,true);
            mHourList.add(temp);
            hourItems.add(temp.getListItem());
        }
        mWvHour.setItems(hourItems);
        ArrayList<String> miniuteItems = new ArrayList<>();
        // Twelve entries with minutes 0, 5, ..., 55, matching the index math in initData.
        for(int k=0;k<12;k++){
            DateObject temp = new DateObject(-1,k*5,false);
            mMiniteList.add(temp);
            miniuteItems.add(temp.getListItem());
        }
        mWvMinute.setItems(miniuteItems);
    }

    /**
     * The lists are built only by initData, so this needs setCurrentTime or setStartTime to have
     * run. It clones the chosen day and sets the hour and minute on the clone rather than on the
     * list entry.
     */
    public DateObject getSelectedTime(){
        DateObject selectDay = mDateList.get(mWvDate.getSelected());
        DateObject selectHour = mHourList.get(mWvHour.getSelected());
        DateObject selectMinute = mMiniteList.get(mWvMinute.getSelected());

        DateObject result = selectDay.clone();
        result.setHour(selectHour.getHour());
        result.setMinute(selectMinute.getMinute());
        return result;
    }

    @Override
    public void wheelSelect(int selectedIndex, String item) {
        if(onWheelStatusChangeListner != null){
            // getSelectedTime is called twice: once for the value passed on and once to compute
            // the timestamp.
            onWheelStatusChangeListner.onWheelChange(this,getSelectedTime(),DateObject.changeToTimeStamp(getSelectedTime()));
        }
    }
}
