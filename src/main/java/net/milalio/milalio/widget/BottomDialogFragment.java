/*
 * DialogFragment that inflates a caller-given layout and sizes and places its window according to
 * a type code. newInstance stores the layout id and type in the arguments, onCreate reads them
 * back, and onStart applies width, height, gravity, animation and cancel rules for that type. The
 * instance is retained across configuration changes, and a listener receives the inflated root
 * view. Both show overrides commit with state loss allowed, so showing after onSaveInstanceState
 * does not throw.
 */
package net.milalio.milalio.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.DensityUtils;

/**
 * Dialog DialogFragment
 */
public class BottomDialogFragment extends DialogFragment {

    /**
     * Layout resource inflated in onCreateView; stays 0 if no arguments were set.
     */
    private int layoutId;
    private int type = 0;//0表示从底部显示 1表示正中间显示
    //是否已保存过状态
    private boolean stateSaved;
    private OnViewCreatedListener viewCreatedListener;

    /**
     * Leaves type out of the arguments, so readArguments gets the Bundle default 0 and the dialog
     * sits at the bottom.
     */
    public static BottomDialogFragment newInstance(int layoutId) {
        BottomDialogFragment dialog = new BottomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layoutId);
        dialog.setArguments(args);
        return dialog;
    }

    public static BottomDialogFragment newInstance(int layoutId, int type) {
        BottomDialogFragment dialog = new BottomDialogFragment();
        Bundle args = new Bundle();
        args.putInt("layout", layoutId);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Transparent window background, so only the inflated layout's own drawing shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
            // Type 2 and any value not listed keep the window's default size and gravity; they
            // only get the transparent background.
            if (type == 0) {
                //设置窗口的动画
                params.windowAnimations = R.style.dialog_animation;
                params.width = dm.widthPixels;
                params.gravity = Gravity.BOTTOM;
            } else if (type == 1) {
                // Example: on a 1080px-wide screen the window is 864 by 648 pixels; the height is
                // derived from the width, not from the screen height.
                params.width = dm.widthPixels * 4 / 5;
                params.height = dm.widthPixels * 3 / 5;
                params.gravity = Gravity.CENTER;
                getDialog().setCanceledOnTouchOutside(false);
            } else if (type == 3) {
                params.windowAnimations = R.style.dialog_animation;
                params.width = dm.widthPixels;
                // Full-screen, and neither the back key nor an outside tap can dismiss it.
                params.height = dm.heightPixels;
                params.gravity = Gravity.BOTTOM;
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            } else if (type == 4) {
                params.width = dm.widthPixels * 4 / 5;
                params.gravity = Gravity.CENTER;
                getDialog().setCanceledOnTouchOutside(false);
            } else if (type == 5) {
                // Fixed dp sizes converted to pixels, so they do not scale with the screen width.
                params.width = DensityUtils.dpToPx(270.0);
                params.height = DensityUtils.dpToPx(265.0);
                params.gravity = Gravity.CENTER;
                getDialog().setCanceledOnTouchOutside(false);
            } else if (type == 6) {
                params.width = DensityUtils.dpToPx(270.0);
                params.height = DensityUtils.dpToPx(372.5);
                params.gravity = Gravity.CENTER;
                getDialog().setCanceledOnTouchOutside(true);
            } else if (type == 7) {
                params.width = DensityUtils.dpToPx(302.0);
                params.height = DensityUtils.dpToPx(216.5);
                params.gravity = Gravity.CENTER;
                getDialog().setCanceledOnTouchOutside(true);
            }
            getDialog().getWindow().setAttributes(params);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as the listener, layoutId and type across
        // configuration changes.
        setRetainInstance(true);
        readArguments();
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(layoutId, container);
        // Reset with each new view; stateSaved is written only here and in onSaveInstanceState.
        stateSaved = false;
        // The listener runs before the view is returned, so it can look up and bind children of
        // the root.
        if (viewCreatedListener != null) {
            viewCreatedListener.onViewCreated(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // For a retained dialog, clearing the dismiss message keeps the dialog's teardown during
        // view destruction from dismissing this fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        stateSaved = true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets showing succeed after onSaveInstanceState, where commit
        // would throw.
        ft.commitAllowingStateLoss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Returns -1 instead of the commit's back-stack id.
        return -1;
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            layoutId = arguments.getInt("layout");
            // A missing "type" key yields 0, the bottom style.
            type = arguments.getInt("type");
        }
    }

    public void setOnViewCreatedListener(OnViewCreatedListener viewCreatedListener) {
        this.viewCreatedListener = viewCreatedListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, dialog mode is switched off before super.onActivityCreated, so the
        // fragment is handled as an ordinary fragment.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    public interface OnViewCreatedListener {
        void onViewCreated(View view);
    }

}
