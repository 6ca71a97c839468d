/*
 * Footer of the group info screen that shows the group's name, type, member count and three
 * toggles, and forwards taps and toggle changes to a GroupMemberManager.GroupInfoListener.
 * bindListeners inflates the layout and subscribes to the sticky-chat, reject-message and
 * save-contact switches. setData fills the views from a ChatSession and its group while the switch
 * callbacks are held back. Row clicks go to the matching listener method, and splitting the group
 * asks for confirmation first.
 */
package net.milalio.milalio.businese.msg.view;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxCompoundButton;

import io.reactivex.functions.Consumer;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.msg.db.ChatSession;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.group.GroupInfoActivity;
import net.milalio.milalio.businese.msg.group.GroupMemberManager;
import net.milalio.milalio.utils.AppResources;
import net.milalio.milalio.widget.MLAlertDialogFragment;

public class GroupInfoFooterView extends LinearLayout {
    @BindView(R.id.m_fl_group_member)
    FrameLayout mFlGroupMember;
    @BindView(R.id.m_tv_group_member)
    TextView mTvGroupMember;
    @BindView(R.id.m_fl_group_name)
    FrameLayout mFlGroupName;
    @BindView(R.id.m_tv_group_name)
    TextView mTvGroupName;
    @BindView(R.id.m_fl_group_qrcode)
    FrameLayout mFlGroupQrcode;
    @BindView(R.id.m_fl_group_type)
    FrameLayout mFlGroupType;
    @BindView(R.id.m_tv_group_type)
    TextView mTvGroupType;
    @BindView(R.id.m_fl_group_home_page)
    FrameLayout mFlGroupHomePage;
    @BindView(R.id.m_fl_group_section)
    FrameLayout mFlGroupSection;
    @BindView(R.id.m_tv_group_team)
    TextView mTvGroupTeam;
    @BindView(R.id.fl_group_to_other)
    FrameLayout mGroupToOther;
    @BindView(R.id.m_fl_find_msg)
    FrameLayout mFlFindMsg;
    @BindView(R.id.m_fl_clear_msg)
    FrameLayout mFlClearMsg;
    @BindView(R.id.m_fl_report)
    FrameLayout mFlReport;

    /**
     * Given only by the constructor that takes it; every toggle change and row tap calls it.
     */
    private GroupMemberManager.GroupInfoListener listener;

    /**
     * True only while setData writes stored values into the switches; all three switch
     * subscriptions check it.
     */
    private boolean isSettingData;

    @BindView(R.id.m_switch_up)
    SwitchCompat mSwitchUp;
    @BindView(R.id.m_switch_notips)
    SwitchCompat mSwitchNotips;
    @BindView(R.id.m_switch_save)
    SwitchCompat mSwitchSave;

