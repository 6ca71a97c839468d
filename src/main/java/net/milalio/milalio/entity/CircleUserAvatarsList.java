package net.milalio.milalio.entity;

import java.util.ArrayList;

/**
 * The avatars of a circle's followers shown in its header.
 */
public class CircleUserAvatarsList extends DataEntity {

    private ArrayList<String> avatars;

    /** The avatar URLs; null when there are none. */
    public ArrayList<String> getAvatars() {
        return avatars;
    }
}
