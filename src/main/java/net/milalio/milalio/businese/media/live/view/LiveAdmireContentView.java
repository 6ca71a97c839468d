/*
 * Shows six tip tiles and a checkbox. Tapping a tile closes the "admire" bottom dialog and sends a
 * gift of that tile's fixed amount through PayUtil. The host must call setBaseActivity, and
 * normally setDataId and setType, before any tap, because pay reads all three. initView sets each
 * tile's width once, to a third of the screen width minus 53dp.
 */
package net.milalio.milalio.businese.media.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.media.live.WatcherDetailActivity;
import net.milalio.milalio.common.BaseActivity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.PayUtil;
import net.milalio.milalio.utils.ScreenUtils;
import net.milalio.milalio.widget.BottomDialogFragment;

public class LiveAdmireContentView extends FrameLayout {

    @BindView(R.id.ll_1)
    LinearLayout tv2;
    @BindView(R.id.ll_2)
    LinearLayout tv6;
    @BindView(R.id.ll_3)
    LinearLayout tv12;
    @BindView(R.id.ll_4)
    LinearLayout tv24;
    @BindView(R.id.ll_5)
    LinearLayout tv48;
    @BindView(R.id.ll_6)
    LinearLayout tv96;
    @BindView(R.id.check_text)
    CheckBox checkText;
    /**
     * Passed to sendGift together with type; stays 0 until setDataId is called.
     */
    private int dataId;
    private BaseActivity baseActivity;
    private int type;

    public LiveAdmireContentView(Context context) {
        super(context);
        initView();
    }

    public LiveAdmireContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LiveAdmireContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_admire_content, this);
        ButterKnife.bind(this);

        // The same listener is attached to all six tiles, and each tile is sized in the same pass.
        LinearLayout[] mTvArr = {tv2, tv6, tv12, tv24, tv48, tv96};
        for (int ii = 0; ii < mTvArr.length; ii++) {
            mTvArr[ii].setOnClickListener(clickListener);
            ViewGroup.LayoutParams params = mTvArr[ii].getLayoutParams();
            // Worked example: on a 1080 px wide screen where dpToPx(53.0) gives 159, each tile
            // gets (1080 - 159) / 3 = 307 px, with the remainder dropped by integer division.
            params.width = (ScreenUtils.getScreenWidth() - DensityUtils.dpToPx(53.0)) / 3;
            mTvArr[ii].setLayoutParams(params);
        }
    }

    /**
     * Maps each tile id to a fixed amount: ll_1 through ll_6 give 1, 3, 6, 12, 25 and 50. Taps
     * from any other view do nothing.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_1:
                    String str_1 = String.valueOf(1);
                    pay(str_1);
                    break;
                case R.id.ll_2:
                    String str_2 = String.valueOf(3);
                    pay(str_2);
                    break;
                case R.id.ll_3:
                    String str_3 = String.valueOf(6);
                    pay(str_3);
                    break;
                case R.id.ll_4:
                    String str_4 = String.valueOf(12);
                    pay(str_4);
                    break;
                case R.id.ll_5:
                    String str_5 = String.valueOf(25);
                    pay(str_5);
                    break;
                case R.id.ll_6:
                    String str_6 = String.valueOf(50);
                    pay(str_6);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * baseActivity must be non-null by the time this runs, or the fragment lookup throws.
     */
    private void pay(String amount) {
        // The checkbox state goes to a WatcherDetailActivity host before paying, and is also
        // passed to sendGift.
        if (baseActivity instanceof WatcherDetailActivity) {
            ((WatcherDetailActivity) baseActivity).setMuted(checkText.isChecked());
        }
        BottomDialogFragment dialog = (BottomDialogFragment) baseActivity.getSupportFragmentManager().
                findFragmentByTag("admire");
        // If no fragment is tagged "admire", payment still goes ahead.
        if (dialog != null)
            dialog.dismiss();
        // The amount is passed through a double to get a decimal form: "25" becomes 25.0 and then
        // "25.0".
        String mPrice = String.valueOf(Double.parseDouble(amount));
        PayUtil.sendGift(type, dataId, mPrice, checkText.isChecked(), baseActivity);
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setBaseActivity(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
