/*
 * Butter Knife binding for HeadLineReportActivity: the constructor finds the check-box container
 * and text field in the source view and stores them in the activity's fields, and unbind clears
 * them.
 */
package net.milalio.milalio.businese.home.toutiao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class HeadLineReportActivity_ViewBinding implements Unbinder {
    private HeadLineReportActivity target;

    @UiThread
    public HeadLineReportActivity_ViewBinding(HeadLineReportActivity target, View source) {
        this.target = target;

        // Throws if a view is missing or has the wrong type, naming the field in the message.
        target.mLlCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'mLlCheck'", LinearLayout.class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeadLineReportActivity target = this.target;
        // A second unbind throws, since target is nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlCheck = null;
        target.mEtContent = null;
    }
}
