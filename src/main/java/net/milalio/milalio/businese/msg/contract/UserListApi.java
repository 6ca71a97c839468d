/*
 * Group member operations, each taking a group id and a list of users and returning an Observable
 * that emits a ProtolCallBackEntity result.
 */
package net.milalio.milalio.businese.msg.contract;

import io.reactivex.Observable;

import java.util.List;

import net.milalio.milalio.entity.ProtolCallBackEntity;
import net.milalio.milalio.entity.UserDetailEntity;

public interface UserListApi {

    Observable<ProtolCallBackEntity> addMembers(long id, List<UserDetailEntity> members);

    Observable<ProtolCallBackEntity> removeMembers(long id, List<UserDetailEntity> members);

    Observable<ProtolCallBackEntity> setAdmins(long id, List<UserDetailEntity> users);

    Observable<ProtolCallBackEntity> unsetAdmins(long id, List<UserDetailEntity> users);

    /**
     * Muting uses the same call shape as the member and admin changes above.
     */
    Observable<ProtolCallBackEntity> muteMembers(long id, List<UserDetailEntity> users);
}
