package net.milalio.milalio.common.userpermission;

import net.milalio.milalio.entity.UserBaseEntity;

/**
 * the Permission Map  class. mapping {@link UserBaseEntity} to int mask.
 */
public class UserPermissionMapper {

    /**
     * get the certify mask.
     * @param user the user base entity.
     * @return certify mask.
     */
    public static int getCertifyMask(UserBaseEntity user) {
        // Both user and its additional info must be non-null.
        final int certifyStatus = user.getAddtionalInfo().getCertifyStatus();
        int mask;
        // Status 2 gives 16, status 3 gives 48, and anything else gives 32.
        switch (certifyStatus) {
            case 2:
                mask = 16;
                break;

            case 3:
                mask = 48;
                break;

            default:
                mask = 32;
                break;
        }
        return mask;
    }

    /***
     * get the user type mask
     * @param user the user base entity.
     * @return user type mask.
     */
    public static int getUserTypeMask(UserBaseEntity user){
        final int type = user.getType();
        int mask;
        switch (type){
            case 1:{
                // Type 1 splits on the surgeon flag: 1 gives 4, anything else gives 3. Types 3, 5
                // and 6 give 2, and type 4 and unknown types give 1.
                int isSurgeon = user.getIsSurgeon();
                mask = isSurgeon == 1? 4: 3;
            }break;

            case 2:{
                mask = 5;
            }break;

            case 3:
            case 6:
            case 5: {
                mask = 2;
            }break;

            case 4:{
                mask = 1;
            }break;

            default: {
                mask = 1;
            }
        }
        return mask;
    }
}
