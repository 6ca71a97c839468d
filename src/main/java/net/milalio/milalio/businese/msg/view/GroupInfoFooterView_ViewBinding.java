/*
 * Connects a group info footer view to the child views inside a given source view: the constructor
 * looks each child up by resource id, stores most of them in the target's fields, and gives twelve
 * clickable children a debouncing listener that forwards the click to the target's single onClick
 * method. The twelve clickable children are also kept in this object's own fields so unbind can
 * detach their listeners later. Construction must happen on the UI thread, and unbind may run only
 * once; a second call throws because the target reference is already gone.
 */
package net.milalio.milalio.businese.msg.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.milalio.milalio.R;

public class GroupInfoFooterView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
     * bindings were already released.
     */
    private GroupInfoFooterView target;

    /**
     * Each of these twelve fields keeps a clickable child so unbind can remove its listener
     * without searching the hierarchy again; they are written only in the constructor and cleared
     * only in unbind.
     */
    private View viewFlFindMsg;
    private View viewFlGroupName;
    private View viewFlGroupQrcode;
    private View viewFlGroupType;
    private View viewFlGroupSection;
    private View viewFlClearMsg;
    private View viewFlReport;
    private View viewFlGroupMember;
    private View viewFlGroupHomePage;
    private View viewGroupTips;
    private View viewSplitGroup;
    private View viewGroupToOther;

    /**
     * Each lookup below is independent of the others, so their order does not matter; an id that
     * is absent from source, or that names a view of the wrong class, makes the required lookup
     * fail with an exception carrying the quoted description, and the remaining bindings are not
     * made.
     */
    @UiThread
    public GroupInfoFooterView_ViewBinding(final GroupInfoFooterView target, View source) {
        this.target = target;

        View view;
        // The text views and switches are only bound to fields and get no listener here, so unbind
        // only nulls their fields.
        target.mTvGroupName = Utils.findRequiredViewAsType(source, R.id.m_tv_group_name, "field 'mTvGroupName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_fl_group_name, "field 'mFlGroupName' and method 'onClick'");
        target.mFlGroupName = Utils.castView(view, R.id.m_fl_group_name, "field 'mFlGroupName'", FrameLayout.class);
        viewFlGroupName = view;
        // ButterKnife's debouncing listener ignores clicks, from this or any other debounced view,
        // that arrive before the main thread runs its next posted task after an accepted click, so
        // a quick double tap reaches onClick once; the clicked view is passed on so onClick can
        // tell the twelve sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Same steps as the group name row: look up, cast to FrameLayout for the field, remember
        // the view for unbind, attach the forwarding listener.
        view = Utils.findRequiredView(source, R.id.m_fl_group_qrcode, "field 'mFlGroupQrcode' and method 'onClick'");
        target.mFlGroupQrcode = Utils.castView(view, R.id.m_fl_group_qrcode, "field 'mFlGroupQrcode'", FrameLayout.class);
        viewFlGroupQrcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvGroupType = Utils.findRequiredViewAsType(source, R.id.m_tv_group_type, "field 'mTvGroupType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_fl_group_type, "field 'mFlGroupType' and method 'onClick'");
        target.mFlGroupType = Utils.castView(view, R.id.m_fl_group_type, "field 'mFlGroupType'", FrameLayout.class);
        viewFlGroupType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvGroupTeam = Utils.findRequiredViewAsType(source, R.id.m_tv_group_team, "field 'mTvGroupTeam'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_fl_group_section, "field 'mFlGroupSection' and method 'onClick'");
        target.mFlGroupSection = Utils.castView(view, R.id.m_fl_group_section, "field 'mFlGroupSection'", FrameLayout.class);
        viewFlGroupSection = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mSwitchUp = Utils.findRequiredViewAsType(source, R.id.m_switch_up, "field 'mSwitchUp'", SwitchCompat.class);
        target.mSwitchNotips = Utils.findRequiredViewAsType(source, R.id.m_switch_notips, "field 'mSwitchNotips'", SwitchCompat.class);
        target.mSwitchSave = Utils.findRequiredViewAsType(source, R.id.m_switch_save, "field 'mSwitchSave'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.m_fl_find_msg, "field 'mFlFindMsg' and method 'onClick'");
        target.mFlFindMsg = Utils.castView(view, R.id.m_fl_find_msg, "field 'mFlFindMsg'", FrameLayout.class);
        viewFlFindMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_fl_clear_msg, "field 'mFlClearMsg' and method 'onClick'");
        target.mFlClearMsg = Utils.castView(view, R.id.m_fl_clear_msg, "field 'mFlClearMsg'", FrameLayout.class);
        viewFlClearMsg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_fl_report, "field 'mFlReport' and method 'onClick'");
        target.mFlReport = Utils.castView(view, R.id.m_fl_report, "field 'mFlReport'", FrameLayout.class);
        viewFlReport = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTvGroupMember = Utils.findRequiredViewAsType(source, R.id.m_tv_group_member, "field 'mTvGroupMember'", TextView.class);
        view = Utils.findRequiredView(source, R.id.m_fl_group_member, "field 'mFlGroupMember' and method 'onClick'");
        target.mFlGroupMember = Utils.castView(view, R.id.m_fl_group_member, "field 'mFlGroupMember'", FrameLayout.class);
        viewFlGroupMember = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_fl_group_home_page, "field 'mFlGroupHomePage' and method 'onClick'");
        target.mFlGroupHomePage = Utils.castView(view, R.id.m_fl_group_home_page, "field 'mFlGroupHomePage'", FrameLayout.class);
        viewFlGroupHomePage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This child's id lacks the m_ prefix, but it binds exactly like the rows above.
        view = Utils.findRequiredView(source, R.id.fl_group_to_other, "field 'mGroupToOther' and method 'onClick'");
        target.mGroupToOther = Utils.castView(view, R.id.fl_group_to_other, "field 'mGroupToOther'", FrameLayout.class);
        viewGroupToOther = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The split group and tips children are bound for clicks only: there is no target field
        // for them, so unbind below only clears their listeners.
        view = Utils.findRequiredView(source, R.id.m_tv_split_group, "method 'onClick'");
        viewSplitGroup = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_group_tips, "method 'onClick'");
        viewGroupTips = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading the target into a local and nulling the field first makes a second call see null
        // and throw, instead of touching the views twice.
        GroupInfoFooterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the target's fields drops its references to the child views once the bindings
        // are released.
        target.mTvGroupName = null;
        target.mFlGroupName = null;
        target.mFlGroupQrcode = null;
        target.mTvGroupType = null;
        target.mFlGroupType = null;
        target.mTvGroupTeam = null;
        target.mFlGroupSection = null;
        target.mSwitchUp = null;
        target.mSwitchNotips = null;
        target.mSwitchSave = null;
        target.mFlFindMsg = null;
        target.mFlClearMsg = null;
        target.mFlReport = null;
        target.mTvGroupMember = null;
        target.mFlGroupMember = null;
        target.mFlGroupHomePage = null;
        target.mGroupToOther = null;

        // Each listener's anonymous class holds the target, so removing it breaks the path from
        // the child views back to the target; the stored view fields are then nulled too.
        viewFlGroupName.setOnClickListener(null);
        viewFlGroupName = null;
        viewFlGroupQrcode.setOnClickListener(null);
        viewFlGroupQrcode = null;
        viewFlGroupType.setOnClickListener(null);
        viewFlGroupType = null;
        viewFlGroupSection.setOnClickListener(null);
        viewFlGroupSection = null;
        viewFlFindMsg.setOnClickListener(null);
        viewFlFindMsg = null;
        viewFlClearMsg.setOnClickListener(null);
        viewFlClearMsg = null;
        viewFlReport.setOnClickListener(null);
        viewFlReport = null;
        viewFlGroupMember.setOnClickListener(null);
        viewFlGroupMember = null;
        viewFlGroupHomePage.setOnClickListener(null);
        viewFlGroupHomePage = null;
        viewGroupToOther.setOnClickListener(null);
        viewGroupToOther = null;
        viewSplitGroup.setOnClickListener(null);
        viewSplitGroup = null;
        viewGroupTips.setOnClickListener(null);
        viewGroupTips = null;
    }
}
