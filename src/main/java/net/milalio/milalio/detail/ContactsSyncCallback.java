/*
 * Handles the contact list reply for InviteAnswerFragment, working on the fragment's contacts
 * list, contactPreference and gson. A successful reply rebuilds the list, sorts it, and saves it
 * as JSON together with a timestamp. Whatever the outcome, unless the screen is gone, the loading
 * view is dismissed and the adapter is rebuilt from the list as it then stands.
 */
package net.milalio.milalio.detail;

import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.msg.entity.Contact;

/**
 * The contacts from the server (followed users, then phone contacts): they replace the cached
 * ones, are cached with the time, and the list is shown. On failure the cached contacts are shown.
 */
class ContactsSyncCallback implements ResponseListener<BaseEntity<Contact>> {

    /**
     * Package-visible and final; ContactsFetchCallback inherits it without adding anything.
     */
    final InviteAnswerFragment fragment;

    ContactsSyncCallback(InviteAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BaseEntity<Contact> response) {
        // Nothing is changed or shown once the screen is destroyed or when the list does not
        // exist.
        if (fragment.isActDestroyed() || fragment.contacts == null) {
            return;
        }
        if (response.isSuccess() && response.getData() != null) {
            Contact contact = response.getData();
            // Cleared first so the reply replaces the list instead of adding to it: 3 cached
            // contacts plus 5 from the server leave 5, not 8.
            fragment.contacts.clear();
            addAll(contact.getFollowList());
            addAll(contact.getLocalList());
            // Sorted after both lists are merged, so followed users and phone contacts end up
            // mixed in one order.
            Collections.sort(fragment.contacts);
            // The timestamp is saved alongside the JSON of the sorted list, so the cache can be
            // read back with its time.
            fragment.contactPreference.setContactVersionTime(System.currentTimeMillis());
            fragment.contactPreference.setContactData(fragment.gson.toJson(fragment.contacts));
        }
        // Also reached for unsuccessful replies, which show the list unchanged.
        showContacts();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!fragment.isActDestroyed() && fragment.contacts != null) {
            showContacts();
        }
    }

    private void addAll(List<UserLetterEntity> users) {
        // A list missing from the reply is skipped rather than failing addAll.
        if (users != null) {
            fragment.contacts.addAll(users);
        }
    }

    private void showContacts() {
        fragment.loadingView.dismiss();
        fragment.setupContactAdapter();
    }
}
