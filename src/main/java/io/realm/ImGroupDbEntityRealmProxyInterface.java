/*
 * Declares the accessors Realm uses to read and write a stored group record. Each property has a
 * realmGet$ method and a matching realmSet$ method of the same type, named after the property.
 * Scalar properties use int, long, boolean or String. Links to other stored objects use RealmList
 * for collections and a plain entity reference for a single object.
 */
package io.realm;

import net.milalio.milalio.businese.msg.db.ImUserDbEntity;
import net.milalio.milalio.businese.msg.db.GroupAvatar;

/**
 * ImGroupDbEntity
 */
public interface ImGroupDbEntityRealmProxyInterface {
    public int realmGet$amount();

    public RealmList<GroupAvatar> realmGet$avatarList();

    public long realmGet$businessId();

    public int realmGet$businessType();

    public String realmGet$groupInfo();

    public String realmGet$groupQrCode();

    public String realmGet$groupTips();

    public long realmGet$id();

    public long realmGet$insertTime();

    public boolean realmGet$isOpenGroup();

    public boolean realmGet$isRejectMsg();

    public boolean realmGet$isSave();

    public int realmGet$joinStatus();

    /**
     * Members are a to-many link to ImUserDbEntity objects, read and replaced as a whole
     * RealmList.
     */
    public RealmList<ImUserDbEntity> realmGet$members();

    public String realmGet$name();

    public long realmGet$owner();

    /**
     * ownerUser links one ImUserDbEntity and is separate from the numeric value returned by
     * realmGet$owner.
     */
    public ImUserDbEntity realmGet$ownerUser();

    public String realmGet$shareH5Url();

    public String realmGet$singleAvatar();

    public String realmGet$teamName();

    public void realmSet$amount(int value);

    public void realmSet$avatarList(RealmList<GroupAvatar> value);

    public void realmSet$businessId(long value);

    public void realmSet$businessType(int value);

    public void realmSet$groupInfo(String value);

    public void realmSet$groupQrCode(String value);

    public void realmSet$groupTips(String value);

    public void realmSet$id(long value);

    public void realmSet$insertTime(long value);

    public void realmSet$isOpenGroup(boolean value);

    public void realmSet$isRejectMsg(boolean value);

    public void realmSet$isSave(boolean value);

    public void realmSet$joinStatus(int value);

    public void realmSet$members(RealmList<ImUserDbEntity> value);

    public void realmSet$name(String value);

    public void realmSet$owner(long value);

    public void realmSet$ownerUser(ImUserDbEntity value);

    public void realmSet$shareH5Url(String value);

    public void realmSet$singleAvatar(String value);

    public void realmSet$teamName(String value);
}
