/*
 * Wraps text in a PinyinSearchHelper that computes an uppercase pinyin sort key once in its
 * constructor. It also provides comparators over PinyinSearchable objects: ascending and
 * descending by that key under a Chinese Collator, and a priority order by match index and then
 * weight.
 */
package net.milalio.milalio.utils;

import com.pinyinsearch.model.PinyinSearchUnit;
import com.pinyinsearch.util.PinyinUtil;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinSorter {

    public static PinyinSearchHelper createSearchHelper(String text) {
        return new PinyinSearchHelper(text);
    }


    public static interface PinyinSearchable {
        PinyinSearchHelper getPinyinSearchHelper();
    }

    public static class PinyinSearchHelper {
        private String text;

        private final StringBuilder builder;
        private final PinyinSearchUnit searchUnit;
        private String sortKey;
        private int matchIndex;
        private int weight;

        PinyinSearchHelper(String text) {
            this.text = text;
            searchUnit = new PinyinSearchUnit(text);
            matchIndex = -1;
            weight = 0;

            builder = new StringBuilder();

            // The unit must be parsed before getSortKey reads it; the key is uppercased and then
            // passed to prefixNonAlpha.
            PinyinUtil.parse(searchUnit);
            sortKey = PinyinUtil.getSortKey(searchUnit).toUpperCase();
            sortKey = prefixNonAlpha(sortKey);
        }

        public int getMatchIndex() {
            return matchIndex;
        }

        public int getWeight() {
            return weight;
        }

        public String getSortKey() {
            return sortKey;
        }
    }

    private static final Comparator<Object> chineseCollator = Collator.getInstance(Locale.CHINA);

    public final static Comparator<PinyinSearchable> PINYIN_ASC = new Comparator<PinyinSearchable>() {
        @Override
        public int compare(PinyinSearchable lhs, PinyinSearchable rhs) {
            PinyinSearchHelper l = lhs.getPinyinSearchHelper();
            PinyinSearchHelper r = rhs.getPinyinSearchHelper();
            return chineseCollator.compare(l.getSortKey(), r.getSortKey());
        }
    };

    public final static Comparator<PinyinSearchable> PINYIN_DESC = new Comparator<PinyinSearchable>() {
        @Override
        public int compare(PinyinSearchable lhs, PinyinSearchable rhs) {
            PinyinSearchHelper l = lhs.getPinyinSearchHelper();
            PinyinSearchHelper r = rhs.getPinyinSearchHelper();
            // Arguments are swapped relative to PINYIN_ASC, reversing the order.
            return chineseCollator.compare(r.getSortKey(), l.getSortKey());
        }
    };

    public static Comparator<PinyinSearchable> PRIORITY_ORDER = new Comparator<PinyinSearchable>() {
        @Override
        public int compare(PinyinSearchable obj1, PinyinSearchable obj2) {
            PinyinSearchHelper s1 = obj1.getPinyinSearchHelper();
            PinyinSearchHelper s2 = obj2.getPinyinSearchHelper();

            // A smaller match index sorts first; on a tie the larger weight goes first, so weights
            // 5 and 8 at the same index give 8-5=3 and put the second object ahead.
            int res = s1.getMatchIndex() - s2.getMatchIndex();
            return res == 0 ? (s2.getWeight() - s1.getWeight()) : res;
        }
    };


    /**
     * Keys that don't start with an ASCII letter get a leading "#", so "123" becomes "#123" while
     * "ABC" is unchanged; null or empty input gives null.
     */
    private static String prefixNonAlpha(String str) {
        if (str != null && str.length() > 0) {
            if ((str.charAt(0) < 'a' || str.charAt(0) > 'z') && (str.charAt(0) < 'A' || str.charAt(0) > 'Z')) {
                str = "#" + str;
            }
        } else {
            str = null;
        }
        return str;
    }
}
