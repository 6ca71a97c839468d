/*
 * Logging hooks with empty bodies, so calls such as AccountUtil's d2 do nothing.
 */
package net.milalio.milalio.utils;

public final class LogUtils {

	public static void v(String msg1, String msg2) {
	}
	
	public static void d2(String msg1, String msg2) {
	}
	
	public static void i(String msg1, String msg2) {
	}
	
	public static void e(String msg1, String msg2) {
	}
}
