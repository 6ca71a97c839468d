/*
 * Holds a base and a highlight color and applies highlighting to text when an item's rule bits
 * match the requested rule type. create resolves color resources and returns the foreground-span
 * subclass, whose applyHighlight colors every occurrence of info.texts. highlight either sets the
 * given colors on the styler for good, or, by default, swaps them in through a reused
 * ColorSnapshot and puts the previous colors back once applyHighlight returns. In setColors a
 * value of -1 means "keep the current color".
 */
package net.milalio.milalio.businese.home.hightlight;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.heaven7.util.extra.StyledText;

import java.util.List;

import net.milalio.milalio.entity.WrapSelectedItem;

/**
 * The highlight styler
 */
public class HighLightStyler {
    /**
     * @deprecated  the base color is not used by the highlighter
     */
    @Deprecated
    protected int baseColor;
    /**
     * Color given to each ForegroundColorSpan by ForegroundHighLighter; highlight may change it
     * for one call or for good.
     */
    protected int highlightColor;

    /**
     * Created lazily by getSnapshot and then reused on each highlight call where updateColor is
     * false.
     */
    private ColorSnapshot snapshot;

    /**
     * Saves the host's colors on capture, applies temporary ones through the host's setColors, and
     * writes the saved values back on restore.
     */
    private static class ColorSnapshot{
        private int savedBaseColor ;
        private int savedHighlightColor;

        private final HighLightStyler host;

        private ColorSnapshot(HighLightStyler host) {
            this.host = host;
        }
        public ColorSnapshot capture(){
            savedBaseColor = host.baseColor;
            savedHighlightColor = host.highlightColor;
            return this;
        }
        public ColorSnapshot setColors(int baseColor, int highlightColor){
            host.setColors(baseColor, highlightColor);
            return this;
        }
        /**
         * Goes through setColors, so a saved color equal to -1 is not written back and the current
         * value stays.
         */
        public void restore(){
            host.setColors(savedBaseColor, savedHighlightColor);
        }
    }

    public HighLightStyler(int baseColor, int highlightColor) {
        this.baseColor = baseColor;
        this.highlightColor = highlightColor;
    }

    /**
     * Resolves both resource ids with Resources.getColor and returns the foreground-span
     * implementation rather than the no-op base.
     */
    public static HighLightStyler create(Context context, @ColorRes int baseColorRes, @ColorRes int highlightColorRes) {
        return new ForegroundHighLighter(
                context.getResources().getColor(baseColorRes),
                context.getResources().getColor(highlightColorRes)
        );
    }

    /**
     * Captures on every call, so a later restore returns to the colors held at the moment of this
     * call.
     */
    private ColorSnapshot getSnapshot() {
        if (snapshot == null) {
            snapshot = new ColorSnapshot(this);
        }
        return snapshot.capture();
    }

    /**
     * -1 leaves a color unchanged: setColors(-1, c) replaces only highlightColor with c.
     */
    public void setColors(int baseColor, int highlightColor) {
        if (baseColor != -1) {
            this.baseColor = baseColor;
        }
        if (highlightColor != -1) {
            this.highlightColor = highlightColor;
        }
    }

    /**
     * Passes updateColor false, so the given colors apply only while this call runs.
     */
    public final CharSequence highlight(WrapSelectedItem.HighLightInfo info
            , CharSequence text, int baseColor, int highlightColor, int ruleType) {
        return highlight(info, text, baseColor, highlightColor, ruleType, false);
    }

    /**
     * @param info              the highlight info
     * @param text              the text to highlight
     * @param baseColor         the base color
     * @param highlightColor    the highlight color
     * @param ruleType          the rule type
     * @param updateColor       true update the baseColor and highlightColor
     * @return the spannable
     */
    public final CharSequence highlight(WrapSelectedItem.HighLightInfo info
            , CharSequence text, int baseColor, int highlightColor, int ruleType, boolean updateColor) {
        // The text comes back unchanged unless info's rule shares a bit with ruleType, text is
        // non-empty and info.texts has entries; for example rule 7 with ruleType 2 passes (7 & 2 =
        // 2), rule 1 with ruleType 2 does not.
        if (info != null && (info.rule & ruleType) != 0
                && !TextUtils.isEmpty(text)
                && info.texts != null
                && info.texts.size() != 0) {
            // The given colors stay on the styler after this call and are used by later calls.
            if(updateColor){
                //update colors instead of use temp snapshot
                setColors(baseColor, highlightColor);
                text = applyHighlight(info, text, ruleType);
            }else {
                // The snapshot captures the current colors before the new ones are set, so the
                // restore below brings back the colors from before this call.
                ColorSnapshot snapshot = getSnapshot().setColors(baseColor, highlightColor);
                //info has it own rule type
                text = applyHighlight(info, text, ruleType);
                snapshot.restore();
            }
        }
        return text;
    }

    /**
     * Leaves text as it is; subclasses supply the actual spans.
     */
    protected CharSequence applyHighlight(WrapSelectedItem.HighLightInfo info, CharSequence text, int ruleType) {
        return text;
    }
    //============================================ foreground color highlighter  ===============================================

    private static class ForegroundHighLighter extends HighLightStyler{

        public ForegroundHighLighter(int baseColor, int highlightColor) {
            super(baseColor, highlightColor);
        }

        /**
         * Matches the same way as HighLightSpans.highlight, but takes the color from the styler's
         * highlightColor field, which highlight has set just before calling.
         */
        @Override
        protected CharSequence applyHighlight(WrapSelectedItem.HighLightInfo info, CharSequence text, int ruleType) {
            String tmp = text.toString();

            List<String> needHighLightTextList = info.texts;
            StyledText characterStyle = new StyledText();
            characterStyle.append(text);

            int listSize = needHighLightTextList.size();
            for (int i = 0; i < listSize; i++) {
                String key = needHighLightTextList.get(i);
                int keyLength = key.length();
                // Skipping empty keys keeps the loop below from matching at the same index
                // forever.
                if (keyLength == 0) {
                    continue;
                }
                int startIndex = 0;
                while (true) {
                    int startIndexOfKey = tmp.indexOf(key, startIndex);
                    if (startIndexOfKey == -1) {
                        break;
                    } else {
                        characterStyle.setSpan(new ForegroundColorSpan(
                                        highlightColor),
                                startIndexOfKey,
                                startIndexOfKey + keyLength,
                                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    // Moving past the whole match keeps spans from overlapping.
                    startIndex = startIndexOfKey + keyLength;
                }
            }
            return characterStyle;
        }
    }

}
