/*
 * Finds the RecyclerView with id rv in the given root view, stores it in DiseasesActivity.mRv, and
 * clears that field again on unbind. findRequiredViewAsType throws when the view is missing or has
 * another type.
 */
package net.milalio.milalio.businese.home.caselib;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class DiseasesActivity_ViewBinding implements Unbinder {
    private DiseasesActivity target;

    @UiThread
    public DiseasesActivity_ViewBinding(DiseasesActivity target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiseasesActivity target = this.target;
        // unbind may run only once: the first call sets target to null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
    }
}
