/*
 * Shows an alert-style dialog with an optional title, message, custom content and up to two text
 * buttons. Callers store content through the setters before showing. onCreateView inflates the
 * layout once, keeps it in rootView and applies the stored values in updateViews each time a view
 * is asked for, hiding any part left empty. Button clicks run the stored listener and then, unless
 * turned off, dismiss. stateSaved is set on save and cleared on resume; in between, dismiss does
 * nothing, and both show methods commit while allowing state loss.
 */
package net.milalio.milalio.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class MLAlertDialogFragment extends DialogFragment implements View.OnClickListener {
    private CharSequence title;
    private CharSequence message;

    private View.OnClickListener negativeListener;
    private CharSequence negativeText;

    private View.OnClickListener positiveListener;
    private CharSequence positiveText;

    private View customView;
    private ViewGroup.LayoutParams customViewParams;
    /**
     * -1 means keep the layout's text color; a color equal to -1 (opaque white as an ARGB int)
     * therefore cannot be applied.
     */
    private int negativeTextColor = -1;
    private int positiveTextColor = -1;

    private boolean dismissOnClick = true;


    private TextView titleView;
    private LinearLayout contentLayout;
    private TextView negativeButton;
    private TextView positiveButton;
    private TextView messageView;
    private View buttonsDividerLine;
    /**
     * True from onSaveInstanceState until the next onResume; dismiss checks it.
     */
    private boolean stateSaved;
    /**
     * Reused across onCreateView calls, so bindViews runs once per fragment instance.
     */
    private View rootView;
    private LineView titleLine;
    private LineView buttonsLine;

    public static MLAlertDialogFragment newInstance() {
        return new MLAlertDialogFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflated without a parent; the dialog attaches it after onCreateView returns.
            rootView = inflater.inflate(R.layout.ml_alert_dialog_layout, null);
            bindViews();
        }
        updateViews();
        // A cached rootView can still sit in the previous dialog's window, and a view can have
        // only one parent, so it is detached before being handed back.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Runs on every onCreateView, so setter values other than the title only show up the next time
     * the view is created.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        if (customView != null) {
            // On a second pass the custom view is still inside contentLayout; removing it first
            // stops addView from throwing because the child already has a parent.
            ViewGroup customParent = (ViewGroup) customView.getParent();
            if (customParent != null) {
                customParent.removeView(customView);
            }
            if (customViewParams == null) {
                contentLayout.addView(customView);
            } else {
                contentLayout.addView(customView, customViewParams);
            }
        }
        // The divider between the buttons is hidden when either text is empty, because it is only
        // needed when both buttons show.
        if (TextUtils.isEmpty(negativeText)) {
            buttonsDividerLine.setVisibility(View.GONE);
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            if (negativeTextColor != -1) {
                negativeButton.setTextColor(negativeTextColor);
            }
        }
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            buttonsDividerLine.setVisibility(View.GONE);

        } else {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            if (positiveTextColor != -1) {
                positiveButton.setTextColor(positiveTextColor);
            }
        }
        // The line above the buttons is hidden only when both buttons are gone.
        if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE) {
            buttonsLine.setVisibility(View.GONE);
        }
    }


    private void bindViews() {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content);
        titleView = (TextView) rootView.findViewById(R.id.title);
        negativeButton = (TextView) rootView.findViewById(R.id.negative_button);
        negativeButton.setOnClickListener(this);
        positiveButton = (TextView) rootView.findViewById(R.id.positive_button);
        positiveButton.setOnClickListener(this);
        messageView = (TextView) rootView.findViewById(R.id.message);
        buttonsDividerLine = rootView.findViewById(R.id.buttons_divider_line);
        titleLine = (LineView) rootView.findViewById(R.id.lv_title_line);
        buttonsLine = (LineView) rootView.findViewById(R.id.lv_buttons);
    }


    /**
     * The only setter that also updates a view that already exists.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(this.title);
        }
    }

    public void setNegativeButton(CharSequence negativeButton, View.OnClickListener listener) {
        this.negativeText = negativeButton;
        this.negativeListener = listener;
    }

    /**
     * Only a positive listener of the nested OnClickListener type is given this fragment.
     * onClick(View) on that type reads fragment, so such a listener must be passed here.
     */
    public void setPositiveButton(CharSequence positiveButton, View.OnClickListener listener) {
        this.positiveText = positiveButton;
        this.positiveListener = listener;
        if (listener instanceof OnClickListener) {
            ((OnClickListener) listener).fragment = this;
        }
    }

    /**
     * A positive-button listener that is told the dialog rather than the view: override the form
     * the caller needs (the dialog with the button, DialogInterface.BUTTON_POSITIVE, or the
     * fragment).
     */
    public abstract static class OnClickListener implements View.OnClickListener {
        MLAlertDialogFragment fragment;

        public void onClick(android.content.DialogInterface dialog, int which) {
        }

        public void onClick(DialogFragment dialog) {
        }

        @Override
        public void onClick(View v) {
            // Both overloads run, in this order, so a subclass can override either one. For
            // example, a subclass that overrides only onClick(DialogFragment) gets the fragment,
            // and the empty first overload does nothing.
            onClick(fragment.getDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
            onClick(fragment);
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setCustomView(View customView) {
        this.customView = customView;
    }

    public void setNegativeTextColor(int color) {
        this.negativeTextColor = color;
    }

    public void setPositiveTextColor(int color) {
        this.positiveTextColor = color;
    }

    public void setDismissOnClick(boolean dismissOnClick) {
        this.dismissOnClick = dismissOnClick;
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons are ignored. The listener runs before dismiss, so it
        // still sees the dialog open.
        switch (v.getId()) {
            case R.id.negative_button:
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
                if (dismissOnClick) {
                    dismiss();
                }
                break;
            case R.id.positive_button:
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
                if (dismissOnClick) {
                    dismiss();
                }
                break;
        }
    }


    /**
     * Shows under the fixed tag "AlertDialog".
     */
    public void showDialog(FragmentManager supportFragmentManager) {
        show(supportFragmentManager, "AlertDialog");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // With no dialog, the fragment is being used as an embedded view. Turning showsDialog off
        // before super makes the base class skip its dialog setup.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    /**
     * Dismissing after state is saved would commit a fragment transaction that the manager
     * rejects. The flag turns such calls into no-ops until onResume.
     */
    @Override
    public void dismiss() {
        // Skip dismissing once the instance state has been saved.
        if (!stateSaved)
            super.dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // Allowing state loss lets the dialog be shown even after the host's state has been saved.
        ft.commitAllowingStateLoss();
    }


    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
        // Returns -1 instead of the commit's id.
        return -1;
    }
}
