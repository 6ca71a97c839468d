/*
 * Shows a given layout as a full-width dialog anchored to the bottom of the screen, with no title.
 * The layout id travels in the fragment arguments, but the listener is a plain field. Callers
 * create the fragment with newInstance and attach a listener with setListener before it is shown.
 * The listener fills in the view and may dismiss the fragment it receives.
 */
package net.milalio.milalio.sharesdk;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.heaven7.core.util.ViewHelper;

/**
 * A dialog sheet at the bottom of the screen showing one layout, set up by its InitViewListener
 * each time its view is built.
 */
public class DialogFragmentHelper extends DialogFragment {
    private static final String KEY_LAYOUT_ID = "layout_id";
    private InitViewListener listener;

    public interface InitViewListener {
        void setupView(ViewHelper viewHelper, DialogFragmentHelper fragmentHelper);
    }

    public static DialogFragmentHelper newInstance(int layoutId) {
        DialogFragmentHelper fragment = new DialogFragmentHelper();
        Bundle args = new Bundle();
        // Kept in the arguments bundle, which the system restores, so onCreateView can still
        // inflate the layout after the fragment is recreated.
        args.putInt(KEY_LAYOUT_ID, layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    public DialogFragmentHelper setListener(InitViewListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done here rather than later.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getArguments().getInt(KEY_LAYOUT_ID), container, false);
        if (listener != null) {
            listener.setupView(new ViewHelper(view), this);
        } else {
            // Recreated by the system without its listener: nothing to set the view up with.
            dismissAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Size and gravity are applied in onStart, once the dialog's window exists. MATCH_PARENT
        // by WRAP_CONTENT spans the screen width at the content's height.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
