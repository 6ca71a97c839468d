/*
 * Builds a dialog whose only content is a centred TextView with the entity's total count and
 * percentage, and wraps it so callers can show and dismiss it. Instances come only from create,
 * because the constructor is private.
 */
package net.milalio.milalio.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import net.milalio.milalio.entity.ContributionEntity;

/**
 * A popup with the user's contribution to a section: the count and the share in percent.
 */
public class ContributionPopup {

    private final Dialog dialog;

    private ContributionPopup(Dialog dialog) {
        this.dialog = dialog;
    }

    public static ContributionPopup create(Context context, ContributionEntity entity) {
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        TextView text = new TextView(context);
        // 20dp is converted to pixels for this screen's density and used on all four sides.
        int padding = DensityUtils.dpToPx(20);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        // A count of 12 and a percent of 30 read "12", then "30%" on the next line.
        text.setText(entity.getTotalCount() + "\n" + entity.getPercent() + "%");
        dialog.setContentView(text);
        return new ContributionPopup(dialog);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        // Calling dismiss twice, or before show, does nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
