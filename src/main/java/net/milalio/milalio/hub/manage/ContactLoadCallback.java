/*
 * Feeds contacts to the contact picker from ContactDataLoader. The cached list is shown first and
 * the server's list replaces it when it arrives. Errors only show the network error.
 */
package net.milalio.milalio.hub.manage;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.hub.manage.adapter.ContactDataLoader;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * Contacts for the contact picker: the cached list first, then the server's.
 */
class ContactLoadCallback implements ContactDataLoader.ContactLoadCallback {

    private final SelectContactFragment fragment;

    ContactLoadCallback(SelectContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccessLocal(ArrayList<UserLetterEntity> contacts) {
        // The cached list is shown with no isAdded check.
        fragment.showContacts(contacts);
    }

    @Override
    public void onSuccessServer(ArrayList<UserLetterEntity> contacts) {
        // The server's list can arrive after the fragment has left, so it is shown only while the
        // fragment is still added.
        if (fragment.isAdded()) {
            fragment.showContacts(contacts);
        }
    }

    @Override
    public void onError(VolleyError error) {
        // Whatever contacts were already shown stay in place.
        ErrorHandler.showNetworkError(error);
    }
}