    /**
     * Shared error consumer for the three switch subscriptions. An error, including one thrown by
     * the listener, is printed and ends that switch's subscription.
     */
    private Consumer<Throwable> errorHandler = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            printError(throwable);
        }

        private void printError(Throwable throwable) throws Exception {
            throwable.printStackTrace();
        }
    };

    public GroupInfoFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindListeners();
    }

    public GroupInfoFooterView(Context context, GroupMemberManager.GroupInfoListener listener) {
        super(context);
        this.listener = listener;
        bindListeners();
    }

    private void bindListeners() {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.view_group_info_footer, this);
        // Binding this footer to the inflated views sets its annotated fields and attaches the
        // @OnClick method.
        ButterKnife.bind(this, view);
        //去除第一次初始化时触发的callback
        RxCompoundButton.checkedChanges(mSwitchUp).skip(1).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean isChecked) throws Exception {
                onCheckedChanged(isChecked);
            }

            private void onCheckedChanged(Boolean checked) throws Exception {
                if (isSettingData) {
                    return;
                }
                listener.setStickChat(checked);
            }
        }, errorHandler);

        RxCompoundButton.checkedChanges(mSwitchNotips).skip(1).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onCheckedChanged(aBoolean);
            }

            private void onCheckedChanged(Boolean checked) throws Exception {
                if (isSettingData) {
                    return;
                }
                listener.setRejectMsg(checked);
            }
        }, errorHandler);

        RxCompoundButton.checkedChanges(mSwitchSave).skip(1).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                onCheckedChanged(aBoolean);
            }

            private void onCheckedChanged(Boolean checked) throws Exception {
                if (isSettingData) {
                    return;
                }
                listener.setSaveContacts(checked);
            }
        }, errorHandler);
    }

    public void setData(ChatSession sessionEntity) {
        // A null session, or a session without a group, returns early and leaves every view as it
        // was.
        if (sessionEntity == null) {
            return;
        }

        ImGroupDbEntity groupEntity = sessionEntity.getFromGroup();
        if (groupEntity == null) {
            return;
        }

        mTvGroupName.setText(groupEntity.getName());

        // Inquiry and normal-patient sessions get a fixed type label; all other sessions show the
        // open or normal group string.
        if (sessionEntity.isInquirySession() ||sessionEntity.isNormalPatientSession()) {
            mTvGroupType.setText("问诊群");
        } else {
            mTvGroupType.setText(sessionEntity.getFromGroup().isOpenGroup() ? R.string.open_group : R.string.normal_group);
        }

        mFlGroupHomePage.setVisibility( groupEntity.isOpenGroup() ? View.VISIBLE : View.GONE);

        // The group_member_num_ string is formatted with the group's member count.
        mTvGroupMember.setText(this.getResources().getString(R.string.group_member_num_, groupEntity.getAmount()));
        // setChecked fires the switch subscriptions when the value changes; the flag keeps such a
        // change from reaching the listener. Only the initial emission is skipped.
        isSettingData = true;
        mSwitchUp.setChecked(sessionEntity.isStickChat());
        mSwitchNotips.setChecked(groupEntity.isRejectMsg());
        mSwitchSave.setChecked(groupEntity.isSave());
        isSettingData = false;

        findViewById(R.id.line_group_type).setVisibility(groupEntity.isOpenGroup() ? View.VISIBLE : View.GONE);
        // The home line stays visible unless the group is open and its business type is not 3:
        // open with type 3 shows it, open with type 1 hides it, and a group that is not open shows
        // it.
        findViewById(R.id.line_group_home).setVisibility(groupEntity.isOpenGroup() && groupEntity.getBusinessType() != 3 ? View.GONE : View.VISIBLE);
        findViewById(R.id.m_fl_group_section).setVisibility(groupEntity.getBusinessType() == 3 ?View.VISIBLE:View.GONE );
        // Only the group owner sees the row for moving the group to another member.
        mGroupToOther.setVisibility(groupEntity.isOwner()? View.VISIBLE :View.GONE );

        // The team name is written only for business type 3 with a non-empty name; otherwise the
        // view keeps whatever text it had, which matters when setData is called again.
        if(groupEntity.getBusinessType() == 3 && !TextUtils.isEmpty(groupEntity.getTeamName())){
            mTvGroupTeam.setText(groupEntity.getTeamName());
        }
    }

    /**
     * Each row maps to one listener call; fl_group_tips and m_tv_split_group are click targets
     * that have no bound field.
     */
    @OnClick({R.id.m_fl_group_member, R.id.m_fl_group_name, R.id.m_fl_group_qrcode
            , R.id.m_fl_group_type, R.id.m_fl_group_home_page, R.id.m_fl_group_section
            ,R.id.fl_group_tips, R.id.m_fl_find_msg, R.id.m_fl_clear_msg, R.id.m_tv_split_group
            ,R.id.fl_group_to_other, R.id.m_fl_report})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_fl_group_member:
                listener.openMembers();
                break;
            case R.id.m_fl_group_name:
                listener.editName();
                break;
            case R.id.m_fl_group_qrcode:
                listener.showQrCode();
                break;
            case R.id.m_fl_group_type:
                listener.editType();
                break;
            case R.id.m_fl_group_home_page:
                listener.openHomePage();
                break;
            case R.id.m_fl_group_section:
                listener.openSection();
                break;
            case R.id.fl_group_tips:
                listener.showTips();
                break;
            case R.id.fl_group_to_other:
                listener.moveToOther();
                break;
            case R.id.m_fl_find_msg:
                listener.findMessage();
                break;
            case R.id.m_fl_clear_msg:
                listener.clearMessages();
                break;
            case R.id.m_fl_report:
                listener.report();
                break;
            case R.id.m_tv_split_group:
                // Splitting needs confirmation: yes calls splitGroup and dismisses the dialog, and
                // cancel only closes it. The dialog goes through the activity's fragment manager,
                // so the context must be a GroupInfoActivity.
                final MLAlertDialogFragment dialog = MLAlertDialogFragment.newInstance();
                dialog.setMessage(AppResources.getString(R.string.out_groups_tips));
                dialog.setPositiveButton(AppResources.getString(R.string.yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.splitGroup();
                        dialog.dismiss();
                    }
                });
                dialog.setNegativeButton(AppResources.getString(R.string.cancel), null);
                dialog.show(((GroupInfoActivity) getContext()).getSupportFragmentManager(), "dialog");
                break;
        }
    }
}
