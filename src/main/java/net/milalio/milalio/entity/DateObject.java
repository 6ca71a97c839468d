/*
 * Models an entry in a date or time picker. It holds a date with a 1-based month and a weekday
 * numbered 1 for Sunday to 7 for Saturday, as Calendar.DAY_OF_WEEK does, plus an hour, a minute
 * and the label shown in the list. Date entries come from the date constructors and are stepped
 * with addDay or addHour, which roll the day, month and year over. Static helpers turn an entry
 * into display text or a Unix time in seconds, and getStartTime proposes a start about an hour
 * ahead, which isStartTimeValid checks against the clock.
 */
package net.milalio.milalio.entity;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateObject implements Cloneable {

    private int year;
    private int month;
    private int day;
    private int week;
    private int hour;// 小时
    private int minute;// 分钟

    /**
     * equals compares only this label, ignoring case, so entries with the same label are equal
     * whatever their hour or minute.
     */
    private String listItem;//mil list item 显示的数据

    /**
     * dayOfWeek is used as a day offset from date. week comes from the caller, not from the
     * shifted date, and wraps so 0, 7 or 14 give 7 and 8 gives 1. The label pads month and day, so
     * month 3, day 5 gives 03月05日 followed by the weekday.
     */
    public DateObject(Date date, int week, int dayOfWeek) {
        Calendar now = Calendar.getInstance();

        now.setTime(getDateAfter(date, dayOfWeek));

        this.year = now.get(Calendar.YEAR);
        this.month = now.get(Calendar.MONTH) + 1;
        this.day = now.get(Calendar.DAY_OF_MONTH);
        // 解决星期天是7的问题
        this.week = week % 7 == 0 ? 7 : week % 7;
        this.listItem = String.format("%02d", month) + "月" + String.format("%02d", day) + "日 " + getDayOfWeekCN(this.week);
    }

    public DateObject(int year, int month, int day, int week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.week = week % 7 == 0 ? 7 : week % 7;
        this.listItem = String.format("%02d", this.month) + "月" + String.format("%02d", this.day) + "日 " + getDayOfWeekCN(this.week);
    }

    /**
     * Passing -1 for the chosen value leaves both fields at 0 and the label null. Larger values
     * wrap: hour 25 gives 1 with label 1时, and minute 75 gives 15. Labels are not zero-padded.
     */
    public DateObject(int hour, int minus, boolean isHour) {
        if (isHour && hour != -1) {//小时
            if (hour >= 24) {
                hour %= 24;
            }
            this.hour = hour;
            listItem = hour + "时";
        }
        else if (!isHour && minus != -1) {//分钟
            if (minus >= 60) {
                minus %= 60;
            }
            this.minute = minus;
            listItem = minute + "分";
        }
    }


    /**
     * 在当前时间上 + 1 小时
     */
    public void addHour() {
        this.hour += 1;
        // Only crossing midnight rebuilds the label, since the label shows no hour. On the last
        // day of a 30-day month at hour 23, the hour becomes 0 and day 31 exceeds 30, so it
        // becomes day 1 of the next month. Month 13 becomes month 1 of the next year.
        if (this.hour > 23) {
            this.day += 1;
            this.hour -= 24;
            //判读当前这天是否结束：
            Calendar calendar = Calendar.getInstance();
            // Day 1 is set only to ask Calendar how many days the stored month has.
            calendar.set(this.year, this.month - 1, 1);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (this.day > days) { // 说明当前月份已经结束
                this.day -= days;
                this.month += 1;
                if (month > 12) {
                    this.year += 1;
                    this.month -= 12;
                }
            }

            calendar.set(this.year, this.month - 1, this.day);
            int tmpWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // 解决星期天是7的问题
            this.week = tmpWeek % 7 == 0 ? 7 : tmpWeek % 7;
            this.listItem = String.format("%02d", month) + "月" + String.format("%02d", day) + "日 " + getDayOfWeekCN(this.week);
        }
    }

    /**
     * 在当前时间上 + 1 天
     */
    public void addDay() {
        // Uses the same roll-over as addHour but leaves the hour untouched.
        this.day += 1;
        Calendar calendar = Calendar.getInstance();
        calendar.set(this.year, this.month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (this.day > days) { // 说明当前月份已经结束
            this.day -= days;
            this.month += 1;
            if (this.month > 12) {
                this.year += 1;
                this.month -= 12;
            }
        }

        calendar.set(this.year, this.month - 1, this.day);
        int tmpWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // 解决星期天是7的问题
        this.week = tmpWeek % 7 == 0 ? 7 : tmpWeek % 7;
        this.listItem = String.format("%02d", month) + "月" + String.format("%02d", day) + "日 " + getDayOfWeekCN(this.week);
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getListItem() {
        return listItem;
    }

    public void setListItem(String item) {
        this.listItem = item;
    }

    /**
     * 周数转换成星期
     */
    public static String getDayOfWeekCN(int week) {

        // Any number outside 1 to 7 returns null, which a date label then shows as the text null.
        switch (week) {

            case 1:
                return "星期日";

            case 2:
                return "星期一";

            case 3:
                return "星期二";

            case 4:
                return "星期三";

            case 5:
                return "星期四";

            case 6:
                return "星期五";

            case 7:
                return "星期六";

            default:
                return null;
        }
    }


    public static Date getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // Calendar's default lenient mode carries a DATE past the month's end into later months,
        // and a negative day moves backwards.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + day);
        Log.i("HY", "nowTime: " + now.getTime().toString());
        return now.getTime();
    }

    /**
     * 将Date转成时间戳
     */
    public static long changeToTimeStamp(DateObject dateObject) {
        // Returns 0 when the argument is null or parsing fails. isStartTimeValid treats 0 as no
        // valid time.
        long timestamp = 0;
        try {
            if (dateObject != null) {

                String monthStr,dayStr,hourStr,minuteStr;
                monthStr = dateObject.getMonth() + "";
                dayStr = dateObject.getDay() + "";
                hourStr = dateObject.getHour() + "";
                minuteStr = dateObject.getMinute() + "";

                if (dateObject.getMonth() < 10) {
                    monthStr = "0" + monthStr;
                }
                if (dateObject.getDay() < 10) {
                    dayStr = "0" + dayStr;
                }
                if (dateObject.getHour() < 10) {
                    hourStr = "0" + hourStr;
                }
                if (dateObject.getMinute() < 10) {
                    minuteStr = "0" + minuteStr;
                }

                // Padding matches the pattern, so hour 9 and minute 7 give 09:07:00. Seconds are
                // always 00, the string is read in the default time zone, and the result is cut to
                // whole seconds.
                String dateStr = dateObject.getYear() + "-" + monthStr + "-" + dayStr + " " + hourStr + ":" + minuteStr + ":00";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d = sdf.parse(dateStr);
                timestamp = d.getTime();
                timestamp = timestamp / 1000;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * Unlike changeToTimeStamp, this method does not check for null, so callers must pass an
     * instance. The result reads year年MM月dd日 HH:mm.
     */
    public static String showTimeTxt(DateObject dateObject) {

        String monthStr,dayStr,hourStr,minuteStr;
        monthStr = dateObject.getMonth() + "";
        dayStr = dateObject.getDay() + "";
        hourStr = dateObject.getHour() + "";
        minuteStr = dateObject.getMinute() + "";

        if (dateObject.getMonth() < 10) {
            monthStr = "0" + monthStr;
        }
        if (dateObject.getDay() < 10) {
            dayStr = "0" + dayStr;
        }
        if (dateObject.getHour() < 10) {
            hourStr = "0" + hourStr;
        }
        if (dateObject.getMinute() < 10) {
            minuteStr = "0" + minuteStr;
        }

        String timeTxt = dateObject.getYear() + "年" + monthStr + "月" + dayStr + "日 " + hourStr + ":" + minuteStr;

        return timeTxt;
    }

    public static DateObject getStartTime() {

        Calendar cal = Calendar.getInstance();
        // At hour 23 the added hour carries into the next day, so the date fields below are read
        // after the shift.
        cal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY) + 1);

        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        int week = cal.get(Calendar.DAY_OF_WEEK);
        DateObject dateObject = new DateObject(year, month, day, week);

        // The hour must be set before the minute rounding below, because addHour increments this
        // stored hour.
        dateObject.setHour(cal.get(Calendar.HOUR_OF_DAY));

        int minute = cal.get(Calendar.MINUTE);

        // Minutes round up to the next multiple of 5: 42 becomes 45 and 40 stays. 57 becomes 60,
        // which turns into minute 0 of the following hour through addHour.
        if (minute % 5 != 0) {
            minute = (minute / 5 + 1) * 5;
            if (minute >= 60) {
                dateObject.addHour();
                minute = 0;
            }
        }
        dateObject.setMinute(minute);
        dateObject.setListItem(String.format("%02d", dateObject.getMonth()) + "月" + String.format("%02d", dateObject.getDay()) + "日 " + getDayOfWeekCN(dateObject.getWeek()));
        return dateObject;
    }

    @Override
    public DateObject clone() {
        DateObject o = null;
        try {
            o = (DateObject) super.clone();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DateObject) {
            DateObject tmp = (DateObject) o;
            return tmp.getListItem() == null ? getListItem() == null : tmp.getListItem().equalsIgnoreCase(getListItem());
        }
        return false;
    }

    /**
     * 校验开播时间 是否是当前时间之前的时间
     */
    public boolean isStartTimeValid() {
        boolean isValid = false;
        long startTimeStamp = DateObject.changeToTimeStamp(this);
        //当前时间的时间戳
        long nowTimeStamp = System.currentTimeMillis() / 1000;
        // 如果开始时间的时间戳大于当前时间的时间戳 则说明开始时间是以后得时间 反之则是时间已经过了
        if (0 != startTimeStamp && startTimeStamp >= nowTimeStamp) {
            isValid = true;
        }
        return isValid;
    }
}
