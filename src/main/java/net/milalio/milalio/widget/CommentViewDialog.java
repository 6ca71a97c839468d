/*
 * Shows a comment input dialog anchored at the bottom of the screen, with a CommentEditView inside
 * a ScrollView. newInstance stores a string resource id in the arguments, and onCreateView uses it
 * as the default hint when it builds the views once and keeps them. A hint passed to setHint is
 * applied through updateViews. onActivityCreated stretches the window across the screen at the
 * bottom, and onResume and onPause add and remove the layout and key listeners. The back action
 * and the submit wrapper close the dialog.
 */
package net.milalio.milalio.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import net.milalio.milalio.R;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.view.CommentEditView;

public class CommentViewDialog extends DialogFragment implements CommentEditView.OnBackClickListener {

    private ScrollView scrollView;
    CommentEditView editView;
    KeyListener keyListener;
    SubmitListener submitListener;
    private CharSequence hint;
    int clickViewBottom;

    /**
     * onCreateView reads the arguments without a null check, so the dialog must be created through
     * this method. The id becomes the edit view's default hint.
     */
    public static CommentViewDialog newInstance(int id) {
        CommentViewDialog dialog = new CommentViewDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", id);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Created with the dialog and attached to the edit view's send button in onCreateView.
     */
    private View.OnClickListener sendClickListener = new UpdateCallback(this);


    private void afterShow() {
    }

    public void showDialog(FragmentManager context) {
        show(context, "CommentViewDialog");
    }

    /** As showDialog, placed from the view the dialog was opened from. */
    public void showDialog(FragmentManager context, View clickView) {
        recordClickPosition(clickView);
        showDialog(context);
    }

    public void showAt(FragmentManager context, View souceView) {
        recordClickPosition(souceView);
        showDialog(context);
    }


    /**
     * Called from onCreateView. If the hint is null or empty, resetEditCommentViewStatus is called
     * instead of setting a hint.
     */
    private void updateViews() {
        LogUtils.d2("yjt", "CommentViewDialog updateViews !!! mEditView=" + editView);
        if (editView != null) {
            if (!TextUtils.isEmpty(hint)) {
                editView.setEditTextHint(hint);
            } else {
                editView.resetEditCommentViewStatus();
            }
        }
    }

    /**
     * Stores the bottom edge of the view in screen pixels. A view whose top is at y=800 with
     * height 120 gives clickViewBottom=920. The view must already be laid out, or its height reads
     * 0.
     */
    private void recordClickPosition(View clickView) {
        int[] location = new int[2];
        clickView.getLocationOnScreen(location);
        int clickViewY = location[1];
        int clickViewHeight = clickView.getHeight();
        clickViewBottom = clickViewY + clickViewHeight;
        LogUtils.d2("yjt", "CommentViewDialog clickView height=" + clickViewHeight + "; clickViewY=" + clickViewY);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /** Told the text to send; returns whether the dialog stays open. */
    public interface OnSubmitListener {
        boolean onSubmit(String text);
    }

    /**
     * Adapts the boolean listener: false closes the dialog, true keeps it open. It replaces any
     * listener set through setSubmitListener, because both write the same field.
     */
    public void setOnSubmitListener(final OnSubmitListener listener) {
        setSubmitListener(new SubmitListener() {
            @Override
            public void onSubmit(String value) {
                if (!listener.onSubmit(value)) {
                    dismiss();
                }
            }
        });
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    /**
     * The dialog window exists at this point. ColorDrawable(0) makes the window background fully
     * transparent, and a width equal to the display width with BOTTOM gravity pins the dialog to
     * the bottom edge across the full width.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.width = outMetrics.widthPixels;
        layoutParams.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    /**
     * Hides the soft keyboard before closing the dialog.
     */
    @Override
    public void onBack() {
        editView.hideInputMethod();
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The views are built only on the first call and kept in fields, so the edit view and its
        // listeners survive view recreation.
        if (scrollView == null) {
            scrollView = new ScrollView(inflater.getContext());
            scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // These are FrameLayout params because ScrollView is a FrameLayout. BOTTOM gravity
            // keeps the input at the lower edge.
            FrameLayout.LayoutParams editLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editLayoutParams.gravity = Gravity.BOTTOM;
            editView = new CommentEditView(inflater.getContext());
            editView.setLayoutParams(editLayoutParams);
            Bundle bundle = getArguments();
            editView.setDefaultHint(bundle.getInt("BUNDLE_ID", R.string.answer_comment_hint));
            editView.setSendButtonOnclickListener(sendClickListener);
            editView.setOnBackClickListener(this);
            scrollView.addView(editView);
        }
        updateViews();
        // The cached ScrollView may still be attached to an earlier window and must be detached
        // before the framework adds it again.
        ViewGroup p = (ViewGroup) scrollView.getParent();
        if (p != null) {
            p.removeView(scrollView);
        }
        return scrollView;
    }

    /**
     * Paired with onResume. The same layoutListener instance added there is removed here, so
     * listeners do not pile up across pause and resume.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d2("yjt", "CommentViewDialog onPause !!! ");
        editView.hideInputMethod();
        editView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new GlobalLayoutListener(this);

    /**
     * editView exists here because onCreateView runs before onResume. The dialog gets a new key
     * listener on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d2("yjt", "CommentViewDialog onResume !!! ");
        editView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        editView.initEditView();
        getDialog().setOnKeyListener(new UpdateListener(this));
    }

    public interface SubmitListener {
        void onSubmit(String value);
    }

    public interface KeyListener {
        boolean onKeyCode(int keyCode);
    }

    /**
     * afterShow runs before the transaction variant commits, but after the FragmentManager
     * variant.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        afterShow();
        return super.show(transaction, tag);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        afterShow();
    }
}
