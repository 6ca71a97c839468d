/*
 * Handles an invite tap in the recent-contacts row. After a network check it sends the invite,
 * flags the user in that row and refreshes it. It then flags every contact with the same id and
 * redraws the contact list.
 */
package net.milalio.milalio.detail;

import net.milalio.milalio.R;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.ToastUtils;
import net.milalio.milalio.view.InviteContactHeaderRecend;

/**
 * Invite from the recent-contacts row: invites the user and marks them invited there and in the
 * contact list.
 */
class RecentContactInviteListener implements InviteContactHeaderRecend.InviteOnClickListener {

    private final InviteAnswerFragment fragment;

    RecentContactInviteListener(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(UserBaseEntity mUser) {
        // Offline taps show a toast and return before anything is flagged, so no row shows as
        // invited without a send.
        if (!NetworkUtils.isConnected(fragment.getContext())) {
            ToastUtils.show(fragment.getContext(), R.string.network_not_connected_tips);
            return;
        }
        fragment.sendInvite(mUser);
        mUser.setInvite(true);
        fragment.inviteHeaderView.notityDataInvite(mUser);
        // contacts may still be null; matching by id flags every duplicate entry, not only the
        // first.
        if (fragment.contacts != null) {
            for (UserLetterEntity contact : fragment.contacts) {
                if (contact.getId() == mUser.getId()) {
                    contact.setInvite(true);
                }
            }
        }
        if (fragment.contactAdapter != null) {
            fragment.contactAdapter.notifyDataSetChanged();
        }
    }
}
