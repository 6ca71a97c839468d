/*
 * Shortens counts to one decimal with a w suffix from 10000 and k from 1000, and clamps negatives
 * to 0.
 */
package net.milalio.milalio.utils;

/**
 * Usage: 格式化数字
 */
public class CountFormatter {
    public static String formatCount(int count) {
        String result = count + "";
        if (count >= 10000) {
            // Integer division truncates first: 12345 becomes 12, then 1.2, giving "1.2w".
            float tempFloat = count / 1000;
            float tempF = tempFloat / 10;
            result = tempF + "w";
        } else if (count >= 1000) {
            float tempFloat = count / 100;
            float tempF = tempFloat / 10;
            result = tempF + "k";
        } else {
            if (count < 0)
                count = 0;
            result = String.valueOf(count);
        }
        return result;
    }
}
