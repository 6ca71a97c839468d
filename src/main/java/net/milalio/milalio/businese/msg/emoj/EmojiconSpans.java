/*
 * Turns emoji text codes inside a string into image spans. The static block loads the default and
 * big groups and registers one literal pattern per default emoji, mapped to that emoji's icon
 * resource; toSpannable wraps text and runs replaceEmojiSpans over every registered pattern.
 * findEmojiconByIdentity looks entries up in the big group only.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.milalio.milalio.businese.msg.entity.EmEaGroupEntity;
import net.milalio.milalio.businese.msg.entity.EmojiconEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.widget.CenteredImageSpan;

public class EmojiconSpans {

    private static EmEaGroupEntity emojiconGroup;
    private static EmEaGroupEntity bigEmojiconGroup;

    private static final Spannable.Factory spannableFactory = Spannable.Factory.getInstance();

    private static final Map<Pattern, Object> emojiconPatterns = new HashMap<>();

    static {
        // During class initialization both fields are still null, so these calls build the groups
        // through the create factories; later calls return the stored groups.
        emojiconGroup = getEmojiconGroup();
        bigEmojiconGroup = getBigEmojiconGroup();
        final List<EmojiconEntity> emojiconList = emojiconGroup.getEmojiconList();
        for (int i = 0; i < emojiconList.size(); i++) {
            addPattern(emojiconList.get(i).getEmojiText(), emojiconList.get(i).getIcon());
        }
    }

    public static EmEaGroupEntity getEmojiconGroup() {
        return emojiconGroup == null ? DefaultEmojiconGroup.create() : emojiconGroup;
    }

    public static EmEaGroupEntity getBigEmojiconGroup() {
        return bigEmojiconGroup == null ? BigEmojiconGroup.create() : bigEmojiconGroup;
    }

    /**
     * The key is quoted, so every character in it matches literally. Values must be Integer
     * resource ids because replaceEmojiSpans casts them. A repeated key adds a second entry
     * instead of replacing the first, since Pattern does not override equals.
     */
    public static void addPattern(String key, Object value) {
        emojiconPatterns.put(Pattern.compile(Pattern.quote(key)), value);
    }

    public static boolean replaceEmojiSpans(Context context, Spannable spannable) {
        boolean hasChanges = false;
        // HashMap order is unspecified, so when two patterns overlap in the text, which one keeps
        // the span depends on iteration order.
        for (Map.Entry<Pattern, Object> entry : emojiconPatterns.entrySet()) {
            Matcher matcher = entry.getKey().matcher(spannable);
            while (matcher.find()) {
                boolean set = true;
                // Replace spans lying inside the match; skip the match if one overlaps it
                CenteredImageSpan[] spans = spannable.getSpans(matcher.start(),
                        matcher.end(), CenteredImageSpan.class);
                for (CenteredImageSpan span : spans) {
                    if ((spannable.getSpanStart(span) >= matcher.start() && spannable
                            .getSpanEnd(span) <= matcher.end())) {
                        spannable.removeSpan(span);
                    } else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    hasChanges = true;

                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) entry.getValue());
                    // Integer arithmetic gives 1.3 times the pixel size of 16 sp; 48 px would give
                    // 624 / 10 = 62.
                    int size = 13 * DensityUtils.spToPx(16.0f) / 10;
                    Bitmap scaledBack = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    spannable.setSpan(new CenteredImageSpan(context, scaledBack),
                            matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            }
        }
        // True when at least one span was set.
        return hasChanges;
    }

    public static Spannable toSpannable(Context context, CharSequence text) {
        if (text == null) {
            text = "";
        }
        Spannable spannable = spannableFactory.newSpannable(text);
        replaceEmojiSpans(context, spannable);
        return spannable;
    }

    /**
     * Returns null when no big emoji has the given identity code.
     */
    public static EmojiconEntity findEmojiconByIdentity(long id) {
        EmEaGroupEntity groupEntity = getBigEmojiconGroup();
        for (EmojiconEntity entity : groupEntity.getEmojiconList()) {
            if (entity.getIdentityCode() == id) {
                return entity;
            }
        }
        return null;
    }

}
