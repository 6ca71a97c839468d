/*
 * Provides a comment input bar: an EditText that asks for focus at creation, and a send button
 * that starts disabled. A CommentTextWatcher given this view watches the text. Hosts show and hide
 * the keyboard through KeyboardUtils, swap hints, and can take the Back key before the input
 * method does.
 */
package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.KeyboardUtils;

public class CommentEditView extends FrameLayout {
    /**
     * Resource id restored by resetEditCommentViewStatus; it stays 0 until setDefaultHint, so that
     * has to be called first for the reset to find a string.
     */
    private int mDefaultHintResId;
    private EditText mEditText;
    private OnBackClickListener mOnBackClickListener;
    ImageView mSendButton;

    public interface OnBackClickListener {
        void onBack();
    }

    public CommentEditView(Context context) {
        super(context);
        setupViews(context);
    }

    public CommentEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    public CommentEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View mainContent = LayoutInflater.from(context).inflate(R.layout.view_comment_editview, this);
        this.mEditText = (EditText) mainContent.findViewById(R.id.comment_editview);
        this.mEditText.setFocusable(true);
        this.mEditText.requestFocus();
        this.mEditText.addTextChangedListener(new CommentTextWatcher(this));
        this.mSendButton = (ImageView) mainContent.findViewById(R.id.send_button);
        // Stays disabled until other code enables it.
        this.mSendButton.setEnabled(false);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // When a listener is set, Back is taken before the input method sees it and is consumed.
        // The listener runs once per press, on the up event; the down event is only consumed.
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK || this.mOnBackClickListener == null) {
            return super.dispatchKeyEventPreIme(event);
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            this.mOnBackClickListener.onBack();
        }
        return true;
    }

    public EditText getEditText() {
        return this.mEditText;
    }

    public void hideInputMethod() {
        KeyboardUtils.hideKeyboardFor(getContext(), this.mEditText);
    }

    /**
     * Clears the text, takes focus and asks for the keyboard.
     */
    public void initEditView() {
        this.mEditText.setFocusable(true);
        this.mEditText.requestFocus();
        this.mEditText.setText(null);
        popInputMethod();
    }

    public void popInputMethod() {
        KeyboardUtils.showKeyboardWithFlags(getContext(), this.mEditText, 1);
    }

    public void resetEditCommentViewStatus() {
        this.mEditText.setText(null);
        // Goes back to the default hint after setEditTextHint may have replaced it.
        this.mEditText.setHint(getContext().getString(this.mDefaultHintResId));
    }

    public void setDefaultHint(int resId) {
        this.mDefaultHintResId = resId;
        this.mEditText.setHint(getContext().getString(this.mDefaultHintResId));
    }

    public void setEditTextHint(int hintResId) {
        // Resolves the string and reuses the CharSequence overload.
        setEditTextHint(getContext().getString(hintResId));
    }

    public void setEditTextHint(CharSequence hint) {
        // Only a temporary hint; the stored default id is unchanged, so resetEditCommentViewStatus
        // brings the default back.
        this.mEditText.setHint(hint);
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        this.mOnBackClickListener = listener;
    }

    public void setSendButtonOnclickListener(OnClickListener listener) {
        this.mSendButton.setOnClickListener(listener);
    }
}
