/*
 * Connects the comment activity to its layout. It looks up three required views and stores them in
 * the activity's fields, then attaches click listeners that forward taps on the transparent area
 * and the send button to onClickEmpty and onClickSendButton. unbind undoes all of this once.
 */
package net.milalio.milalio.businese.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class PublishCommentH5Activity_ViewBinding implements Unbinder {
    private PublishCommentH5Activity target;

    private View emptyAreaView;
    private View sendButtonView;

    @UiThread
    public PublishCommentH5Activity_ViewBinding(final PublishCommentH5Activity target, View source) {
        this.target = target;

        // The quoted text names the field for the exception thrown when the id is missing or has
        // another type, so a layout without the view fails at bind time.
        target.mLl_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLl_content'", LinearLayout.class);
        target.mRv_head_icons = Utils.findRequiredViewAsType(source, R.id.rv_head_icons, "field 'mRv_head_icons'", RecyclerView.class);
        target.mEt_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEt_comment'", EditText.class);
        emptyAreaView = Utils.findRequiredView(source, R.id.fl_transparent, "method 'onClickEmpty'");
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession before
        // forwarding to the activity.
        emptyAreaView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickEmpty(v);
            }
        });
        sendButtonView = Utils.findRequiredView(source, R.id.send_button, "method 'onClickSendButton'");
        sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSendButton(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishCommentH5Activity target = this.target;
        // The target is cleared first, so a second unbind throws instead of clearing the views
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLl_content = null;
        target.mRv_head_icons = null;
        target.mEt_comment = null;

        // Listeners are removed so the views no longer hold a reference to the activity through
        // the click handlers.
        emptyAreaView.setOnClickListener(null);
        emptyAreaView = null;
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
