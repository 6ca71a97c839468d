/*
 * AutoCompleteTextView that shows a clear icon as its right compound drawable while it is focused
 * and non-empty, and empties its text when that icon area is tapped. It registers itself as both
 * its focus listener and text watcher, and both paths use the focused flag to decide the icon's
 * visibility. Callers can hook focus changes and clear events through the two listener interfaces.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

public class ClearableEditText extends AutoCompleteTextView implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;

    private boolean focused;
    private OnEditTextFocusChangeListener focusChangeListener;
    private OnClearTextListener clearListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Index 2 is the right drawable; one set from XML is kept, otherwise the default delete
        // selector is used.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.edit_text_delete_selector);
        }
        // Bounds are set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's own bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setCompoundDrawablePadding(DensityUtils.dpToPx(10.0));
        setCursorVisible(true);
        // Starts hidden until focus arrives while there is text.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-up counts, and only while the right drawable is showing.
        if (event.getAction() == MotionEvent.ACTION_UP
                && getCompoundDrawables()[2] != null) {
            // Example: width 600, total right padding 60 and right padding 10 give 600 - 60 - 10 =
            // 530, so an x between 530 and 600 clears the text.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight() - getPaddingRight())
                    && (event.getX() < getWidth());
            if (touchable) {
                this.setText("");
                if(clearListener != null) clearListener.onClearText();
            }
        }

        // The event still reaches super, so normal cursor and focus handling happens as well.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // Regaining focus shows the icon only if there is text.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if(focusChangeListener != null){
            focusChangeListener.onFocusChanged(v, hasFocus);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text changes while unfocused, such as from setText, leave the icon hidden.
        if(focused){
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setOnEditTextFocusChangeListener(OnEditTextFocusChangeListener listener){
        this.focusChangeListener = listener;
    }

    public void setOnClearTextListener(OnClearTextListener listener){
        this.clearListener = listener;
    }

    public interface OnEditTextFocusChangeListener {
        void onFocusChanged(View view, boolean focused);
    }

    public interface OnClearTextListener {
        void onClearText();
    }


}
