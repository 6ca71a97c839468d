/*
 * Format checks on user input; each method throws NullPointerException on null.
 */
package net.milalio.milalio.utils;

public class ValidateUtils {
    /**
     * Accepts 6 to 20 ASCII letters or digits.
     */
    public static boolean isValidUsername(String username) {
        return !(username.length() < 6 || username.length() > 20) && username.matches("^[a-z0-9A-Z]+$");
    }

    /**
     * Accepts exactly 11 digits, the first being 1.
     */
    public static boolean isValidPhone(String phone) {
        return !(phone.length() != 11) && phone.matches("^[1][0-9]+$");
    }

    /**
     * Accepts 24-hour HH:mm from 00:00 to 23:59, with two digits in each part.
     */
    public static boolean isValidTime(String time) {
        return time.matches("^(([01]\\d)|(2[0-3])):([0-5]\\d)$");
    }
}
