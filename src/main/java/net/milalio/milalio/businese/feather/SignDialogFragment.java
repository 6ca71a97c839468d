/*
 * Shows the sign-in dialog for a FeatherEntity: a reminder switch, a week date line and the
 * consecutive sign-in count with a styled span. newInstance puts the entity in the arguments,
 * onCreate reads it back, onCreateView binds and fills the views, and onStart sizes and centers
 * the window. Tapping the switch sends the opposite remind value to the server and flips the local
 * flag. The close button dismisses the dialog and logs an event.
 */
package net.milalio.milalio.businese.feather;

import android.app.DialogFragment;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.feather.view.SignDateLineView;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.fentity.FeatherEntity;
import net.milalio.milalio.network.ResponseFunction;
import net.milalio.milalio.network.ServiceManager;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.utils.TrackUtils;

public class SignDialogFragment extends DialogFragment {

    @BindView(R.id.sign_push_switch)
    SwitchCompat mSignPushSwitch;
    @BindView(R.id.sign_dialog_cancle)
    ImageView mSignDialogCancle;
    @BindView(R.id.sign_data_line)
    SignDateLineView mSignDataLine;
    @BindView(R.id.sign_num_day)
    TextView mSignNumDay;

    /**
     * Read from the arguments in onCreate, so the fragment must be created through newInstance.
     */
    private FeatherEntity signEntity;

    public static SignDialogFragment newInstance(FeatherEntity data) {
        SignDialogFragment signFragment = new SignDialogFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("BUNDLE_DATA", data);
        signFragment.setArguments(bundle);
        return signFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The dialog takes four fifths of the screen width, for example 864 px on a 1080 px wide
        // display.
        lp.width = dm.widthPixels * 4 / 5;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps signEntity across configuration changes instead of
        // re-reading it.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
        signEntity = getArguments().getParcelable("BUNDLE_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_sign_dialog, container);
        ButterKnife.bind(this, rootView);
        // getIsRemind is read as a boolean here, while setIsRemind takes 1 or 0.
        mSignPushSwitch.setChecked(signEntity.getIsRemind());
        mSignDataLine.setData(signEntity.getWeek());
        ColorStateList colorStateList = ColorStateList.valueOf(0xffff0000);

        String str = getString(R.string.sign_left_num_str) + "\r" + signEntity.getContinuityLoginCount() + "\r"
                + getString(R.string.sign_right_num_str);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The span sets bold text at 96 pixels in opaque red; TextAppearanceSpan takes its size in
        // pixels.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, 96, colorStateList, null);
        spannableString.setSpan(textAppearanceSpan, 7, str.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mSignNumDay.setText(spannableString);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, clearing the dismiss message keeps the dialog from being
        // dismissed when its view is torn down during a configuration change.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @OnClick({R.id.sign_push_switch, R.id.sign_dialog_cancle})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sign_push_switch:
                // The server gets the opposite of the current flag before the flag is flipped
                // locally, and the toast and tracking event then read the new value. For example,
                // with reminders on, 0 is sent, the flag becomes 0, and the close message and
                // remind-close event follow. The local flag changes without waiting for the reply.
                updateRemindSetting(signEntity.getIsRemind() ? 0 : 1);
                signEntity.setIsRemind(!signEntity.getIsRemind() ? 1 : 0);
                ToastUtils.show(getActivity(), signEntity.getIsRemind() ? R.string.sign_push_open : R.string.sign_push_close);
                TrackManager.getInstance().onEvent(signEntity.getIsRemind() ? TrackUtils.buildEventName("remind-open") : TrackUtils.buildEventName("remind-close"));
                break;
            case R.id.sign_dialog_cancle:
                dismiss();
                TrackManager.getInstance().onEvent("sign-in");
                break;
        }
    }

    private void updateRemindSetting(int val) {
        // Runs the request on the io scheduler and observes it on the main thread; the result is
        // not used.
        ServiceManager.getIntegralService().sendRemindSetting(val)
                .map(new ResponseFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed request is ignored; the local flag keeps its new value.
                    }
                });
    }
}
