/*
 * Assigns ItemMemberView's head image and name fields from the source view by resource id,
 * throwing if either child is absent or of the wrong class. Unbind nulls both fields and throws on
 * a second call, since it clears the stored target first.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class ItemMemberView_ViewBinding implements Unbinder {
    private ItemMemberView target;

    @UiThread
    public ItemMemberView_ViewBinding(ItemMemberView target, View source) {
        this.target = target;

        target.mImgHead = Utils.findRequiredViewAsType(source, R.id.m_img_head, "field 'mImgHead'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.m_text_name, "field 'mTextName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ItemMemberView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgHead = null;
        target.mTextName = null;
    }
}
