/*
 * Holds the data for one share action: texts, image and link, ids, an allowed-channel list and
 * where the share was launched from. It can travel between Android components as a Parcelable. The
 * nested Builder collects values and build() copies each of them through the instance setters. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them. The two listener
 * fields are not written, so a copy rebuilt from a parcel has them null. containShareType lets
 * code in this package ask whether a channel key is allowed for this share.
 */
package net.milalio.milalio.sharesdk.share;

import android.os.Parcel;
import android.os.Parcelable;

import cn.sharesdk.framework.PlatformActionListener;

import net.milalio.milalio.utils.AccountUtil;

public class ShareContentParams implements Parcelable {

    /**
     * Channel keys that may appear in types; containShareType compares them with equals, so
     * spelling and case must match exactly.
     */
    public static final String H5_WECHAT = "wechat";
    public static final String H5_WECHAT_MO = "timeline";
    public static final String H5_QQ = "qq";
    public static final String H5_SINA = "sina";
    public static final String H5_SMS = "sms";
    public static final String H5_MILALIO = "milalio";
    public static final String H5_TIMESPACE = "timespace";
    /**
     * Values for from; a Builder that never calls from(...) leaves 0, which equals FROM_APP.
     */
    public static int FROM_APP = 0;
    public static int FROM_H5 = 1;
    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<ShareContentParams> CREATOR = new Creator<ShareContentParams>() {
        @Override
        public ShareContentParams createFromParcel(Parcel in) {
            return new ShareContentParams(in);
        }

        @Override
        public ShareContentParams[] newArray(int size) {
            return new ShareContentParams[size];
        }
    };

    /**
     * Neither this nor actionListener is written by writeToParcel, so both are null on an instance
     * made by CREATOR.
     */
    private IRefreshDelegate iRefreshDelegate;
    private String title;
    private String content;
    private String imageUrl;
    private String targetUrl;
    private int type;
    private long targetId;
    private long sourceId;
    private int userType;
    private String subtitle;
    private String extra;
    private int angelShareType;
    /**
     * The Builder has no field for this, so an instance from build() has it null until
     * setActionListener is called.
     */
    private PlatformActionListener actionListener;
    /**
     * Allowed channel keys; null means every channel is allowed, see containShareType.
     */
    private String[] types;
    /**
     * This default only survives the no-arg constructor. The Builder path overwrites it with the
     * builder value, which is false unless set, and the Parcel path overwrites it with the stored
     * byte.
     */
    private boolean medEnable = !AccountUtil.isNewVisitor();

    /**
     * 朋友圈扩展
     */
    private int from = FROM_APP;//从哪里启动的
    private int timespaceType;
    private String groupName;//圈子名称
    private String jumpUrl;//跳转链接
    private String imagePath;//图片地址


    public ShareContentParams() {

    }

    /**
     * Must read the same types in the same order as writeToParcel. A field added at a different
     * position in one of them makes every later field read from the wrong bytes.
     */
    protected ShareContentParams(Parcel in) {
        title = in.readString();
        content = in.readString();
        imageUrl = in.readString();
        targetUrl = in.readString();
        type = in.readInt();
        targetId = in.readLong();
        sourceId = in.readLong();
        userType = in.readInt();
        subtitle = in.readString();
        extra = in.readString();
        angelShareType = in.readInt();
        // createStringArray gives back null when writeStringArray was given null, so a null types,
        // meaning all channels, survives parceling.
        types = in.createStringArray();
        // Any non-zero byte counts as true; writeToParcel writes only 1 or 0.
        medEnable = in.readByte() != 0;
        from = in.readInt();
        timespaceType = in.readInt();
        groupName = in.readString();
        jumpUrl = in.readString();
        imagePath = in.readString();
    }

    /**
     * Copies every builder field, including its empty-string and default channel values, through
     * the setters; the delegate is assigned directly.
     */
    private ShareContentParams(Builder builder) {
        setTitle(builder.title);
        setContent(builder.content);
        setImageUrl(builder.imageUrl);
        setTargetUrl(builder.targetUrl);
        setType(builder.type);
        setTargetId(builder.targetId);
        setSourceId(builder.sourceId);
        setUserType(builder.userType);
        setSubtitle(builder.subtitle);
        setExtra(builder.extra);
        setAngelShareType(builder.angelShareType);
        setTypes(builder.types);
        setMedEnable(builder.medEnable);
        iRefreshDelegate = builder.iRefreshDelegate;
        setFrom(builder.from);
        setTimespaceType(builder.timespaceType);
        setGroupName(builder.groupName);
        setJumpUrl(builder.jumpUrl);
        setImagePath(builder.imagePath);
    }

    public IRefreshDelegate getiRefreshDelegate() {
        return iRefreshDelegate;
    }

