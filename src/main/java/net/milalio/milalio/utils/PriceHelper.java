package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import net.milalio.milalio.entity.HelpEntity;

/**
 * Shows the fee of a help (visit) request.
 */
public class PriceHelper {

    /**
     * The fee text, or nothing when no fee is set.
     */
    public static void showPrice(Context context, HelpEntity entity, TextView textView) {
        String cost = entity == null ? null : entity.getCost();
        textView.setText(TextUtils.isEmpty(cost) ? "" : "¥" + cost);
    }
}
