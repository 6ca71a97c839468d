/*
 * Represents one chat message, combining the columns stored in the local database with state used
 * only for display: parsed params, an attached file, a search position and a selection flag.
 * attachDaoSession binds it to a DAO session, the ISelectable methods mark it selected, and as a
 * Parcelable it can pass between Android components. writeToParcel and the Parcel constructor must
 * walk the same fields in the same order. The session, the DAO, the spannable text and the related
 * entity objects are left out of the parcel, so they are null after it is read back.
 */
package net.milalio.milalio.im.db;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.heaven7.adapter.ISelectable;

import net.milalio.milalio.msg.entity.MsgParams;
import net.milalio.milalio.entity.FileEntity;

/**
 * Message entity.
 */
public class MedMessage implements Parcelable, ISelectable {

    /**
     * Stored columns start here. Each is boxed so a missing value can be null, and writeValue and
     * readValue keep that null across a parcel.
     */
    private Long id;
    private Long mid;
    private Long senderid;
    private Long receiverid;
    /**
     * 评论，病例推送等
     */
    private Integer mtype;
    /**
     * 群聊的id
     * 单聊为0
     */
    private Long gid;
    /**
     * 0：接收，1：发出，2：通知，3: 空消息（撤回等）
     */
    private Integer derection;
    private Long time;
    /**
     * 10：发送中，20：发送成功，30：发送失败，40：已读，50：撤回
     * 20：对方未读，40：对方已读
     *
     * 51：自己撤回的消息
     */
    private Integer status;
    private String content;
    private String params;
    private Boolean isat;
    /**
     * content id
     * 用于查找吸底消息
     */
    private Long mcid;
    private Long muid;

    /**
     * Set only by attachDaoSession and not parceled, so a message rebuilt from a Parcel has
     * neither until it is attached again.
     */
    private transient MedDaoSession daoSession;

    private transient MedMessageDao myDao;

    /**
     * None of the fields from here down is passed to the constructor. Of these, resultParams,
     * file, refreshState, searchIndex and mSelected are parceled, but spannableContent is not.
     */
    private SpannableString spannableContent;
    private MsgParams resultParams;
    private FileEntity file;
    private boolean refreshState;
    private int searchIndex;

    /**
     * Backs setSelected and isSelected; as a plain boolean it starts false.
     */
    private boolean mSelected;

    /**
     * The related objects are never parceled, only their __resolvedKey companions, so after
     * unparceling a key can be set while its object is null.
     */
    private MedConversation medConversation;
    private Long medConversation__resolvedKey;

    private MedUserInfo medUserInfo;
    private Long medUserInfo__resolvedKey;

    /**
     * Takes only the stored columns; the display fields keep their Java defaults of null, false
     * and 0.
     */
    public MedMessage(Long id, Long mid, Long senderid, Long receiverid, Integer mtype, Long gid, Integer derection, Long time, Integer status, String content, String params, Boolean isat, Long mcid, Long muid) {
        this.id = id;
        this.mid = mid;
        this.senderid = senderid;
        this.receiverid = receiverid;
        this.mtype = mtype;
        this.gid = gid;
        this.derection = derection;
        this.time = time;
        this.status = status;
        this.content = content;
        this.params = params;
        this.isat = isat;
        this.mcid = mcid;
        this.muid = muid;
    }
    
    public MedMessage() {
        
    }

