/*
 * Formats a millisecond span as total minutes and seconds, reading the calendar in UTC so no zone
 * offset shifts the fields.
 */
package net.milalio.milalio.businese.home.extra;

import java.util.Calendar;
import java.util.TimeZone;

/** the duration formatter
 */
public class DurationFormatter  extends TimeFormatHelper.BaseTimeFormatter{
	private final StringBuilder buffer = new StringBuilder();

	@Override
	public TimeZone getTimeZone() {
		return TimeZone.getTimeZone("UTC");
	}

	@Override
	public String formatTime(Calendar calendar,
			 int year, int month, int day, int hourOfDay,
			 int minute, int seconde) {
		buffer.delete(0, buffer.length());
		// Day and larger fields are ignored; 125000 ms gives 0*60+2 = 2 and the text 2' 5", while
		// zero minutes print as 00.
		int result = hourOfDay * 60 + minute ;
		buffer.append((result == 0 ? "00" : result)).append("' ").append(seconde).append("\"");
		return buffer.toString();
	}
}
