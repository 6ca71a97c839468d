// Stand-in for PinyinSearch (com.pinyinsearch), which no registry here serves; it runs on pinyin4j.
package com.pinyinsearch.util;

import com.pinyinsearch.model.PinyinSearchUnit;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

public final class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private PinyinUtil() {
    }

    /** Fills the unit's per-character pinyin (first reading of each Chinese character). */
    public static void parse(PinyinSearchUnit unit) {
        List<String> units = unit.getPinyinUnits();
        units.clear();
        String text = unit.getBaseData();
        if (text == null) {
            return;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                throw new IllegalStateException(e);
            }
            units.add(readings != null && readings.length > 0 ? readings[0] : String.valueOf(c));
        }
    }

    /**
     * A key that sorts texts by pinyin: each Chinese character as its pinyin followed by the
     * character itself, set off by spaces; other characters as they are.
     */
    public static String getSortKey(PinyinSearchUnit unit) {
        StringBuilder key = new StringBuilder();
        String text = unit.getBaseData();
        List<String> units = unit.getPinyinUnits();
        for (int i = 0; i < units.size(); i++) {
            char c = text.charAt(i);
            if (units.get(i).equals(String.valueOf(c))) {
                key.append(c);
            } else {
                if (key.length() > 0 && key.charAt(key.length() - 1) != ' ') {
                    key.append(' ');
                }
                key.append(units.get(i)).append(' ').append(c).append(' ');
            }
        }
        return key.toString().trim();
    }
}
