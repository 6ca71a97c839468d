/*
 * Finds the search box, divider, hot label and result list of GroupSearchPageActivity and assigns
 * them to its fields. It fails with an error naming the field when a view is missing or of the
 * wrong type. No click listeners are registered here, because the activity wires its own input
 * listeners. unbind clears all four fields and throws if called twice.
 */
package net.milalio.milalio.businese.feed.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;
import net.milalio.milalio.widget.ClearableEditText;
import net.milalio.milalio.widget.RefreshView;

public class GroupSearchPageActivity_ViewBinding implements Unbinder {
    private GroupSearchPageActivity target;

    @UiThread
    public GroupSearchPageActivity_ViewBinding(GroupSearchPageActivity target, View source) {
        this.target = target;
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", ClearableEditText.class);
        // Assigned as a plain View without a cast, matching the activity's View-typed field.
        target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
        target.tv_hot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tv_hot'", TextView.class);
        target.rv_member = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rv_member'", RefreshView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupSearchPageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a repeated unbind fail the null check above.
        this.target = null;
        target.et_search = null;
        target.divider = null;
        target.tv_hot = null;
        target.rv_member = null;
    }
}
