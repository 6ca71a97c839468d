/*
 * Splits a millisecond timestamp into calendar fields, in the zone chosen by a callback, and lets
 * that callback build the text. BaseTimeFormatter defaults to the device zone and returns null, so
 * subclasses override formatTime.
 */
package net.milalio.milalio.businese.home.extra;

import java.util.Calendar;
import java.util.TimeZone;

public final class TimeFormatHelper {

	public abstract static class BaseTimeFormatter implements TimeFormatCallback{

		@Override
		public TimeZone getTimeZone() {
			return TimeZone.getDefault();
		}

		@Override
		public String formatTime(Calendar calendar, int year, int month, int day, int hourOfDay,
								 int minute, int seconde) {
			return null;
		}
	}

	public static interface TimeFormatCallback {
		TimeZone getTimeZone();

		String formatTime(Calendar calendar, int year, int month, int day, int hourOfDay, int minute, int seconde);
	}

	public static String formatTimeMillis(long timeMillis, TimeFormatCallback ca){
		final Calendar calendar = Calendar.getInstance(ca.getTimeZone());
		calendar.setTimeInMillis(timeMillis);
		int year = calendar.get(Calendar.YEAR);
		// Month is zero-based as in Calendar, so January arrives as 0; the hour uses the 24-hour
		// field.
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int seconde = calendar.get(Calendar.SECOND);
		return ca.formatTime(calendar, year, month, day, hour, minute, seconde);
	}
}
