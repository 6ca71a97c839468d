/*
 * An EditText whose paste inserts only the text of the first clipboard item at the cursor. Other
 * context-menu actions are left to EditText.
 */
package net.milalio.milalio.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MessageEditText extends EditText {

    public MessageEditText(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean consumed;
        switch (id) {
            case android.R.id.paste:
                ClipboardManager clipboardManager = (ClipboardManager) getContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = clipboardManager.getPrimaryClip();
                // non-text clips (e.g. a copied image) carry no text to insert
                if (clip != null && clip.getItemCount() > 0) {
                    CharSequence text = clip.getItemAt(0).getText();
                    if (text != null) {
                        // The text is inserted at the selection start without deleting the
                        // selection, so pasting over highlighted text keeps that text after the
                        // inserted one.
                        int index = getSelectionStart();
                        getEditableText().insert(index, text);
                    }
                }
                // Paste always reports handled, even when nothing was inserted, so the default
                // paste never runs.
                consumed = true;
                break;
            default:
                consumed = super
                        .onTextContextMenuItem(id);
                break;
        }
        return consumed;

    }
}
