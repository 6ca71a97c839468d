/*
 * Realm object for one stored chat message, keyed by id, with a group of fields for each kind of
 * content. dataType holds a protocol DataCase number that says which group is meaningful, and
 * isGroup says whether toGroup or toUser is the receiver. MessageResenderImpl fills these fields
 * in newMessage, upserts the object by id on each status change, and builds the outgoing protocol
 * message from it.
 */
package net.milalio.milalio.businese.msg.db;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A chat message, stored in Realm: sender, receiver (user or group) and the content of its kind (text, image, voice, card, json, notice).
 */
public class MsgDbEntity extends RealmObject {
    /**
     * copyToRealmOrUpdate replaces the row with the same id, so a retried message overwrites its
     * failed copy. For an own message this starts as a local millisecond-based id and becomes the
     * server's mid once a send is accepted.
     */
    @PrimaryKey
    private long id;
    /**
     * The user carried by a business card message; sendContactCard sets it.
     */
    private ImUserDbEntity cardUser;
    private ImUserDbEntity fromUser;
    private ImUserDbEntity toUser;
    private ImGroupDbEntity toGroup;
    /**
     * Mentioned users; sendAtMessage copies only the id and name of each into a fresh entity.
     */
    private RealmList<ImUserDbEntity> atUsers;
    /**
     * When true, toGroup is the receiver and toUser stays null; when false, the reverse.
     */
    private boolean isGroup;
    private boolean isSelfMsg;
    /**
     * Id of the ChatSession the message belongs to; withdraw uses it to update that session's
     * preview text.
     */
    private String sessionId;
    /**
     * Milliseconds since the epoch, set to the send time for own messages.
     */
    private long timestamp;
    /**
     * A MessageOuterClass.Message.DataCase number such as TEXT, IMAGE, VOICE, CARD, BUSINESSCARD
     * or JSON; build() picks the protocol builder from it.
     */
    private int dataType;
    /**
     * Holds a local path starting with "/" until the upload succeeds, then the uploaded address;
     * for a big expression it holds the identity code as decimal text, such as "1003".
     */
    private String imageUrl;
    /**
     * Empty until the upload succeeds; saveMessage uploads the local file again while it is empty.
     */
    private String voiceUrl;
    /**
     * Kept after the upload so the recording can be played from the device.
     */
    private String voiceLocalPath;
    /**
     * Copied from the FileEntity; a value above zero is what makes sendFile treat the file as
     * voice.
     */
    private int voiceDuration;
    private String cardTitle;
    private String cardTargetUrl;
    private String cardSubTitle;
    private String cardSummary;
    private String cardLabel;
    private String cardImageUrl;
    private String cardExtra;
    private String textContent;
    private String compactText;
    /**
     * Set true only after the server answers a withdraw with code 200.
     */
    private boolean isWithDraw;
    private boolean isLocalNotice;
    private RealmList<ImTextLink> links;
    private String msg;
    private double longitude;
    private double latitude;
    /**
     * 1 while sending, 0 once the server answered code 200, 2 after any other answer or a failed
     * upload.
     */
    private int msgSendStatus;
    private int cardDisplay;
    private int cardType;
    private String noticeContent;
    /**
     * Tells kinds of JSON content apart; sendMediaMessage stores its type argument here.
     */
    private int jsonType;
    /**
     * sendMediaMessage stores its path argument here unchanged.
     */
    private String jsonString;
    private boolean hasPlayVoice;
    private boolean hasRead;

    public long getId() {
        return id;
    }

    /**
     * send() re-keys a stored message by copying it out of Realm, deleting the row and inserting
     * the copy under the new id, rather than calling this on the stored object.
     */
    public void setId(long id) {
        this.id = id;
    }

    public ImUserDbEntity getCardUser() {
        return cardUser;
    }

    public void setCardUser(ImUserDbEntity cardUser) {
        this.cardUser = cardUser;
    }

    public ImUserDbEntity getFromUser() {
        return fromUser;
    }

    public void setFromUser(ImUserDbEntity fromUser) {
        this.fromUser = fromUser;
    }

    public ImUserDbEntity getToUser() {
        return toUser;
    }

    public void setToUser(ImUserDbEntity toUser) {
        this.toUser = toUser;
    }

    public ImGroupDbEntity getToGroup() {
        return toGroup;
    }

    public void setToGroup(ImGroupDbEntity toGroup) {
        this.toGroup = toGroup;
    }

    public RealmList<ImUserDbEntity> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(RealmList<ImUserDbEntity> atUsers) {
        this.atUsers = atUsers;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isSelfMsg() {
        return isSelfMsg;
    }

    public void setSelfMsg(boolean isSelfMsg) {
        this.isSelfMsg = isSelfMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceLocalPath() {
        return voiceLocalPath;
    }

    public void setVoiceLocalPath(String voiceLocalPath) {
        this.voiceLocalPath = voiceLocalPath;
    }

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardTargetUrl() {
        return cardTargetUrl;
    }

    public void setCardTargetUrl(String cardTargetUrl) {
        this.cardTargetUrl = cardTargetUrl;
    }

    public String getCardSubTitle() {
        return cardSubTitle;
    }

    public String getCardSummary() {
        return cardSummary;
    }

    public void setCardSummary(String cardSummary) {
        this.cardSummary = cardSummary;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCardExtra() {
        return cardExtra;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getCompactText() {
        return compactText;
    }

    public boolean isWithDraw() {
        return isWithDraw;
    }

    public void setWithDraw(boolean isWithDraw) {
        this.isWithDraw = isWithDraw;
    }

    public boolean isLocalNotice() {
        return isLocalNotice;
    }

    public RealmList<ImTextLink> getLinks() {
        return links;
    }

    public String getMsg() {
        return msg;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public int getMsgSendStatus() {
        return msgSendStatus;
    }

    /**
     * On an object already in Realm, this and the other setters must run inside a write
     * transaction, as every status change in MessageResenderImpl does.
     */
    public void setMsgSendStatus(int msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public void setCardDisplay(int cardDisplay) {
        this.cardDisplay = cardDisplay;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public int getJsonType() {
        return jsonType;
    }

    public void setJsonType(int jsonType) {
        this.jsonType = jsonType;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public boolean isHasPlayVoice() {
        return hasPlayVoice;
    }

    public void setHasPlayVoice(boolean hasPlayVoice) {
        this.hasPlayVoice = hasPlayVoice;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

}
