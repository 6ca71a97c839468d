/*
 * Binds the views of GroupQrcodeResultActivity's layout to its fields and wires up the
 * add-to-group button. inject looks up each id under the given root view, casts the view to the
 * field's type and stores it, then attaches a click listener that forwards to the activity. reset
 * clears every field that inject assigned, so the two calls form a pair around the views'
 * lifetime.
 */
package net.milalio.milalio.msg;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import net.milalio.milalio.R;
import net.milalio.milalio.msg.view.MsgGroupAvatarView;

public class GroupQrcodeResultActivity$$ViewInjector<T extends GroupQrcodeResultActivity> {

    /**
     * Each lookup goes through ButterKnife's required-view helper, which fails at once when an id
     * is missing from the layout. castView fails when the view is not of the field's type, and the
     * quoted string names the field in that error.
     */
    public void inject(final T target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.msg_group_head_icon, "field 'mMsgGroupAvatarView_msg_group_headIcon'");
        target.mMsgGroupAvatarView_msg_group_headIcon = Utils.castView(view, R.id.msg_group_head_icon, "field 'mMsgGroupAvatarView_msg_group_headIcon'", MsgGroupAvatarView.class);

        view = Utils.findRequiredView(source, R.id.tv_group_name, "field 'mTv_group_name'");
        target.mTv_group_name = Utils.castView(view, R.id.tv_group_name, "field 'mTv_group_name'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_template_count, "field 'mTv_templeate_count'");
        target.mTv_templeate_count = Utils.castView(view, R.id.tv_template_count, "field 'mTv_templeate_count'", TextView.class);

        view = Utils.findRequiredView(source, R.id.ll_notice, "field 'mLl_notice'");
        target.mLl_notice = Utils.castView(view, R.id.ll_notice, "field 'mLl_notice'", ViewGroup.class);

        view = Utils.findRequiredView(source, R.id.tv_notice, "field 'mTv_notice'");
        target.mTv_notice = Utils.castView(view, R.id.tv_notice, "field 'mTv_notice'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_add_confirm, "field 'mTv_add_confirm'");
        target.mTv_add_confirm = Utils.castView(view, R.id.tv_add_confirm, "field 'mTv_add_confirm'", TextView.class);

        view = Utils.findRequiredView(source, R.id.bt_add2group, "field 'mBt_add2group' and method 'onClickAdd2Group'");
        target.mBt_add2group = Utils.castView(view, R.id.bt_add2group, "field 'mBt_add2group'", Button.class);

        // The listener goes on the same view that was just cast to a Button. The debouncing base
        // class drops rapid repeat taps, which helps keep a burst of taps from starting several
        // join requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAdd2Group(v);
            }
        });
    }

    /**
     * Reset all injected fields in the given object to null.
     */
    public void reset(T target) {
        target.mMsgGroupAvatarView_msg_group_headIcon = null;
        target.mTv_group_name = null;
        target.mTv_templeate_count = null;
        target.mLl_notice = null;
        target.mTv_notice = null;
        target.mTv_add_confirm = null;
        target.mBt_add2group = null;
    }

}
