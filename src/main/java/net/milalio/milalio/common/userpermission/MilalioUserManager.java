/*
 * A UserPermissionManager wired to DefaultPermissionMaskResolver, so its mask follows the user
 * type; the two annotations mark int parameters as user type or certify state.
 */
package net.milalio.milalio.common.userpermission;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MilalioUserManager extends UserPermissionManager {


    public MilalioUserManager(int userType, @LegalizeState int certifyState) {
        super(userType, new DefaultPermissionMaskResolver(), certifyState);
    }

    @Override
    public void setUserType(@UserType int userType){
        super.setUserType(userType);
    }

    /**
     * Source-only retention: the annotation labels parameters for readers and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserType{}

    @Retention(RetentionPolicy.SOURCE)
    public @interface LegalizeState{}

}
