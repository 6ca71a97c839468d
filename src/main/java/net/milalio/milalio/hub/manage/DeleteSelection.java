/*
 * Keeps one member's picked state the same in three places: the activity's member list, its picked
 * list and the screen. Entries are matched by id, so the same user can come from the member rows
 * or from search results. The member adapter and the picked strip are refreshed after every call.
 */
package net.milalio.milalio.hub.manage;

import net.milalio.milalio.entity.UserLetterEntity;

/**
 * Picks or unpicks a member on the delete page, keeping the list flags, the picked strip and the
 * delete button in step.
 */
final class DeleteSelection {

    private DeleteSelection() {
    }

    static void toggle(CircleDeleteActivity activity, UserLetterEntity user, boolean select) {
        // The member-list entry with the same id. This entry, not the passed one, goes into the
        // picked list, so both lists share one object.
        UserLetterEntity inList = null;
        for (UserLetterEntity member : activity.members) {
            if (member.getId() == user.getId()) {
                inList = member;
                member.setIsSelect(select);
            }
        }
        UserLetterEntity picked = null;
        for (UserLetterEntity u : activity.selectedUsers) {
            if (u.getId() == user.getId()) {
                picked = u;
            }
        }
        // An entry is added only when it is not picked yet and removed only when it is. Selecting
        // an already picked search result therefore adds nothing, though the member-list flags are
        // still set.
        if (select && picked == null) {
            user.setIsSelect(true);
            activity.selectedUsers.add(inList != null ? inList : user);
        } else if (!select && picked != null) {
            user.setIsSelect(false);
            activity.selectedUsers.remove(picked);
        }
        activity.memberAdapter.notifyDataSetChanged();
        activity.refreshSelected();
    }
}
