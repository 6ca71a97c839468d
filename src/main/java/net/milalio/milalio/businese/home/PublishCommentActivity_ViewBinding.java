/*
 * Connects the comment page's views and click handlers to the inflated layout and undoes this on
 * unbind. The constructor fills the five view fields, with ButterKnife's Utils throwing if an id
 * is missing. It wires the repost toggle, the transparent backdrop and the send button to
 * onClickTS, onClickEmpty and onClickSendButton through DebouncingOnClickListener. Each clicked
 * view is kept in a field, so unbind can remove its listener after nulling the target's fields.
 */
package net.milalio.milalio.businese.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class PublishCommentActivity_ViewBinding implements Unbinder {

    private PublishCommentActivity target;
    /**
     * Held only so unbind can detach the listeners set in the constructor.
     */
    private View tsView;
    private View emptyView;
    private View sendView;

    @UiThread
    public PublishCommentActivity_ViewBinding(final PublishCommentActivity target, View source) {
        this.target = target;

        target.mLl_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLl_content'", LinearLayout.
                class);
        target.mRv_head_icons = Utils.findRequiredViewAsType(source, R.id.rv_head_icons, "field 'mRv_head_icons'",
                RecyclerView.class);
        target.mEt_comment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mEt_comment'", EditText.
                class);
        // iv_ts is both a field and a click source, so it is found once and then cast for the
        // field.
        View tsButton = Utils.findRequiredView(source, R.id.iv_ts, "field 'mIv_TS' and method 'onClickTS'");
        target.mIv_TS = Utils.castView(tsButton, R.id.iv_ts, "field 'mIv_TS'", ImageView.class);
        tsView = tsButton;
        tsButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTS(p0);
            }
        });
        target.mTv_repost = Utils.findRequiredViewAsType(source, R.id.tv_repost_hint, "field 'mTv_repost'",
                TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.fl_transparent, "method 'onClickEmpty'");
        emptyView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEmpty(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_send, "method 'onClickSendButton'");
        sendView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendButton(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishCommentActivity target = this.target;
        // A second unbind fails here, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLl_content = null;
        target.mRv_head_icons = null;
        target.mEt_comment = null;
        target.mIv_TS = null;
        target.mTv_repost = null;

        // Removing each listener drops its reference to the activity.
        tsView.setOnClickListener(null);
        tsView = null;

        emptyView.setOnClickListener(null);
        emptyView = null;

        sendView.setOnClickListener(null);
        sendView = null;
    }
}