    /**
     * A null session also clears myDao; otherwise myDao comes from the session's getMessageDao.
     */
    public void attachDaoSession(MedDaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMessageDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** 
     * 消息ID
     */
    public Long getMid() {
        return mid;
    }

    /** 
     * 消息ID
     */
    public void setMid(Long mid) {
        this.mid = mid;
    }

    /** 
     * 发送者用户ID
     */
    public Long getSenderid() {
        return senderid;
    }

    /** 
     * 发送者用户ID
     */
    public void setSenderid(Long senderid) {
        this.senderid = senderid;
    }

    /**
     * 接收者用户ID
     */
    public Long getReceiverid() {
        return receiverid;
    }

    /**
     * 接收者用户ID
     */
    public void setReceiverid(Long receiverid) {
        this.receiverid = receiverid;
    }

    /** 
     * 评论，病例推送等
     */
    public Integer getMtype() {
        return mtype;
    }

    /** 
     * 评论，病例推送等
     */
    public void setMtype(Integer mtype) {
        this.mtype = mtype;
    }

    /**
     * 群聊的id
     * 单聊为0
     */
    public Long getGid() {
        // Null comes back as 0L without changing the field, so a message with no gid reads the
        // same as one whose gid is 0.
        return gid == null ? 0 : gid;
    }

    /**
     * 群聊的id
     * 单聊为0
     */
    public void setGid(Long gid) {
        this.gid = gid;
    }

    /**
     * 0：接收，1：发出，2：通知
     */
    public Integer getDerection() {
        return derection;
    }

    /**
     * 0：接收，1：发出，2：通知
     */
    public void setDerection(Integer derection) {
        this.derection = derection;
    }

    /** 
     * 发送的时间，服务端创建的时间
     */
    public Long getTime() {
        return time;
    }

    /** 
     * 发送的时间，服务端创建的时间
     */
    public void setTime(Long time) {
        this.time = time;
    }

    /** 
     * 10：发送中，20：发送成功，30：发送失败，40：已读，50：撤回
     * 20：对方未读，40：对方已读
     *
     * 51：自己撤回的消息
     */
    public Integer getStatus() {
        return status;
    }

    /** 
     * 10：发送中，20：发送成功，30：发送失败，40：已读，50：撤回
     * 20：对方未读，40：对方已读
     *
     * 51：自己撤回的消息
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /** 
     * 消息体
     */
    public String getContent() {
        return content;
    }

    /** 
     * 消息体
     */
    public void setContent(String content) {
        this.content = content;
    }

    /** 
     * 消息附带参数
     */
    public String getParams() {
        return params;
    }

    /** 
     * 消息附带参数
     */
    public void setParams(String params) {
        this.params = params;
    }

    public Boolean getIsat() {
        return isat;
    }

    public void setIsat(Boolean isat) {
        this.isat = isat;
    }

    /** 
     * content id
     * 用于查找吸底消息
     */
    public Long getMcid() {
        return mcid;
    }

    /** 
     * content id
     * 用于查找吸底消息
     */
    public void setMcid(Long mcid) {
        this.mcid = mcid;
    }

    public Long getMuid() {
        return muid;
    }

    public void setMuid(Long muid) {
        this.muid = muid;
    }

    @Override
    public void setSelected(boolean mSelected) {
        this.mSelected = mSelected;
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields go through writeValue, which records a type tag so that null survives; the
        // two Strings use writeString, which also carries null.
        dest.writeValue(this.id);
        dest.writeValue(this.mid);
        dest.writeValue(this.senderid);
        dest.writeValue(this.receiverid);
        dest.writeValue(this.mtype);
        dest.writeValue(this.gid);
        dest.writeValue(this.derection);
        dest.writeValue(this.time);
        dest.writeValue(this.status);
        dest.writeString(this.content);
        dest.writeString(this.params);
        dest.writeValue(this.isat);
        dest.writeValue(this.mcid);
        dest.writeValue(this.muid);
        // writeParcelable writes the class name before the data, so the reader can rebuild the
        // right type or get null back.
        dest.writeParcelable(this.resultParams, flags);
        dest.writeParcelable(this.file, flags);
        // Each boolean goes as one byte, 1 for true and 0 for false; the constructor maps any
        // non-zero byte back to true.
        dest.writeByte(this.refreshState ? (byte) 1 : (byte) 0);
        dest.writeInt(this.searchIndex);
        dest.writeByte(this.mSelected ? (byte) 1 : (byte) 0);
        // Only the resolved keys are written here, not the related objects.
        dest.writeValue(this.medConversation__resolvedKey);
        dest.writeValue(this.medUserInfo__resolvedKey);
    }

    // Reads back exactly what writeToParcel writes, in the same order.
    protected MedMessage(Parcel in) {
        // Each read must match the write at the same position; adding a field on one side only
        // shifts every later read and breaks the casts.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.mid = (Long) in.readValue(Long.class.getClassLoader());
        this.senderid = (Long) in.readValue(Long.class.getClassLoader());
        this.receiverid = (Long) in.readValue(Long.class.getClassLoader());
        this.mtype = (Integer) in.readValue(Integer.class.getClassLoader());
        this.gid = (Long) in.readValue(Long.class.getClassLoader());
        this.derection = (Integer) in.readValue(Integer.class.getClassLoader());
        this.time = (Long) in.readValue(Long.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.content = in.readString();
        this.params = in.readString();
        this.isat = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mcid = (Long) in.readValue(Long.class.getClassLoader());
        this.muid = (Long) in.readValue(Long.class.getClassLoader());
        // The class loaders of MsgParams and FileEntity are passed so that readParcelable can find
        // those classes.
        this.resultParams = in.readParcelable(MsgParams.class.getClassLoader());
        this.file = in.readParcelable(FileEntity.class.getClassLoader());
        this.refreshState = in.readByte() != 0;
        this.searchIndex = in.readInt();
        this.mSelected = in.readByte() != 0;
        this.medConversation__resolvedKey = (Long) in.readValue(Long.class.getClassLoader());
        this.medUserInfo__resolvedKey = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild messages. createFromParcel hands off to the
     * protected Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<MedMessage> CREATOR = new Parcelable.Creator<MedMessage>() {
        @Override
        public MedMessage createFromParcel(Parcel source) {
            return new MedMessage(source);
        }

        @Override
        public MedMessage[] newArray(int size) {
            return new MedMessage[size];
        }
    };
}
