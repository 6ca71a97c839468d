/*
 * Binds and clears the refresh view field of MyMedicalRecordsActivity: the constructor looks up
 * the view in source and stores it on the target, and unbind nulls it.
 */
package net.milalio.milalio.businese.mine.medicalrecord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.view.PullRefreshRecyclerView2;

public class MyMedicalRecordsActivity_ViewBinding implements Unbinder {
    private MyMedicalRecordsActivity target;

    @UiThread
    public MyMedicalRecordsActivity_ViewBinding(MyMedicalRecordsActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or it is not a PullRefreshRecyclerView2.
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullRefreshRecyclerView2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyMedicalRecordsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshView = null;
    }
}
