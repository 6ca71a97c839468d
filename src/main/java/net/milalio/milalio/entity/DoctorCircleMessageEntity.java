/*
 * Holds one doctor-circle message that Gson fills from JSON keys such as "feed", "user" and
 * "pUser", and that moves between Android components as a Parcelable. getShowContent turns the
 * message into display text whose form depends on the type code: the plain content, a single icon,
 * or a reply prefix with the replied user's name. The integer flags are exposed both raw and as
 * booleans, and getAddTime formats the stored timestamp.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.google.gson.annotations.SerializedName;

import net.milalio.milalio.R;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.DateUtils;
import net.milalio.milalio.hub.span.ClickableUserSpan;

/**
 * Extends DataEntity, whose Parcel constructor and writeToParcel run first, so its state comes
 * before these fields in the parcel.
 */
public class DoctorCircleMessageEntity extends DataEntity {

    @SerializedName("id")
    private long id;

    @SerializedName("type")
    private int type;

    @SerializedName("feed")
    private DoctorCircleWrapperEntity circleWrapperEntity;

    @SerializedName("user")
    private UserBaseEntity user;

    @SerializedName("content")
    private String content;

    @SerializedName("time")
    private long createTime;

    /**
     * Raw deletion code where 1 means deleted; setDeleted writes 1 or 2, and the default 0 also
     * reads as not deleted.
     */
    @SerializedName("delFlag")
    private int isDeleted;

    /**
     * Uses the same 1-versus-anything-else encoding as isDeleted, but for the comment deletion
     * state.
     */
    @SerializedName("commentDelFlag")
    private int isCommentDeleted;

    /**
     * Read only by getShowContent for TYPE_ITEM_REPLY_COMMENT, and may be null.
     */
    @SerializedName("pUser")
    private UserBaseEntity replyUser;

    /**
     * Type codes that getShowContent compares with type; any other value produces empty text.
     */
    public static final int TYPE_ITEM_COMMENT = 1;
    public static final int TYPE_ITEM_FAVOR = 2;
    public static final int TYPE_ITEM_REPLY_COMMENT = 3;

    /**
     * Fields keep their Java defaults until they are set or deserialized, so both flags start at 0
     * and read as false.
     */
    public DoctorCircleMessageEntity() {

    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeleted() {
        return isDeleted;
    }

    public int getCommentDeleted() {
        return isCommentDeleted;
    }

    /**
     * Only the exact value 1 counts as deleted, so 0, 2 or any other code returns false.
     */
    public boolean isDeleted() {
        return isDeleted == 1 ? true : false;
    }

    public boolean isCommentDeleted() {
        return isCommentDeleted == 1 ? true : false;
    }

    public UserBaseEntity getUser() {
        return user;
    }

    public DoctorCircleWrapperEntity getCircleWrapperEntity() {
        return circleWrapperEntity;
    }

    public UserBaseEntity getReplyUser() {
        return replyUser;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Writes 2 rather than 0 for false; isDeleted treats the two values the same, but getDeleted
     * returns the raw code.
     */
    public void setDeleted(boolean deleted) {
        isDeleted = deleted ? 1 : 2;
    }

    public void setCommentDeleted(boolean commentDeleted) {
        isCommentDeleted = commentDeleted ? 1 : 2;
    }

    public void setCircleWrapperEntity(DoctorCircleWrapperEntity circleWrapperEntity) {
        this.circleWrapperEntity = circleWrapperEntity;
    }

    public void setUser(UserBaseEntity user) {
        this.user = user;
    }

    public void setReplyUser(UserBaseEntity replyUser) {
        this.replyUser = replyUser;
    }

    /**
     * result starts as the empty builder ssb, so the favor and reply branches append to ssb and
     * return it. The comment branch instead returns the raw content, which may be null. Unknown
     * types return an empty builder.
     */
    public CharSequence getShowContent() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        CharSequence result = ssb;
        if (TYPE_ITEM_COMMENT == getType()) {
            //消息是评论
            result = getContent();
        } else if (TYPE_ITEM_FAVOR == getType()) {
            // Two spaces are used because the ImageSpan covers only index 0 to 1: the icon
            // replaces the first space and the second stays as a gap after it.
            SpannableString space = new SpannableString("  ");
            space.setSpan(new ImageSpan(MilalioApp.getContext(), R.drawable.icon_up_view_checked, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(space);
        } else if (TYPE_ITEM_REPLY_COMMENT == getType()) {
            // The prefix is added only when the reply user name is non-empty. For example, reply
            // user "X" with content "ok" gives the reply string, a space, "X" carrying the
            // clickable span, ": " and then "ok".
            if (getReplyUser() != null && !TextUtils.isEmpty(getReplyUser().getName())) {
                ssb.append(MilalioApp.getContext().getString(R.string.reply));
                SpannableString replyUsername = new SpannableString(getReplyUser().getName());
                ClickableUserSpan replySpan = new ClickableUserSpan(null, 0);
                // The span runs from 0 to the full name length, and SPAN_EXCLUSIVE_EXCLUSIVE keeps
                // it from spreading onto text appended later.
                replyUsername.setSpan(replySpan, 0, replyUsername.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.append(" ");
                ssb.append(replyUsername);
                ssb.append(": ");
            }

            // Content is appended without any prefix when there is no reply user name, and is
            // skipped when it is null or empty.
            if (!TextUtils.isEmpty(getContent())) {
                ssb.append(getContent());
            }
        }
        return result;

    }

    /**
     * createTime is multiplied by 1000 before formatting, so 1500000000 is passed on as
     * 1500000000000.
     */
    public String getAddTime() {
        return DateUtils.formatTime(createTime * 1000);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the superclass state. A
     * reorder in one method must be mirrored in the other, or every later field reads shifted
     * values.
     */
    protected DoctorCircleMessageEntity(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.type = in.readInt();
        // readParcelable needs the nested type's class loader to find its CREATOR, and it returns
        // null where null was written.
        this.circleWrapperEntity = in.readParcelable(DoctorCircleWrapperEntity.class.getClassLoader());
        this.user = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.content = in.readString();
        this.replyUser = in.readParcelable(UserBaseEntity.class.getClassLoader());
        this.createTime = in.readLong();
        this.isDeleted = in.readInt();
        this.isCommentDeleted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first to match the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        // Nested objects may be null; writeParcelable records their class name so that
        // readParcelable can rebuild them.
        dest.writeParcelable(this.circleWrapperEntity, 0);
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.content);
        dest.writeParcelable(this.replyUser, 0);
        dest.writeLong(this.createTime);
        dest.writeInt(this.isDeleted);
        dest.writeInt(this.isCommentDeleted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creator that the Parcelable contract requires; it delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DoctorCircleMessageEntity> CREATOR = new DoctorCircleMessageCreator();
}
