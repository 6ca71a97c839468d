/*
 * Builds a StyledText copy of the text where every occurrence of each non-empty key gets a
 * ForegroundColorSpan in the given color.
 */
package net.milalio.milalio.businese.home.hightlight;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.heaven7.util.extra.StyledText;

import java.util.List;

/**
 * Helper class for creating spans needed by highlight
 */
public class HighLightSpans {

    public static CharSequence highlight(String text, int highlightColor, List<String> needHighLightTextList) {
        String tmp = text.toString();
        StyledText characterStyle = new StyledText();
        characterStyle.append(text);
        int listSize = needHighLightTextList.size();
        for (int i = 0; i < listSize; i++) {
            String key = needHighLightTextList.get(i);
            int keyLength = key.length();
            // Empty keys are skipped because indexOf of an empty string matches at startIndex
            // itself, so startIndex would never advance and the loop would not end.
            if (keyLength == 0) {
                continue;
            }
            int startIndex = 0;
            while (true) {
                int startIndexOfKey = tmp.indexOf(key, startIndex);
                if (startIndexOfKey == -1) {
                    break;
                } else {
                    characterStyle.setSpan(new ForegroundColorSpan(highlightColor), startIndexOfKey, startIndexOfKey + keyLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                // The search resumes after the match, so matches never overlap: key "aa" in "aaaa"
                // gets spans at 0-2 and 2-4 only.
                startIndex = startIndexOfKey + keyLength;
            }
        }
        return characterStyle;
    }
}
