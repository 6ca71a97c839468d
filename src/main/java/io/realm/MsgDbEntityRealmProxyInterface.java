/*
 * Declares get/set pairs for every persisted field of a chat message record. Most fields are
 * scalars: ids, flags, timestamps, media URLs and paths, card texts, coordinates and status codes.
 * Several fields point at other records instead: single user and group objects and lists of users
 * and text links. The interface only names these accessors. Reading and writing them, and any link
 * between the flags and the fields they seem to govern, are left to the implementing class.
 */
package io.realm;

import net.milalio.milalio.businese.msg.db.ImGroupDbEntity;
import net.milalio.milalio.businese.msg.db.ImTextLink;
import net.milalio.milalio.businese.msg.db.ImUserDbEntity;

public interface MsgDbEntityRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    /**
     * cardUser, fromUser and toUser all hold an ImUserDbEntity object rather than a user id, so a
     * message links to user records directly.
     */
    public ImUserDbEntity realmGet$cardUser();
    public void realmSet$cardUser(ImUserDbEntity value);
    public ImUserDbEntity realmGet$fromUser();
    public void realmSet$fromUser(ImUserDbEntity value);
    public ImUserDbEntity realmGet$toUser();
    public void realmSet$toUser(ImUserDbEntity value);
    /**
     * toGroup links to a group record. The interface has no rule tying it to isGroup.
     */
    public ImGroupDbEntity realmGet$toGroup();
    public void realmSet$toGroup(ImGroupDbEntity value);
    /**
     * atUsers is a RealmList of user records, so a message can reference any number of users in
     * one field.
     */
    public RealmList<ImUserDbEntity> realmGet$atUsers();
    public void realmSet$atUsers(RealmList<ImUserDbEntity> value);
    public boolean realmGet$isGroup();
    public void realmSet$isGroup(boolean value);
    public boolean realmGet$isSelfMsg();
    public void realmSet$isSelfMsg(boolean value);
    public String realmGet$sessionId();
    public void realmSet$sessionId(String value);
    /**
     * The timestamp is a long and the sessionId a String; nothing here defines their units or
     * format.
     */
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
    public int realmGet$dataType();
    public void realmSet$dataType(int value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    public String realmGet$imagePreview();
    public void realmSet$imagePreview(String value);
    public int realmGet$imageSize();
    public void realmSet$imageSize(int value);
    public String realmGet$voiceUrl();
    public void realmSet$voiceUrl(String value);
    public String realmGet$voiceLocalPath();
    public void realmSet$voiceLocalPath(String value);
    public int realmGet$voiceDuration();
    public void realmSet$voiceDuration(int value);
    public String realmGet$cardTitle();
    public void realmSet$cardTitle(String value);
    public String realmGet$cardTargetUrl();
    public void realmSet$cardTargetUrl(String value);
    public String realmGet$cardSubTitle();
    public void realmSet$cardSubTitle(String value);
    public String realmGet$cardSummary();
    public void realmSet$cardSummary(String value);
    public String realmGet$cardLabel();
    public void realmSet$cardLabel(String value);
    public String realmGet$cardImageUrl();
    public void realmSet$cardImageUrl(String value);
    public String realmGet$cardExtra();
    public void realmSet$cardExtra(String value);
    public String realmGet$textContent();
    public void realmSet$textContent(String value);
    public String realmGet$compactText();
    public void realmSet$compactText(String value);
    public boolean realmGet$isWithDraw();
    public void realmSet$isWithDraw(boolean value);
    public boolean realmGet$isLocalNotice();
    public void realmSet$isLocalNotice(boolean value);
    /**
     * links holds ImTextLink records, the only list type here besides atUsers.
     */
    public RealmList<ImTextLink> realmGet$links();
    public void realmSet$links(RealmList<ImTextLink> value);
    /**
     * Longitude and latitude are primitive doubles, so a message without a location still returns
     * a number, not null.
     */
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public int realmGet$msgSendStatus();
    public void realmSet$msgSendStatus(int value);
    public int realmGet$cardDisplay();
    public void realmSet$cardDisplay(int value);
    public int realmGet$cardType();
    public void realmSet$cardType(int value);
    public String realmGet$noticeContent();
    public void realmSet$noticeContent(String value);
    public int realmGet$jsonType();
    public void realmSet$jsonType(int value);
    public String realmGet$jsonString();
    public void realmSet$jsonString(String value);
    public boolean realmGet$hasPlayVoice();
    public void realmSet$hasPlayVoice(boolean value);
    public boolean realmGet$hasRead();
    public void realmSet$hasRead(boolean value);
}
