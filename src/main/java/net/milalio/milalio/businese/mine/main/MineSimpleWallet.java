/*
 * Shows the wallet balance and opens the wallet when tapped. setData divides entity.getWallet() by
 * 100 and formats the result with the pattern "#.##", which keeps at most two decimals and drops
 * trailing zeros. So 12345 shows "¥ 123.45" and 1200 shows "¥ 12". setData also sets the click
 * listener, which opens the wallet through PayUtil and records the "wallet" from-tag.
 */
package net.milalio.milalio.businese.mine.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import java.text.DecimalFormat;

import net.milalio.milalio.R;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.utils.PayUtil;
import net.milalio.milalio.utils.TrackUtils;
import net.milalio.milalio.widget.DINCondTextView;

public class MineSimpleWallet extends RelativeLayout {
    private View walletView;
    private DINCondTextView balanceText;

    public MineSimpleWallet(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        walletView = LayoutInflater.from(context).inflate(R.layout.layout_mine_simple_wallet, this);
        balanceText = (DINCondTextView) walletView.findViewById(R.id.tv_mime_main_fonds);
    }

    @SuppressLint("SetTextI18n")
    public void setData(UserDetailEntity entity) {
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        // Dividing by 100.0 rather than 100 keeps the remainder: 1205 becomes 12.05, not 12.
        Double balance = entity.getWallet() / 100.0;
        balanceText.setText("¥ " + decimalFormat.format(balance));

        walletView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PayUtil.openWallet(getContext());
                TrackManager.getInstance().setFrom2(TrackUtils.buildFrom("wallet"));
            }
        });
    }
}
