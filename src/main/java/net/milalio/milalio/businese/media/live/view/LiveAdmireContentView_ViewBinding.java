/*
 * Looks up the seven views LiveAdmireContentView needs by id, assigns them to its fields, and
 * clears them again on unbind. ButterKnife.bind(this) in initView runs this constructor, so the
 * fields can be used right after that call. No click listeners are attached here, because the view
 * wires its own tiles.
 */
package net.milalio.milalio.businese.media.live.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class LiveAdmireContentView_ViewBinding implements Unbinder {
    private LiveAdmireContentView target;

    @UiThread
    public LiveAdmireContentView_ViewBinding(LiveAdmireContentView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the inflated view_admire_content layout or
        // the view has the wrong type.
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.ll_1, "field 'tv2'", LinearLayout.class);
        target.tv6 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'tv6'", LinearLayout.class);
        target.tv12 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'tv12'", LinearLayout.class);
        target.tv24 = Utils.findRequiredViewAsType(source, R.id.ll_4, "field 'tv24'", LinearLayout.class);
        target.tv48 = Utils.findRequiredViewAsType(source, R.id.ll_5, "field 'tv48'", LinearLayout.class);
        target.tv96 = Utils.findRequiredViewAsType(source, R.id.ll_6, "field 'tv96'", LinearLayout.class);
        target.checkText = Utils.findRequiredViewAsType(source, R.id.check_text, "field 'checkText'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveAdmireContentView target = this.target;
        // A repeated unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv2 = null;
        target.tv6 = null;
        target.tv12 = null;
        target.tv24 = null;
        target.tv48 = null;
        target.tv96 = null;
        target.checkText = null;
    }
}
