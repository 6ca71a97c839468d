/*
 * Pairs the two sides of the group info screen: the view calls it can receive and the actions its
 * member grid and settings rows send back.
 */
package net.milalio.milalio.businese.msg.group;

import android.os.Bundle;

/**
 * The group info screen: what it shows (View2) and what its member grid and settings footer ask
 * for (GroupInfoListener).
 */
public interface GroupMemberManager {

    /**
     * Calls the screen accepts: a short message, or opening another activity with a bundle, either
     * plain or for a result.
     */
    interface View2 {

        void showToast(String msg);

        void openActivity(Class clazz, Bundle bundle);

        /**
         * requestCode comes back to the screen's result handler to tell which page answered.
         */
        void openActivityForResult(Class clazz, Bundle bundle, int requestCode);
    }

    /**
     * One call per control on the screen, each handled by the screen's logic.
     */
    interface GroupInfoListener {

        void onAddMemberClick();

        void onDeleteMemberClick();

        /**
         * id is that of the tapped member.
         */
        void onMemberClick(long id);

        /**
         * isChecked is the new state of the switch; setRejectMsg and setSaveContacts work the same
         * way.
         */
        void setStickChat(boolean isChecked);

        void setRejectMsg(boolean isChecked);

        void setSaveContacts(boolean isChecked);

        void openMembers();

        void editName();

        void showQrCode();

        void editType();

        void openHomePage();

        void openSection();

        void showTips();

        void moveToOther();

        void findMessage();

        void clearMessages();

        void report();

        void splitGroup();
    }
}
