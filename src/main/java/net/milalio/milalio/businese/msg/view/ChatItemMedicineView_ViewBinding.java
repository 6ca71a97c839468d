/*
 * Binds and clears the drug container and the two prescription text views of ChatItemMedicineView.
 * The constructor resolves each required id in source and casts it to the field type; unbind nulls
 * the fields and the stored target, and calling it twice throws IllegalStateException.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class ChatItemMedicineView_ViewBinding implements Unbinder {
    private ChatItemMedicineView target;

    @UiThread
    public ChatItemMedicineView_ViewBinding(ChatItemMedicineView target, View source) {
        this.target = target;
        target.mLlMedcineContent = Utils.findRequiredViewAsType(source, R.id.ll_medicine_content, "field 'mLlMedcineContent'", LinearLayout.class);
        target.tvPreNo = Utils.findRequiredViewAsType(source, R.id.tv_pre_no, "field 'tvPreNo'", TextView.class);
        target.tvPreType = Utils.findRequiredViewAsType(source, R.id.tv_pre_type, "field 'tvPreType'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatItemMedicineView target = this.target;
        // The stored target doubles as the bound flag, which is why it is read into a local before
        // being cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlMedcineContent = null;
        target.tvPreNo = null;
        target.tvPreType = null;
    }
}
