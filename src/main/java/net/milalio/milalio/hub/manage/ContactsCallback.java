/*
 * Passes contacts from the contact loader to the invite page together with the ids of users
 * already invited. Contacts read locally and contacts fetched from the server both go through one
 * display step. A load error ends the loading indicator and shows a network error.
 */
package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.ContactDataLoader;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Contacts for the invite page, shown with the users already invited marked.
 */
class ContactsCallback implements ContactDataLoader.ContactLoadCallback {

    private final CircleInviteActivity activity;
    /**
     * Ids of users already invited. They go unchanged to showUsers so those contacts can be
     * marked.
     */
    private final ArrayList<Integer> invitees;

    ContactsCallback(CircleInviteActivity activity, ArrayList<Integer> invitees) {
        this.activity = activity;
        this.invitees = invitees;
    }

    @Override
    public void onSuccessLocal(ArrayList<UserLetterEntity> contacts) {
        show(contacts);
    }

    @Override
    public void onSuccessServer(ArrayList<UserLetterEntity> contacts) {
        show(contacts);
    }

    @Override
    public void onError(VolleyError error) {
        // The answer can arrive after the page has started closing; its views are then left alone.
        if (activity.isFinishing()) return;
        activity.refreshView.finishLoading();
        ErrorHandler.showNetworkError(error);
    }

    private void show(ArrayList<UserLetterEntity> contacts) {
        if (activity.isFinishing()) return;
        activity.refreshView.finishLoading();
        activity.showUsers(contacts, invitees);
    }
}
