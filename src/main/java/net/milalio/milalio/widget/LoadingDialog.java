/*
 * A DialogFragment whose dialog is a bare ProgressBar on a transparent window; newInstance stores
 * whether it may be cancelled in its arguments, and onCreateDialog applies that to back presses
 * and outside touches alike.
 */
package net.milalio.milalio.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.ProgressBar;

/**
 * A spinner shown over the screen while work runs. Cancelable ones close on back and outside
 * touches.
 */
public class LoadingDialog extends DialogFragment {

    private static final String ARG_CANCELABLE = "cancelable";

    public static LoadingDialog newInstance(boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_CANCELABLE, cancelable);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Missing arguments or a missing key both mean cancelable, so a LoadingDialog made with
        // the plain constructor can be closed.
        boolean cancelable = getArguments() == null || getArguments().getBoolean(ARG_CANCELABLE, true);
        setCancelable(cancelable);
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(new ProgressBar(getActivity()));
        dialog.setCanceledOnTouchOutside(cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    public void show(FragmentManager manager) {
        show(manager, "loading");
    }

    public void showDialog(FragmentManager manager) {
        // Skips the show when this fragment is already added, so the call does not add it a second
        // time under the "loading" tag.
        if (!isAdded()) {
            show(manager);
        }
    }
}
