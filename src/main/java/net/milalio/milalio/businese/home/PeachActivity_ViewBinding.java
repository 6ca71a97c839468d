/*
 * Binds the report page's reason-box container and text field from the inflated view and clears
 * them on unbind. ButterKnife's findRequiredViewAsType throws if either id is missing or has
 * another type.
 */
package net.milalio.milalio.businese.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class PeachActivity_ViewBinding implements Unbinder {

    private PeachActivity target;

    @UiThread
    public PeachActivity_ViewBinding(PeachActivity target, View source) {
        this.target = target;

        target.mLlCheck = Utils.findRequiredViewAsType(source, R.id.ll_check, "field 'mLlCheck'", LinearLayout.
                class);
        target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.
                class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PeachActivity target = this.target;
        if (target == null) {
            // A second unbind fails here, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLlCheck = null;
        target.mEtContent = null;
    }
}
