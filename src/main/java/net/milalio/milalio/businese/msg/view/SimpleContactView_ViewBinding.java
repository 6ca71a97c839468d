/*
 * Looks up the row's five child views by id and assigns them to SimpleContactView's fields. unbind
 * clears those fields again.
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
import net.milalio.milalio.widget.LineView;

public class SimpleContactView_ViewBinding implements Unbinder {
    private SimpleContactView target;

    @UiThread
    public SimpleContactView_ViewBinding(SimpleContactView target, View source) {
        this.target = target;

        // Each lookup throws, quoting its field name, when the id is missing or the view has the
        // wrong type, so view_simple_contact must contain all five.
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.m_iv_avatar, "field 'mIvAvatar'", RichHeadImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.m_tv_name, "field 'mTvName'", TextView.class);
        target.mTvDes = Utils.findRequiredViewAsType(source, R.id.m_tv_des, "field 'mTvDes'", TextView.class);
        target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", LineView.class);
        target.mArrowLay = Utils.findRequiredViewAsType(source, R.id.iv_right_arrow, "field 'mArrowLay'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimpleContactView target = this.target;
        // A second unbind throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvDes = null;
        target.line = null;
        target.mArrowLay = null;
    }
}
