/*
 * Maps a user type to a fixed permission mask; UserPermissionManager grants a request when any
 * requested bit is set in that mask.
 */
package net.milalio.milalio.common.userpermission;

public class DefaultPermissionMaskResolver implements UserPermissionManager.PermissionMaskResolver {

    private static final int typeFiveMask;
    private static final int typeTwoMask;

    static{
        typeFiveMask = 796917759;
        typeTwoMask = 810287103;
    }

    @Override
    public int getPermissionMask(@MilalioUserManager.UserType int userType) {
        // Types other than 2, 3, 4 and 5, such as 1, stay at mask 0, so every check fails.
        int mask = 0;
        switch (userType){
            case 5: {
                mask = typeFiveMask;
            }
            break;
            case 3:
            case 4:{
                mask = 1065353215;
            }break;

            case 2:{
                mask = typeTwoMask;
            }break;
        }
        return mask;
    }
}
