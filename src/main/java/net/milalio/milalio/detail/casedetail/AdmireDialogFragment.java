/*
 * Dialog for sending a reward for a target id, prefilled with a random amount with two decimals.
 * The user can edit the amount and toggle an anonymous flag (0 or 1). Confirming passes the id,
 * flag and raw amount text to WalletNavigator.startAdmire only when the host is
 * CaseDetailActivity, and either way the dialog closes. onStart sizes the window from the screen
 * width, and the instance is retained across configuration changes.
 */
package net.milalio.milalio.detail.casedetail;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.utils.WalletNavigator;

public class AdmireDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageView cancelImage;
    TextView addImage;
    EditText priceEdit;
    private TextView anonyText;
    TextView tipText;

    /**
     * 0 or 1, flipped by each tap on anonyText and passed unchanged to startAdmire.
     */
    private int isAnonymous;
    private int targetId;

    /**
     * 获取随机小数，结果为 0.00 时重新生成
     */
    private String generateRandomPrice() {
        // nextFloat is in [0, 1), so f is in [0, 10). Pattern "0.0" with US symbols gives one
        // decimal and a dot separator, and the appended "0" makes two. For example 3.47 becomes
        // "3.5" and then "3.50", and 9.97 becomes "10.00". Anything below 0.05 gives "0.00", which
        // triggers another draw.
        float f = new Random().nextFloat() * 10;
        String pattern = "0.0";
        DecimalFormat decimalFormat = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
        String fs = decimalFormat.format(f);
        fs = fs + "0";
        if ("0.00".equals(fs)) fs = generateRandomPrice();
        return fs;
    }

    public static AdmireDialogFragment newInstance(int id) {
        AdmireDialogFragment frag = new AdmireDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", id);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admire_cancel_img:
                dismiss();
                break;
            case R.id.admire_add_img:
                // Any other host gets no reward call, but the dialog still closes below.
                if (getContext() instanceof CaseDetailActivity) {
                    WalletNavigator.startAdmire(targetId, isAnonymous, priceEdit.getText().toString(), (CaseDetailActivity) getContext());
                }
                dismiss();
                break;
            case R.id.admire_anony_text:
                if (isAnonymous == 0) {
                    isAnonymous = 1;
                    anonyText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vote_item_checked), null, null, null);
                } else {
                    isAnonymous = 0;
                    anonyText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.vote_item_normal), null, null, null);
                }
                break;
        }
    }

    /**
     * Cuts everything after the second digit past the first dot. "12.345" has its dot at 2, and
     * length 6 > 5 gives "12.34" with the cursor moved to the end. Text with two or fewer
     * decimals, or with no dot, is left alone.
     */
    final void limitDecimals(String decimals, EditText editText) {
        if (decimals.contains(".")) {
            int dotIndex = decimals.indexOf(".");
            if (decimals.length() > dotIndex + 3) {
                decimals = decimals.substring(0, dotIndex + 3);
                editText.setText(decimals);
                editText.setSelection(decimals.length());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment, with targetId and isAnonymous, across configuration changes.
        setRetainInstance(true);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Dialog_NoActionBar);
        Bundle bundle = getArguments();
        targetId = bundle.getInt("BUNDLE_ID");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_admire_dialog, container);
        //初始化视图
        cancelImage = (ImageView) view.findViewById(R.id.admire_cancel_img);
        addImage = (TextView) view.findViewById(R.id.admire_add_img);
        priceEdit = (EditText) view.findViewById(R.id.admire_edit_price);
        anonyText = (TextView) view.findViewById(R.id.admire_anony_text);
        tipText = (TextView) view.findViewById(R.id.admire_tip_text);

        cancelImage.setOnClickListener(this);
        addImage.setOnClickListener(this);
        anonyText.setOnClickListener(this);

        // The amount is filled in before the text listener is attached, so the prefill does not
        // reach UpdateListener.
        priceEdit.setText(generateRandomPrice());
        String text = priceEdit.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            priceEdit.setSelection(text.length());
        }
        priceEdit.addTextChangedListener(new UpdateListener(this));
        return view;
    }

    @Override
    public void onDestroyView() {
        // 保留实例时清除关闭消息
        if (getDialog() != null && getRetainInstance()) {
            // Tearing down the view on a configuration change would otherwise deliver the dismiss
            // message and close the retained dialog.
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Both sizes come from the screen width. On a 1080 px wide screen the window is 864 × 648.
        params.width = dm.widthPixels * 4 / 5;
        params.height = dm.widthPixels * 3 / 5;
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Square add button whose side is 10/37 of the window height, so 648 gives 6480 / 37 = 175
        // px in integer math.
        layoutParams.height = layoutParams.width = (10 * params.height / 37);
        addImage.setLayoutParams(layoutParams);
    }
}