    public void setiRefreshDelegate(IRefreshDelegate iRefreshDelegate) {
        this.iRefreshDelegate = iRefreshDelegate;
    }

    public PlatformActionListener getActionListener() {
        return actionListener;
    }

    public void setActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public int getAngelShareType() {
        return angelShareType;
    }

    public void setAngelShareType(int angelShareType) {
        this.angelShareType = angelShareType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public long getSourceId() {
        return sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String[] getTypes() {
        return types;
    }

    public void setTypes(String[] types) {
        this.types = types;
    }

    public boolean isMedEnable() {
        return medEnable;
    }

    public void setMedEnable(boolean medEnable) {
        this.medEnable = medEnable;
    }

    public int getTimespaceType() {
        return timespaceType;
    }

    public void setTimespaceType(int timespaceType) {
        this.timespaceType = timespaceType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Returns true when types is null; otherwise it returns true only if some element equals
     * shareType. Example: with the Builder default types, "qq" gives true, while "sms" or
     * "timespace" gives false.
     */
    boolean containShareType(String shareType) {
        if (types != null) {
            for (String type : types) {
                if (type.equals(shareType)) {
                    // Always true here, because the identical equals check just passed.
                    return type.equals(shareType);
                }
            }
            // Reached when types is non-null but has no matching key, including an empty array.
            return false;
        } else {
            return true;
        }

    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
        dest.writeInt(type);
        dest.writeLong(targetId);
        dest.writeLong(sourceId);
        dest.writeInt(userType);
        dest.writeString(subtitle);
        dest.writeString(extra);
        dest.writeInt(angelShareType);
        dest.writeStringArray(types);
        // Boolean stored as one byte, 1 or 0.
        dest.writeByte((byte) (medEnable ? 1 : 0));
        dest.writeInt(from);
        dest.writeInt(timespaceType);
        dest.writeString(groupName);
        dest.writeString(jumpUrl);
        dest.writeString(imagePath);
    }

    public static final class Builder {
        /**
         * The text fields start as empty strings, so a built instance has non-null title, content,
         * imageUrl, targetUrl, subtitle and extra unless null is passed in. groupName, jumpUrl and
         * imagePath start as null.
         */
        private String title = "";
        private String content = "";
        private String imageUrl = "";
        private String targetUrl = "";
        private int type;
        private long targetId;
        private long sourceId;
        private int userType;
        private String subtitle = "";
        private String extra = "";
        private int angelShareType;
        /**
         * Default list of five keys, leaving out H5_SMS and H5_TIMESPACE; passing null to
         * types(...) allows every channel.
         */
        private String[] types = new String[]{H5_WECHAT, H5_WECHAT_MO, H5_QQ, H5_SINA, H5_MILALIO};
        /**
         * Defaults to false, unlike the field initializer used by the no-arg constructor.
         */
        private boolean medEnable;

        private IRefreshDelegate iRefreshDelegate;

        private int from;
        private int timespaceType;
        private String groupName;
        private String jumpUrl;
        private String imagePath;

        public Builder() {
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder content(String val) {
            content = val;
            return this;
        }

        public Builder imageUrl(String val) {
            imageUrl = val;
            return this;
        }

        public Builder targetUrl(String val) {
            targetUrl = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder targetId(long val) {
            targetId = val;
            return this;
        }

        public Builder sourceId(long val) {
            sourceId = val;
            return this;
        }

        public Builder userType(int val) {
            userType = val;
            return this;
        }

        public Builder subtitle(String val) {
            subtitle = val;
            return this;
        }

        public Builder extra(String val) {
            extra = val;
            return this;
        }

        public Builder angelShareType(int val) {
            angelShareType = val;
            return this;
        }

        /**
         * Stores the array reference as given; build() passes that same reference on to the
         * instance.
         */
        public Builder types(String[] val) {
            types = val;
            return this;
        }

        public Builder medEnable(boolean val) {
            medEnable = val;
            return this;
        }

        public Builder iRefreshDelegate(IRefreshDelegate val) {
            iRefreshDelegate = val;
            return this;
        }

        public Builder from(int val) {
            from = val;
            return this;
        }

        public Builder timespaceType(int val) {
            timespaceType = val;
            return this;
        }

        public Builder groupName(String val) {
            groupName = val;
            return this;
        }

        public Builder jumpUrl(String val) {
            jumpUrl = val;
            return this;
        }

        public Builder imagePath(String val) {
            imagePath = val;
            return this;
        }

        /**
         * Each call creates a new instance from the current builder values, so one builder can
         * produce several instances, which then share the same types array.
         */
        public ShareContentParams build() {
            return new ShareContentParams(this);
        }
    }

    /**
     * In-memory callback only; it is not parceled, so it does not cross a process or Intent
     * boundary.
     */
    public interface IRefreshDelegate {
        void onMenuRefresh();
    }
}
