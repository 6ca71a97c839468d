/*
 * Binds and clears the three annotated views of ChatItemInquiryDesView by resource id. The
 * constructor looks each view up in source, casts it to its field type and stores the target;
 * unbind nulls the fields and the stored target, so a second unbind throws IllegalStateException.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class ChatItemInquiryDesView_ViewBinding implements Unbinder {
    private ChatItemInquiryDesView target;

    @UiThread
    public ChatItemInquiryDesView_ViewBinding(ChatItemInquiryDesView target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails here rather than
        // later at bind time.
        target.tvInquryDes = Utils.findRequiredViewAsType(source, R.id.tv_inqury_des, "field 'tvInquryDes'", TextView.class);
        target.tvSexAge = Utils.findRequiredViewAsType(source, R.id.tv_sex_age, "field 'tvSexAge'", TextView.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.pic_recyclerView, "field 'mRecycleView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatItemInquiryDesView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInquryDes = null;
        target.tvSexAge = null;
        target.mRecycleView = null;

    }
}
