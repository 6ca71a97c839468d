/*
 * Shows a confirmation dialog with an optional message, a clickable prompt line, a checkbox and up
 * to two buttons. Callers store text and listeners through the setters and then show it.
 * onCreateView inflates the layout once, initViews wires the clicks, and updateViews copies the
 * stored text into the views each time the view is created. The checkbox state is kept in
 * statusChecked, starting at true, and every listener call passes it along with the dialog, so the
 * listener decides whether to dismiss.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.milalio.milalio.R;

public class AddCourseAlertDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;

    /**
     * Null listeners are allowed. A button without a listener just dismisses the dialog, and a
     * prompt without one does nothing.
     */
    private ButtonClickListener positiveListener, promptListener;
    private ButtonClickListener negativeListener;

    /**
     * Starts true, so listeners get true if the user never touches the box. It changes only
     * through checked-change events and is never read back from the checkbox.
     */
    boolean statusChecked = true;

    private RelativeLayout contentLayout;
    private TextView messageView, promptView;
    private TextView negativeButton, positiveButton;
    private View buttonsDividerLine;
    private LineView buttonsLayout;

    private CharSequence messageText, positiveText, negativeText, promptText;
    private View customView;
    private ViewGroup.LayoutParams customViewParams;
    /**
     * -1 marks the color as unset, and updateViews then keeps the layout's color.
     */
    private int positiveTextColor = -1;
    private int negativeTextColor = -1;

    public static AddCourseAlertDialog newInstance() {
        return new AddCourseAlertDialog();
    }

    /**
     * Looks the views up once per inflation. The checkbox is not kept in a field because only its
     * change listener needs it. The prompt and both buttons all route to this dialog's onClick.
     */
    private void initViews() {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        CheckBox cbStatus = (CheckBox) rootView.findViewById(R.id.cb_status);
        promptView = (TextView) rootView.findViewById(R.id.tv_prompt);
        negativeButton = (TextView) rootView.findViewById(R.id.negative_button);
        positiveButton = (TextView) rootView.findViewById(R.id.positive_button);
        buttonsDividerLine = rootView.findViewById(R.id.buttons_divider_line);
        buttonsLayout = (LineView) rootView.findViewById(R.id.lv_buttons);

        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        cbStatus.setOnCheckedChangeListener(new RightButtonClickListener());
        promptView.setOnClickListener(this);
    }

    /**
     * Runs only from onCreateView, so setter calls made after the view exists show up only the
     * next time the view is created.
     */
    private void updateViews() {
        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(messageText);
        }

        // A view can have only one parent, so the custom view is detached from any earlier parent
        // before it is added to contentLayout. Without stored params it gets contentLayout's
        // defaults.
        if (customView != null) {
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

        if (TextUtils.isEmpty(promptText)) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setText(promptText);
            promptView.setVisibility(View.VISIBLE);
        }

        // Both are set visible first because rootView is reused and an earlier run may have hidden
        // them. The divider stays only when both buttons have text.
        buttonsLayout.setVisibility(View.VISIBLE);
        buttonsDividerLine.setVisibility(View.VISIBLE);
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

        // If neither button has text, for example because neither setter was called, the whole
        // button bar is hidden.
        if (positiveButton.getVisibility() == View.GONE && negativeButton.getVisibility() == View.GONE)
            buttonsLayout.setVisibility(View.GONE);
    }

    /**
     * Resolves the string resource at once, so the context is used only during this call.
     */
    public void setPositiveButton(Context context, int textId, ButtonClickListener listener) {
        positiveText = context.getText(textId);
        positiveListener = listener;
    }

    /**
     * Adds the dialog under the tag "AlertDialog" through the activity's support fragment manager.
     */
    public void showDialog(FragmentActivity context) {
        show(context.getSupportFragmentManager(), "AlertDialog");
    }

    public void setMessage(CharSequence content) {
        messageText = content;
    }

    public void setPrompt(CharSequence msg, ButtonClickListener listener) {
        promptText = msg;
        promptListener = listener;
    }

    public void setNegativeButton(Context context, int textId, ButtonClickListener listener) {
        negativeText = context.getText(textId);
        negativeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Listeners get the dialog and the current checkbox state and must
        // call dismiss themselves if it should close.
        switch (v.getId()) {
            case R.id.tv_prompt:
                if (promptListener != null)
                    promptListener.onButtonClick(v, AddCourseAlertDialog.this, statusChecked);
                break;
            case R.id.positive_button:
                if (positiveListener != null)
                    positiveListener.onButtonClick(v, AddCourseAlertDialog.this, statusChecked);
                else
                    AddCourseAlertDialog.this.dismiss();
                break;
            case R.id.negative_button:
                if (negativeListener != null)
                    negativeListener.onButtonClick(v, AddCourseAlertDialog.this, statusChecked);
                else
                    AddCourseAlertDialog.this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * CheckBox被选定就为true，未选为false，默认为true
     */
    private class RightButtonClickListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            statusChecked = isChecked;
        }
    }

    /**
     * setStyle has to run before the dialog is created, which is why it is in onCreate. It gives
     * no title bar and the app's dialog style.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    /**
     * rootView is inflated and wired only once and is reused when the view is recreated. Before it
     * is returned it is detached from any old parent, since the framework attaches it to the new
     * dialog window.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_add_course_alert_dialog, null);
            initViews();
        }
        updateViews();
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    /**
     * Used for the prompt and both buttons. The boolean is the checkbox state at the moment of the
     * click.
     */
    public interface ButtonClickListener {
        /**
         *
         * @param view                DialogView
         * @param dialog              AddCourseAlertDialog
         * @param statusChecked       checkBox状态，是否被选定，默认为true
         */
        void onButtonClick(View view, AddCourseAlertDialog dialog, boolean statusChecked);
    }
}
