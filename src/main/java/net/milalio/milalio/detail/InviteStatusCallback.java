/*
 * Applies the server's list of users already invited to the question to the invite page's state.
 * Each id is matched against the contacts, the recent contacts, the official sender id and the
 * current user's secretary id, and every match is flagged as invited. The contact list adapter is
 * refreshed once after the loop, not once per match.
 */
package net.milalio.milalio.detail;

import com.android.volley.VolleyError;

import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.MsgConstans;
import net.milalio.milalio.utils.AccountUtil;

/**
 * The users already invited to the question: they are marked invited in the contacts, the recent
 * contacts and the official and helper rows.
 */
class InviteStatusCallback implements ResponseListener<BaseListEntity> {

    private final InviteAnswerFragment fragment;

    InviteStatusCallback(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(BaseListEntity response) {
        // The fragment's views may be gone when the answer arrives, and a failed or empty answer
        // leaves every mark as it is.
        if (fragment.isActDestroyed() || !response.isSuccess() || response.getData() == null) {
            return;
        }
        List<UserDetailEntity> invited = response.getData().getList();
        if (invited == null) {
            return;
        }
        // Read once before the loop; when it is null, the helper row is never marked.
        UserDetailEntity me = AccountUtil.getCurrentUser2();
        for (UserDetailEntity user : invited) {
            long id = user.getId();
            if (fragment.contacts != null) {
                for (UserLetterEntity contact : fragment.contacts) {
                    if (contact.getId() == id) {
                        contact.setInvite(true);
                    }
                }
            }
            // Unlike contacts, recentContacts is not null-checked, so it must be set before this
            // answer arrives.
            for (UserBaseEntity recent : fragment.recentContacts) {
                if (recent.getId() == id) {
                    recent.setInvite(true);
                    fragment.inviteHeaderView.notityDataInvite(recent);
                }
            }
            if (id == MsgConstans.MSG_CONVERSATION_OFFICIAL_SENDER_ID && fragment.officialInviteStatus != null) {
                fragment.setInviteStatus(fragment.officialInviteStatus, true);
            }
            if (me != null && id == me.getSecretaryId() && fragment.helperInviteStatus != null) {
                fragment.setInviteStatus(fragment.helperInviteStatus, true);
            }
        }
        if (fragment.contactAdapter != null) {
            fragment.contactAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
