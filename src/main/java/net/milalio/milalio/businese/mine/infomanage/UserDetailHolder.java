/*
 * Holds one UserDetailEntity, which may be null, set at construction and returned unchanged by
 * getUserDetail.
 */
package net.milalio.milalio.businese.mine.infomanage;

import net.milalio.milalio.entity.UserDetailEntity;

public class UserDetailHolder{

    private UserDetailEntity userDetail;

    public UserDetailHolder(UserDetailEntity userDetail){
        this.userDetail = userDetail;
    }


    public UserDetailEntity getUserDetail() {
        return userDetail;
    }
}
