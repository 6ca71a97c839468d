package net.milalio.milalio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel over a list of texts (a NumberPicker showing the texts). The listener hears the
 * index and text of each new selection.
 */
public class WheelView extends NumberPicker {

    public interface OnWheelPickerListener {
        void wheelSelect(int index, String item);
    }

    private final List<String> items = new ArrayList<>();
    private OnWheelPickerListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null && newVal < items.size()) {
                    listener.wheelSelect(newVal, items.get(newVal));
                }
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.size() - 1));
        setDisplayedValues(items.isEmpty() ? null : items.toArray(new String[0]));
    }

    /**
     * The wheel always shows one neighbour above and below the selection, whatever offset is
     * asked for.
     */
    public void setOffset(int offset) {
    }

    public void setSelection(int index) {
        if (index >= 0 && index < items.size()) {
            setValue(index);
        }
    }

    /**
     * The index of the selected text.
     */
    public int getSelected() {
        return getValue();
    }

    public void setOnWheelPickerListener(OnWheelPickerListener listener) {
        this.listener = listener;
    }
}
