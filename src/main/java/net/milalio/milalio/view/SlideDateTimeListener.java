package net.milalio.milalio.view;

import java.util.Date;

/**
 * Told the date and time picked in a SlideDateTimePicker, as a Date and as milliseconds.
 */
public abstract class SlideDateTimeListener {

    public void onDateTimeSet(Date date) {
    }

    public void onDateTimeSet(long timeMillis) {
    }
}
