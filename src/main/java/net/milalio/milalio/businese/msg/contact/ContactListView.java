/*
 * Defines the screen side of the contact list, with callbacks the presenter uses for the loading
 * dialog, list, empty, error and toast states, and for opening a tapped entry.
 */
package net.milalio.milalio.businese.msg.contact;

import java.util.List;

import net.milalio.milalio.entity.UserLetterEntity;

public interface ContactListView {
    void showEmpty();

    void showLetters(List<UserLetterEntity> letters, int type, boolean isEditable);

    void onLetterOpened(UserLetterEntity letter);

    void showError();

    void showToast(String message);

    void onChatOpened(UserLetterEntity letter);

    void onGroupOpened(UserLetterEntity letter);

    void hideDialogLoading();

    void showDialogLoading();
}
