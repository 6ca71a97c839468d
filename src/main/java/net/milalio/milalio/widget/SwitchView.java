package net.milalio.milalio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * An on/off switch. With a state listener set, a tap only asks the listener (toggleToOn or
 * toggleToOff), which then sets the new state itself, e.g. after the server agreed.
 */
public class SwitchView extends Switch {

    public static final int STATE_SWITCH_OFF = 1;
    public static final int STATE_SWITCH_ON = 4;

    public interface OnStateChangedListener {
        void toggleToOn();

        void toggleToOff();
    }

    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public void setState(boolean on) {
        setChecked(on);
    }

    /**
     * STATE_SWITCH_ON or STATE_SWITCH_OFF.
     */
    public int getState() {
        return isChecked() ? STATE_SWITCH_ON : STATE_SWITCH_OFF;
    }

    @Override
    public void toggle() {
        if (listener == null) {
            super.toggle();
        } else if (isChecked()) {
            listener.toggleToOff();
        } else {
            listener.toggleToOn();
        }
    }
}
