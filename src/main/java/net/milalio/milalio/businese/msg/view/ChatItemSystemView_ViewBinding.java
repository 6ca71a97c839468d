/*
 * Binds and clears the title, cover, summary and label views of ChatItemSystemView by resource id.
 * Each lookup in the constructor is required and cast to the field's type; unbind nulls all four
 * fields and the stored target, and a second unbind throws IllegalStateException.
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

public class ChatItemSystemView_ViewBinding implements Unbinder {
    private ChatItemSystemView target;

    @UiThread
    public ChatItemSystemView_ViewBinding(ChatItemSystemView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_conver, "field 'ivCover'", ImageView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatItemSystemView target = this.target;
        // A null target means unbind already ran, so this check stops the fields being cleared
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.ivCover = null;
        target.tvContent = null;
        target.tvLabel = null;
    }
}
