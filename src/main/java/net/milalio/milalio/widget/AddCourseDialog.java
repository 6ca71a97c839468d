/*
 * Dialog with title, price and balance texts, a checkbox, a prompt link and up to two buttons.
 * Callers store texts and listeners through the setters; onCreateView inflates the layout once,
 * caches it in rootView and applies the stored values each time the view is created. Every click
 * on the prompt or a button hands its listener this dialog and the current checkbox state, while a
 * button without a listener just dismisses the dialog.
 */
package net.milalio.milalio.widget;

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

public class AddCourseDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout contentLayout;
    private TextView titleView;
    private TextView priceView;
    private TextView balanceView;
    private TextView promptView;
    private TextView leftButton;
    private TextView rightButton;
    private LineView buttonsView;
    private View dividerView;
    private CharSequence title;
    private CharSequence price;
    private CharSequence balance;
    private CharSequence promptText;
    private CharSequence leftText;
    private CharSequence rightText;
    private ButtonClickListener promptListener;
    private ButtonClickListener leftListener;
    private ButtonClickListener rightListener;
    private View customView;
    private ViewGroup.LayoutParams customLayoutParams;
    /**
     * -1 means keep the layout's own text color; updateViews applies a color only when it holds
     * another value.
     */
    private int leftTextColor = -1;
    private int rightTextColor = -1;
    /**
     * Starts true and is then updated by the checkbox's change listener; its value is passed to
     * every button callback.
     */
    private boolean checked = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.default_dialog_style);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per dialog instance and reused when the view is recreated, so
        // initViews and its listener wiring run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.widget_add_course_alert_dialog, null);
            initViews();
        }
        //update UI
        updateViews();
        // A reused rootView can still be attached to the previous container; detaching it first
        // avoids the IllegalStateException a ViewGroup throws when given a child that already has
        // a parent.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void showDialog(FragmentActivity activity) {
        // Shows under the fixed tag "dialog" only when the dialog is not already visible.
        if (!isVisible()) {
            show(activity.getSupportFragmentManager(), "dialog");
        }
    }

    private void initViews() {
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.content);
        titleView = (TextView) rootView.findViewById(R.id.tv_course_title);
        priceView = (TextView) rootView.findViewById(R.id.tv_course_price);
        balanceView = (TextView) rootView.findViewById(R.id.tv_balance);
        // The checkbox is kept local; its state reaches the rest of the class only through the
        // listener writing checked.
        CheckBox checkBox = (CheckBox) rootView.findViewById(R.id.cb_status);
        promptView = (TextView) rootView.findViewById(R.id.tv_prompt);
        buttonsView = (LineView) rootView.findViewById(R.id.lv_buttons);
        leftButton = (TextView) rootView.findViewById(R.id.tv_dialog_left);
        dividerView = rootView.findViewById(R.id.view_txt_divider);
        rightButton = (TextView) rootView.findViewById(R.id.tv_dialog_right);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checked = isChecked;
            }
        });
        promptView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    private void updateViews() {
        //进行显示内容与样式的设置
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        if (TextUtils.isEmpty(price)) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(price);
        }
        if (TextUtils.isEmpty(balance)) {
            balanceView.setVisibility(View.GONE);
        } else {
            balanceView.setVisibility(View.VISIBLE);
            balanceView.setText(balance);
        }
        if (customView != null) {
            if (customLayoutParams == null) {
                // Without layout params, the RelativeLayout's default params are used for the
                // custom view.
                contentLayout.addView(customView);
            } else {
                contentLayout.addView(customView, customLayoutParams);
            }
        }
        if (TextUtils.isEmpty(promptText)) {
            promptView.setVisibility(View.GONE);
        } else {
            promptView.setText(promptText);
            promptView.setVisibility(View.VISIBLE);
        }

        // An empty text on either button also hides the divider, so the divider keeps its layout
        // visibility only when both texts are non-empty.
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            if (leftTextColor != -1) {
                leftButton.setTextColor(leftTextColor);
            }
        }
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            if (rightTextColor != -1) {
                rightButton.setTextColor(rightTextColor);
            }
        }

        // The whole button row is hidden only when both buttons are gone.
        if (leftButton.getVisibility() == View.GONE &&
                rightButton.getVisibility() == View.GONE) {
            buttonsView.setVisibility(View.GONE);
        }
    }

    /** 设置左按钮 */
    public void setNegativeButton(CharSequence text, final ButtonClickListener clickListener) {
        // The values are only stored here; they reach the views in updateViews, which runs from
        // onCreateView.
        this.leftText = text;
        this.leftListener = clickListener;
    }

    /** 设置右按钮 */
    public void setPositiveButton(CharSequence text, final ButtonClickListener clickListener) {
        this.rightText = text;
        this.rightListener = clickListener;
    }

    /** 设置提示按钮 */
    public void setProtocolButton(CharSequence text, final ButtonClickListener clickListener) {
        this.promptText = text;
        this.promptListener = clickListener;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
    }

    public void setPriceText(CharSequence price) {
        this.price = price;
    }

    public void setBalanceText(CharSequence balance) {
        this.balance = balance;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_prompt:
                if (promptListener != null) {
                    // The prompt has no fallback: without a listener, tapping it does nothing and
                    // the dialog stays open.
                    promptListener.onClick(v, this, checked);
                }
                break;
            case R.id.tv_dialog_left:
                if (leftListener != null) {
                    leftListener.onClick(v, this, checked);
                } else {
                    // With no listener, the button simply closes the dialog.
                    dismiss();
                }
                break;
            case R.id.tv_dialog_right:
                if (rightListener != null) {
                    rightListener.onClick(v, this, checked);
                } else {
                    dismiss();
                }
                break;
        }
    }

    /**
     * Receives the clicked view, the dialog so the listener can dismiss it itself, and the
     * checkbox state at click time.
     */
    public interface ButtonClickListener {
        void onClick(View v, AddCourseDialog dlg, boolean checked);
    }
}
