package net.milalio.milalio.msg;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import net.milalio.milalio.R;

public class GroupQrcodeResultActivity$$ViewInjector<T extends GroupQrcodeResultActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.a(source, R.id.msg_group_head_icon, "field 'mMsgGroupAvatarView_msg_group_headIcon'");
        target.mMsgGroupAvatarView_msg_group_headIcon = finder.castView(view, R.id.msg_group_head_icon, "field 'mMsgGroupAvatarView_msg_group_headIcon'");

        view = (View) finder.a(source, R.id.tv_group_name, "field 'mTv_group_name'");
        target.mTv_group_name = finder.castView(view, R.id.tv_group_name, "field 'mTv_group_name'");

        view = (View) finder.a(source, R.id.tv_template_count, "field 'mTv_templeate_count'");
        target.mTv_templeate_count = finder.castView(view, R.id.tv_template_count, "field 'mTv_templeate_count'");

        view = (View) finder.a(source, R.id.ll_notice, "field 'mLl_notice'");
        target.mLl_notice = finder.castView(view, R.id.ll_notice, "field 'mLl_notice'");

        view = (View) finder.a(source, R.id.tv_notice, "field 'mTv_notice'");
        target.mTv_notice = finder.castView(view, R.id.tv_notice, "field 'mTv_notice'");

        view = (View) finder.a(source, R.id.tv_add_confirm, "field 'mTv_add_confirm'");
        target.mTv_add_confirm = finder.castView(view, R.id.tv_add_confirm, "field 'mTv_add_confirm'");

        view = (View) finder.a(source, R.id.bt_add2group, "field 'mBt_add2group' and method 'onClickAdd2Group'");
        target.mBt_add2group = finder.castView(view, R.id.bt_add2group, "field 'mBt_add2group'");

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
