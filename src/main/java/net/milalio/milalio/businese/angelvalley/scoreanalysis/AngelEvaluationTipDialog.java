/*
 * Shows a centered, untitled tip dialog with an evaluation item's title and tip text, and either
 * of its two buttons closes it. newInstance puts the entity in the arguments bundle. onCreateView
 * inflates the layout and binds the views, and onViewCreated then reads the entity back and fills
 * the two text views. onStart sizes the window to four fifths of the screen width. Because the
 * instance is retained, onDestroyView clears the dismiss message before unbinding.
 */
package net.milalio.milalio.businese.angelvalley.scoreanalysis;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.angelvalley.AngelSubEvaluationItemEntity;

public class AngelEvaluationTipDialog extends DialogFragment {


    @BindView(R.id.m_tv_title)
    TextView mTvTitle;
    @BindView(R.id.m_tv_des)
    TextView mTvDes;
    Unbinder unbinder;

    private WindowManager.LayoutParams windowParams;
    private AngelSubEvaluationItemEntity entity;

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is drawn and the default dialog frame is not.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        windowParams = getDialog().getWindow().getAttributes();
        // The multiplication runs before the integer division, so a 1080-pixel-wide screen gives
        // 1080 * 4 / 5 = 864 pixels.
        windowParams.width = dm.widthPixels * 4 / 5;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 指定dialog的对齐方式.
        windowParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getDialog().getWindow().setAttributes(windowParams);

        // Touches outside the window do not cancel it, so the two bound buttons are how the user
        // closes it.
        getDialog().setCanceledOnTouchOutside(false);
    }

    public static AngelEvaluationTipDialog newInstance(AngelSubEvaluationItemEntity entity) {
        AngelEvaluationTipDialog dialog = new AngelEvaluationTipDialog();
        Bundle bundle = new Bundle();
        // The key must match the one read in onViewCreated, or the entity comes back null and the
        // text views stay unset.
        bundle.putParcelable("BUNDLE_DATA", entity);
        dialog.setArguments(bundle);
        return dialog;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance survives configuration changes, which is why onDestroyView has to
        // handle the dismiss message.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_angel_evaluation_tip, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        entity = getArguments().getParcelable("BUNDLE_DATA");
        if (entity != null) {
            // TextUtils.isEmpty is true for both null and "", so a missing title or tip shows as
            // empty text instead of reaching setText as null.
            mTvTitle.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
            mTvDes.setText(TextUtils.isEmpty(entity.getTips()) ? "" : entity.getTips());
        }
    }

    @Override
    public void onDestroyView() {
        // With a retained instance, the dialog's view is torn down on rotation. Clearing its
        // dismiss message stops that teardown from dismissing the fragment itself.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
        // unbinder is set in onCreateView, so this assumes the view was created. Its unbind throws
        // if it is called a second time.
        unbinder.unbind();
    }

    @OnClick(R.id.angle_dialog_cancle)
    public void onViewClicked() {
        this.dismiss();
    }

    @OnClick(R.id.m_bt_get_it)
    public void onViewKnowClicked() {
        this.dismiss();
    }
}
