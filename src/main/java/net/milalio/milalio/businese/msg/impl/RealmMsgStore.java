/*
 * Stores contacts, groups, group members and user records in the default Realm for the ContactDao
 * contract. Most write methods open their own Realm in try-with-resources and make their changes
 * inside executeTransaction, so each call commits atomically and closes the instance afterwards.
 * saveGroupInfo and the finders take the caller's Realm instead; saveGroups calls saveGroupInfo
 * inside its own transaction, and saveGroupInfo itself needs an open write transaction. Records
 * are looked up by "id", created when absent, updated field by field and written back with
 * copyToRealmOrUpdate.
 */
package net.milalio.milalio.businese.msg.impl;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.businese.msg.contract.ContactDao;
import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.MsgDbEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.businese.msg.sender.ChatSessionIds;
import net.milalio.milalio.businese.msg.sender.MsgDbManager;
import net.milalio.milalio.entity.BrokerEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.eventbus.EventBusUtils;

public class RealmMsgStore implements ContactDao {

    @Override
    public void insertAll(List<UserLetterEntity> entity) {
        try (Realm realm = Realm.getDefaultInstance()) {
            // Queried on the same instance as the later transaction, so these results stay valid
            // while the list below is reordered.
            RealmResults<ImUserDbEntity> results = getMobileContacts(realm);
            // A null or empty list writes nothing and opens no transaction.
            if (entity != null && entity.size() != 0) {
                List sessionIdList = ChatSessionIds.toContacts(results);
                // 如果entity中存在通讯录中的联系人，那么转移到结尾 以便于更新
                for (int i = 0; i < sessionIdList.size(); i++) {
                    // The caller's list is mutated in place. Example: entity [A, B, C] with B a
                    // mobile contact becomes [A, C, B]. remove drops only the first equal element,
                    // and the element appended is the one from sessionIdList rather than the
                    // caller's object.
                    if (entity.contains(sessionIdList.get(i))) {
                        entity.remove(sessionIdList.get(i));
                        ((List) entity).add(sessionIdList.get(i));
                    }
                }
                // Runs after the reordering, so mobile-contact entries are converted and written
                // last.
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(ChatSessionIds.toUserDbEntities(entity, realm));
                    }
                });
            }
        }
    }

    @Override
    public void setOpenGroup(long userId, boolean isSave) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The group must already be stored; findGroup returns null for an unknown id,
                    // and setSave is then called on null inside the transaction.
                    ImGroupDbEntity imUserEntity = findGroup(userId, realm);
                    imUserEntity.setSave(isSave);
                }
            });
        }
    }

    @Override
    public void saveGroups(final ArrayList<GroupInfoEntity> groups) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Every group is marked as in contact before saving; saveGroupInfo copies this
                    // into the save flag, so findAllGroups will return it. All groups commit
                    // together in one transaction.
                    for (GroupInfoEntity group : groups) {
                        group.setInContact(1);
                        saveGroupInfo(realm, group);

                    }
                }
            });
        }
    }

    @Override
    public void saveGroupInfo(final Realm realm, final GroupInfoEntity group) {
        // Upsert: an existing group is updated in place, and an unknown id gets a new unmanaged
        // entity that copyToRealmOrUpdate inserts at the end.
        ImGroupDbEntity imGroupEntity = realm.where(ImGroupDbEntity.class).equalTo("id", group.getGroupId()).findFirst();
        if (imGroupEntity == null) {
            imGroupEntity = new ImGroupDbEntity();
            imGroupEntity.setId(group.getGroupId());
        }
        imGroupEntity.setName(group.getName());
        imGroupEntity.setGroupQrCode(group.getQrCodeUrl());
        // A member count of 0 is treated as unknown, so the stored amount is kept; a new entity
        // keeps its default amount.
        if (group.getNumber() != 0) {
            imGroupEntity.setAmount(group.getNumber());
        }
        imGroupEntity.setOwner(group.getOwner());
        imGroupEntity.setSave(group.getInContact());
        imGroupEntity.setRejectMsg(group.getBlocked());
        imGroupEntity.setAvatarList(group.getAvatarList());
        imGroupEntity.setSingleAvatar(group.getAvatar());
        imGroupEntity.setInsertTime(group.getInsertTime());
        imGroupEntity.setGroupInfo(group.getIntro());
        imGroupEntity.setOpenGroup(group.getIsPublic());
        imGroupEntity.setBusinessId(group.getBusinessId());
        imGroupEntity.setBusinessType(group.getBusinessType());
        imGroupEntity.setShareH5Url(group.getShareH5Url());
        imGroupEntity.setJoinStatus(group.getJoinStatus());
        imGroupEntity.setGroupTips(group.getGroupTips());
        // The owner is upserted as a user record first and then linked to the group; toImUser is
        // called once for each step.
        if (group.getOwnerUser() != null) {
            realm.copyToRealmOrUpdate(ChatSessionIds.toImUser(group.getOwnerUser(), realm));
            imGroupEntity.setOwnerUser(ChatSessionIds.toImUser(group.getOwnerUser(), realm));
        }
        realm.copyToRealmOrUpdate(imGroupEntity);
    }

    @Override
    public void saveMembers(final long groupId, final List<ImUserDbEntity> members) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Replaces the whole member list rather than merging with it. Three members
                    // store amount 3, and an empty list clears the members and stores amount 0.
                    ImGroupDbEntity imGroupEntity = realm.where(ImGroupDbEntity.class).equalTo("id", groupId).findFirst();
                    if (imGroupEntity == null) {
                        imGroupEntity = new ImGroupDbEntity();
                        imGroupEntity.setId(groupId);
                    }
                    // Builds an unmanaged list from the given members; copyToRealmOrUpdate below
                    // copies them along with the group.
                    imGroupEntity.setMembers(new RealmList<ImUserDbEntity>(members.toArray(new ImUserDbEntity[members.size()])));
                    // 更新群人数
                    imGroupEntity.setAmount(members.size());
                    realm.copyToRealmOrUpdate(imGroupEntity);
                }
            });

        }
    }


    @Override
    public RealmResults<ImGroupDbEntity> findAllGroups(Realm realm) {

        // Only groups whose save flag is true are returned; the live results belong to the
        // caller's Realm and are valid only while it is open.
        return realm.where(ImGroupDbEntity.class).equalTo("isSave", true).findAll();
    }


    @Override
    public ImGroupDbEntity findGroup(long id, Realm realm) {
        // Returns null when no group has this id.
        return realm.where(ImGroupDbEntity.class).equalTo("id", id).findFirst();
    }

    /**
     * Used by insertAll to find the users flagged as mobile contacts.
     */
    public RealmResults<ImUserDbEntity> getMobileContacts(Realm realm) {
        return realm.where(ImUserDbEntity.class).equalTo("isMobileContact", true).findAll();
    }

    @Override
    public void updateGroupName(String sessionId, String remark) {
        try (final Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The session must exist and link to a group; the new name is written to that
                    // linked group record.
                    MsgDbManager.INSTANCE.getSessionDao().findSession(sessionId, realm).getFromGroup().setName(remark);
                }
            });
        }
    }

    @Override
    public void removeContact(final long id) {
        try (final Realm realm = Realm.getDefaultInstance()){
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The one-to-one session id for this contact is built with 0 as the second
                    // argument, and every message under it is deleted before the session itself.
                    realm.where(MsgDbEntity.class).equalTo("sessionId", ChatSessionIds.buildSessionId(id, 0)).findAll().deleteAllFromRealm();
                    // The session is looked up again for each step instead of being held in a
                    // variable.
                    if (MsgDbManager.INSTANCE.getSessionDao().findSession(ChatSessionIds.buildSessionId(id, 0), realm) != null) {
                        MsgDbManager.INSTANCE.deleteSession(MsgDbManager.INSTANCE.getSessionDao().findSession(ChatSessionIds.buildSessionId(id, 0), realm));
                        MsgDbManager.INSTANCE.getSessionDao().findSession(ChatSessionIds.buildSessionId(id, 0), realm).deleteFromRealm();
                    }
                    // The user record is kept; only its new-friend flag is cleared.
                    if (realm.where(ImUserDbEntity.class).equalTo("id", id).findFirst() != null) {
                        realm.where(ImUserDbEntity.class).equalTo("id", id).findFirst().setNewFriend(false);
                    }
                }
            });

        }
        // Posted after the try block, so listeners run only after the transaction has committed
        // and the Realm is closed.
        EventBusUtils.post(8004);
    }

    @Override
    public void setSearchable(long userId, Boolean isStarred) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Despite the parameter name, this sets the group's reject-message flag; as in
                    // setOpenGroup, the group must already exist.
                    ImGroupDbEntity imUserEntity = findGroup(userId, realm);
                    imUserEntity.setRejectMsg(isStarred);
                }
            });
        }
    }

    @Override
    public void saveBroker(BrokerEntity user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Upsert by broker id; on an existing record only phone, name, reference and
                    // avatar change, and all other fields keep their values.
                    ImUserDbEntity contact = realm.where(ImUserDbEntity.class).equalTo("id", user.getId()).findFirst();
                    if (contact == null) {
                        contact = new ImUserDbEntity();
                        contact.setId(user.getId());
                    }
                    contact.setBrokerPhoneNum(user.getCellphone());
                    contact.setName(user.getName());
                    // saveUser writes 0 here, so this field shows which of the two savers last
                    // wrote the record.
                    contact.setRefrence(1);
                    contact.setAvatar(user.getAvatar());
                    realm.copyToRealmOrUpdate(contact);
                }
            });

        }
    }

    @Override
    public void saveUser(UserDetailEntity user) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // Upsert by user id; the broker phone number of an existing record is left
                    // unchanged.
                    ImUserDbEntity contact = realm.where(ImUserDbEntity.class).equalTo("id", user.getId()).findFirst();
                    if (contact == null) {
                        contact = new ImUserDbEntity();
                        contact.setId(user.getId());
                    }
                    contact.setRefrence(0);
                    contact.setAvatar(user.getAvatar());
                    contact.setName(user.getName());
                    contact.setType(user.getType());
                    contact.setHospital(user.getHospital());
                    contact.setTitle(user.getTitleName());
                    contact.setSection(user.getSectionName());
                    realm.copyToRealmOrUpdate(contact);
                }
            });

        }
    }

}
