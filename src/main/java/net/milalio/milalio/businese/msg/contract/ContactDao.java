/*
 * Storage contract for contacts and groups. It covers single and live group lookups against a
 * caller's Realm, plus writes for group flags, members, names, group info and user records.
 * Methods that take a Realm read through the caller's instance, which must stay open while the
 * returned objects are in use. The rest take only ids or entities.
 */
package net.milalio.milalio.businese.msg.contract;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;

public interface ContactDao {

    ImGroupDbEntity findGroup(long id, Realm realm);

    /**
     * Returns live results, which follow later writes and are bound to the given Realm's thread.
     */
    RealmResults<ImGroupDbEntity> findAllGroups(Realm realm);

    void removeContact(long id);

    void setSearchable(long id, Boolean starred);

    void setOpenGroup(long id, boolean blocked);

    void saveMembers(long id, List<ImUserDbEntity> members);

    void saveGroupInfo(Realm realm, GroupInfoEntity groupInfo);

    void updateGroupName(String id, String remark);

    void saveGroups(ArrayList<GroupInfoEntity> groups);

    void insertAll(List<UserLetterEntity> letters);

    void saveBroker(BrokerEntity broker);

    void saveUser(UserDetailEntity user);

}
