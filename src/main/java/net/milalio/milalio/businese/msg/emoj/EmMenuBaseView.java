/*
 * Base for emoji menus that holds the single listener told about taps on an emoji and on the
 * delete key.
 */
package net.milalio.milalio.businese.msg.emoj;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.milalio.milalio.businese.msg.entity.EmojiconEntity;

/**
 * An emoji menu: it reports the emoji tapped and the delete key to its listener.
 */
public class EmMenuBaseView extends LinearLayout {

    /**
     * May be null; subclasses check it before each call, so taps are simply dropped until a
     * listener is set.
     */
    protected EmojiconMenuListener listener;

    public EmMenuBaseView(Context context) {
        super(context);
    }

    public EmMenuBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmojiconMenuListener(EmojiconMenuListener listener) {
        this.listener = listener;
    }

    public interface EmojiconMenuListener {

        void onEmojiconClicked(EmojiconEntity emojiconEntity);

        void onDeleteClicked();
    }
}
