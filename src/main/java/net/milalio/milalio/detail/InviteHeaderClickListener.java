/*
 * Turns a tap on the official or helper invite button into an invite. It checks the network,
 * builds a UserBaseEntity from the button's tag, and sends it through the fragment. It then marks
 * the tapped button as invited.
 */
package net.milalio.milalio.detail;

import android.view.View;
import android.widget.TextView;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.MsgConstans;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;

/**
 * The invite buttons of the official row (tag 0) and the helper row (tag 1): invites that account
 * and marks the button invited.
 */
class InviteHeaderClickListener implements View.OnClickListener {

    private final InviteAnswerFragment fragment;

    InviteHeaderClickListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isConnected(v.getContext())) {
            ToastUtils.show(v.getContext(), R.string.network_not_connected_tips);
            return;
        }
        UserBaseEntity user = new UserBaseEntity();
        // Integer.valueOf(1).equals tolerates a null tag; any tag other than Integer 1, null
        // included, is treated as the official account.
        if (Integer.valueOf(1).equals(v.getTag())) {
            UserDetailEntity me = AccountUtil.getCurrentUser2();
            // With no signed-in user there is no secretary id, so the tap does nothing and the
            // button stays as it was.
            if (me == null) {
                return;
            }
            user.setId(me.getSecretaryId());
            user.setName(v.getContext().getString(R.string.msg_conversation_milalio_helper_title));
        } else {
            user.setId(MsgConstans.MSG_CONVERSATION_OFFICIAL_SENDER_ID);
            user.setName(v.getContext().getString(R.string.msg_conversation_official_title));
        }
        fragment.sendInvite(user);
        // The button is marked once sendInvite returns; nothing here checks whether the invite
        // succeeded.
        fragment.setInviteStatus((TextView) v, true);
    }
}
