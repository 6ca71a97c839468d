/*
 * Shows a dialog with a swipe hint image and text, choosing the direction from the "type"
 * argument. onCreate selects a style without a title. onViewCreated reads the arguments, and
 * onStart, once the dialog window exists, makes its background transparent and allows dismissal by
 * back press or an outside touch.
 */
package net.milalio.milalio.businese.media.live.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;

public class LiveScorllTipsDialogFragment extends DialogFragment {
    @BindView(R.id.m_iv_img)
    ImageView mIvImg;
    @BindView(R.id.m_tv_tips)
    TextView mTvTips;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scroll_tips, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle. Type 1 selects the right-to-left image and text; any other
        // value, including 0 when the key is absent, selects left-to-right.
        int type = getArguments().getInt("type");
        mIvImg.setImageResource(type == 1 ? R.mipmap.scorll_right_to_left : R.mipmap.scroll_left_to_right);
        mTvTips.setText(getString(type == 1 ? R.string.scroll_right_to_left : R.string.scroll_left_to_right));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then; colour 0 is fully
        // transparent.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

}
