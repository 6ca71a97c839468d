/*
 * ContactItemView row that also shows an invite button whose style and enabled state follow the
 * user's isInvite flag. The header's notityDataInvite calls notityData on each row, and the row
 * whose user id matches switches to invited.
 */
package net.milalio.milalio.view;

import android.content.Context;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.msg.view.ContactItemView;

public class InviteContactItemView extends ContactItemView {
    InviteContactHeaderRecend.InviteOnClickListener mOnClickListener;

    public InviteContactItemView(Context context, UserBaseEntity user, InviteContactHeaderRecend.InviteOnClickListener onClickListener) {
        super(context, user);
        this.mOnClickListener = onClickListener;
    }

    /**
     * Invited greys the button and disables it so it can't be tapped again; not invited restores
     * the blue style and enables it.
     */
    final void setInviteState(boolean isInvite) {
        if (isInvite) {
            mInviteState.setBackgroundResource(R.drawable.btn_hasinvite_bg_selector);
            mInviteState.setText(R.string.invite_status_has_invite);
            mInviteState.setTextColor(getContext().getResources().getColor(R.color.font_color_777777));
            mInviteState.setEnabled(false);
        } else {
            mInviteState.setBackgroundResource(R.drawable.btn_invite_bg_selector);
            mInviteState.setText(R.string.invite_status_invite);
            mInviteState.setTextColor(getContext().getResources().getColor(R.color.font_color_007eff));
            mInviteState.setEnabled(true);
        }
    }

    @Override
    protected void init() {
        super.init();
        mInviteState.setVisibility(VISIBLE);
        setInviteState(mUser.isInvite());
        mInviteState.setOnClickListener(new InviteButtonClickListener(this));
    }


    public void notityData(UserBaseEntity mUser) {
        // Ids are compared with ==; only the matching row changes, and it only ever moves to
        // invited, never back.
        if (mUser.getId() == this.mUser.getId()) {
            this.mUser.setInvite(true);
            setInviteState(this.mUser.isInvite());
        }
    }

}
