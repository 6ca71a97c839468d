/*
 * Builds a date-and-time dialog. The Builder collects the listener, the start moment, the date
 * bounds and the 12/24-hour mode, and show() hands it to a new DialogFragment that stacks a
 * DatePicker over a TimePicker in an AlertDialog. OK reads both pickers into one Calendar and
 * reports the moment twice, as a Date and as milliseconds; Cancel reports nothing. The builder
 * lives only in a fragment field, so a fragment the system recreates finds none and dismisses
 * itself.
 */
package net.milalio.milalio.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog with a date picker and a time picker. OK hands the picked moment to the listener.
 * Build it with new SlideDateTimePicker.Builder(fragmentManager).setListener(...)...build().show().
 */
public class SlideDateTimePicker {

    private final Builder builder;

    private SlideDateTimePicker(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        PickerDialogFragment fragment = new PickerDialogFragment();
        // The builder is set as a plain field, not in the arguments Bundle, so it does not survive
        // a recreation of the fragment.
        fragment.builder = builder;
        fragment.show(builder.fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private SlideDateTimeListener listener;
        private Date initialDate;
        private Date minDate;
        private Date maxDate;
        private boolean is24HourTime = true;

        public Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setListener(SlideDateTimeListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date date) {
            this.initialDate = date;
            return this;
        }

        public Builder setMinDate(Date date) {
            this.minDate = date;
            return this;
        }

        public Builder setMaxDate(Date date) {
            this.maxDate = date;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            this.is24HourTime = is24HourTime;
            return this;
        }

        public SlideDateTimePicker build() {
            return new SlideDateTimePicker(this);
        }
    }

    public static class PickerDialogFragment extends DialogFragment {
        Builder builder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            if (builder == null) {
                // Recreated without its builder (after the process was killed): nothing to pick for.
                dismissAllowingStateLoss();
                // super returns a plain Dialog, so the method still returns something while the
                // fragment dismisses itself.
                return super.onCreateDialog(savedInstanceState);
            }
            // With no initial date, the pickers start at the current moment.
            Calendar calendar = Calendar.getInstance();
            if (builder.initialDate != null) {
                calendar.setTime(builder.initialDate);
            }
            LinearLayout box = new LinearLayout(getActivity());
            box.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(getActivity());
            // Calendar.MONTH is 0-based, as DatePicker expects, so it passes unchanged. The null
            // listener means date changes are only read when OK is pressed.
            datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
            if (builder.minDate != null) {
                datePicker.setMinDate(builder.minDate.getTime());
            }
            if (builder.maxDate != null) {
                datePicker.setMaxDate(builder.maxDate.getTime());
            }
            box.addView(datePicker);
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(builder.is24HourTime);
            // HOUR_OF_DAY gives 0 to 23 whatever the display mode, so 3 pm is 15, which is what
            // setHour takes.
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            box.addView(timePicker);
            return new AlertDialog.Builder(getActivity())
                    .setView(box)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Calendar picked = Calendar.getInstance();
                            // clear() drops the seconds and milliseconds left over from the
                            // current time, so picking 9:30 gives exactly 9:30:00.000 in the
                            // default time zone.
                            picked.clear();
                            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute());
                            if (builder.listener != null) {
                                builder.listener.onDateTimeSet(picked.getTime());
                                // Both overloads are called. SlideDateTimeListener's defaults do
                                // nothing, so a subclass overrides whichever form it needs.
                                builder.listener.onDateTimeSet(picked.getTimeInMillis());
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
    }
}
