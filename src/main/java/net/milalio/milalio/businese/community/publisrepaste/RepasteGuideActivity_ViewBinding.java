/*
 * Looks up the guide image by id in source and stores it in RepasteGuideActivity's field. unbind
 * clears that field and throws IllegalStateException if the binding was already cleared.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class RepasteGuideActivity_ViewBinding implements Unbinder {
    private RepasteGuideActivity target;

    @UiThread
    public RepasteGuideActivity_ViewBinding(RepasteGuideActivity target, View source) {
        this.target = target;

        target.mRepasteGuideImg = Utils.findRequiredViewAsType(source, R.id.m_repaste_guide_img, "field 'mRepasteGuideImg'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RepasteGuideActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRepasteGuideImg = null;
    }
}
