/*
 * Binds RepasteActivity's views. The constructor finds each required view by id in source, stores
 * it in the activity's field, and sets click listeners on the tip and info text that forward to
 * onClick. unbind reverses this by clearing the fields and listeners, and it may be called only
 * once.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class RepasteActivity_ViewBinding implements Unbinder {
    private RepasteActivity target;

    /**
     * Kept so unbind can detach the click listeners set here.
     */
    private View viewRepasteTipText;
    private View viewRepasteInfoText;

    @UiThread
    public RepasteActivity_ViewBinding(final RepasteActivity target, View source) {
        this.target = target;

        View view;
        target.mRepasteEditContent = Utils.findRequiredViewAsType(source, R.id.repaste_edit_content, "field 'mRepasteEditContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.repaste_tip_text, "field 'mRepasteTipText' and method 'onClick'");
        target.mRepasteTipText = Utils.castView(view, R.id.repaste_tip_text, "field 'mRepasteTipText'", TextView.class);
        viewRepasteTipText = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.repaste_info_text, "field 'mRepasteGetInfoText' and method 'onClick'");
        target.mRepasteGetInfoText = Utils.castView(view, R.id.repaste_info_text, "field 'mRepasteGetInfoText'", TextView.class);
        viewRepasteInfoText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RepasteActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRepasteEditContent = null;
        target.mRepasteTipText = null;
        target.mRepasteGetInfoText = null;

        viewRepasteTipText.setOnClickListener(null);
        viewRepasteTipText = null;
        viewRepasteInfoText.setOnClickListener(null);
        viewRepasteInfoText = null;
    }
}
