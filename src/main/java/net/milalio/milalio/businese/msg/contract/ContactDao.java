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

    /**
     * Results are tied to the Realm passed in and stay valid only while it is open.
     */
    ImGroupDbEntity findContact(long id, Realm realm);

    RealmResults<ImGroupDbEntity> findAllContacts(Realm realm);

    void removeContact(long id);

    void setContactStarred(long id, Boolean starred);

    void setContactBlocked(long id, boolean blocked);

    void updateGroupMembers(long id, List<ImUserDbEntity> members);

    void insertGroup(Realm realm, GroupInfoEntity groupInfo);

    /**
     * Unlike the other contact methods, this one takes the id as a String.
     */
    void updateRemark(String id, String remark);

    void saveGroups(ArrayList<GroupInfoEntity> groups);

    void saveLetters(List<UserLetterEntity> letters);

    void saveBroker(BrokerEntity broker);

    void saveUser(UserDetailEntity user);

}
