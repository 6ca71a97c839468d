package net.milalio.milalio.businese.msg.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 粘贴时把剪贴板文本插入到光标处的输入框
 */

public class PasteEditTextView extends EditText {
    public PasteEditTextView(Context context) {
        super(context);
    }

    public PasteEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Paste inserts the first clip item's text at the selection start and keeps any selected text.
     * With no clip or no text it falls through to the default paste.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
            case android.R.id.paste:
                ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager.getPrimaryClip() != null) {
                    CharSequence charSequence = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (charSequence != null) {
                        // With a range selected, the text goes before it and nothing is replaced.
                        int position = getSelectionStart();
                        getEditableText().insert(position, charSequence);
                        return true;
                    }
                }
        }
        return super.onTextContextMenuItem(id);
    }
}
