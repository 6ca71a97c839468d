/*
 * Binds RepasteInfoActivity's four views by id from source into its fields. It also sets debounced
 * click listeners on the modify and publish text, each forwarding to target.onClick. The two
 * clickable views are kept in fields so unbind can remove their listeners after clearing the
 * activity's fields. Calling unbind a second time throws IllegalStateException.
 */
package net.milalio.milalio.businese.community.publisrepaste;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class RepasteInfoActivity_ViewBinding implements Unbinder {
    private RepasteInfoActivity target;

    private View viewInfoModifyText;
    private View viewInfoPublishText;

    @UiThread
    public RepasteInfoActivity_ViewBinding(final RepasteInfoActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is missing from the layout or has the wrong type,
        // and the error names the field.
        target.mInfoContentEdit = Utils.findRequiredViewAsType(source, R.id.info_content_edit, "field 'mInfoContentEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.info_modify_text, "field 'mInfoModifyText' and method 'onClick'");
        target.mInfoModifyText = Utils.castView(view, R.id.info_modify_text, "field 'mInfoModifyText'", TextView.class);
        viewInfoModifyText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mInfoImg = Utils.findRequiredViewAsType(source, R.id.info_img, "field 'mInfoImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.info_publish_text, "field 'mInfoPublishText' and method 'onClick'");
        target.mInfoPublishText = Utils.castView(view, R.id.info_publish_text, "field 'mInfoPublishText'", TextView.class);
        viewInfoPublishText = view;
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
        RepasteInfoActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind stops here before any
        // field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mInfoContentEdit = null;
        target.mInfoModifyText = null;
        target.mInfoImg = null;
        target.mInfoPublishText = null;

        viewInfoModifyText.setOnClickListener(null);
        viewInfoModifyText = null;
        viewInfoPublishText.setOnClickListener(null);
        viewInfoPublishText = null;
    }
}
