package net.milalio.milalio.detail;

/**
 * The contacts after the server brought them up to date; handled as a contact load.
 */
class ContactsFetchCallback extends ContactsSyncCallback {

    ContactsFetchCallback(InviteAnswerFragment fragment) {
        super(fragment);
    }
}
