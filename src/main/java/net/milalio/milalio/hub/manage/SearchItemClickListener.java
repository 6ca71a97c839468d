/*
 * Handles taps on search results for two screens, chosen by the constructor used. Exactly one of
 * the two fields is set. On the delete page the tapped user is selected through DeleteSelection.
 * In the member picker a selection event is posted for the member list's own entry, unless that
 * user is already picked, cannot be clicked, or the pick limit is reached. On both screens the
 * search then closes and its field is emptied.
 */
package net.milalio.milalio.hub.manage;

import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventMsg;

/**
 * A member found by the search, on the delete page or in the member picker: picks it (picked
 * ones stay picked) and closes the search.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Set only when built for the delete page. The picker constructor leaves it null.
     */
    private final CircleDeleteActivity deleteActivity;
    private final SelectMemberFragment memberFragment;

    SearchItemClickListener(CircleDeleteActivity activity) {
        this.deleteActivity = activity;
        this.memberFragment = null;
    }

    SearchItemClickListener(SelectMemberFragment fragment) {
        this.deleteActivity = null;
        this.memberFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getAdapter().getItem(position);
        if (!(item instanceof UserLetterEntity)) return;
        UserLetterEntity user = (UserLetterEntity) item;
        if (deleteActivity != null) {
            // The value is always true, so tapping a member who is already picked leaves that
            // member picked.
            DeleteSelection.toggle(deleteActivity, user, true);
            deleteActivity.clearSearch();
            deleteActivity.searchEdit.setText("");
            return;
        }
        // Found users that are already picked or cannot be clicked post nothing, but the search
        // still closes.
        if (!user.isSelect() && !user.isUnClick()) {
            CircleSelectActivity activity = (CircleSelectActivity) memberFragment.getActivity();
            // A true result from checkMaxSelect means no more picks are allowed, so nothing is
            // posted.
            if (!activity.checkMaxSelect()) {
                // The member list's own entry is posted, so its flag flips with the selection.
                UserLetterEntity target = user;
                for (UserLetterEntity member : memberFragment.members) {
                    if (member.getId() == user.getId()) {
                        target = member;
                    }
                }
                // The event is also used to unpick. It is skipped when the member list's entry is
                // already picked, so it cannot undo that pick.
                if (!target.isSelect()) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.SELECT_REFRESH_CONTACT, target));
                }
            }
        }
        // Runs after every picker branch, whether or not a pick was posted.
        memberFragment.clearSearch();
        memberFragment.searchEdit.setText("");
    }
}
