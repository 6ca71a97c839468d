/*
 * Describes content reprinted into a post: id, source label, title, text, image URL and a reprint
 * type code. Gson fills it from JSON, and it is passed between components as a Parcelable. The
 * type constants separate news (1) from three ranking-list kinds (2 to 4), and isRankingList
 * groups those three. writeToParcel and the Parcel constructor must keep the same field order
 * after the superclass part, and ReprintInfoEntityCreator drives that constructor.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReprintInfoEntity extends DataEntity {

    @SerializedName("id")
    private int id;
    /**
     * Gson matches the JSON key "from" rather than the field name, so the annotation value, not
     * the Java name, is what must stay in step with the server data.
     */
    @SerializedName("from")
    private String source;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("reprintType")
    private int reprintType;

    /**
     * Values of reprintType. Any other number, including the default 0 when the key is missing, is
     * neither news nor a ranking list.
     */
    public static final int REPAINT_TYPE_NEWS = 1;//资讯
    public static final int REPAINT_TYPE_RANKING_LIST_CASE = 2;//病例榜单
    public static final int REPAINT_TYPE_RANKING_LIST_SECTION = 3;//科室榜单
    public static final int REPAINT_TYPE_RANKING_LIST_TOTAL = 4;//综合榜单

    public ReprintInfoEntity() {
    }

    public ReprintInfoEntity(int id, String source, String title, String content, String imageUrl, int reprintType) {
        this.id = id;
        this.source = source;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.reprintType = reprintType;
    }

    /**
     * Reads ints and strings in the exact order writeToParcel writes them. Reordering one side
     * alone would shift every later field.
     */
    protected ReprintInfoEntity(Parcel in) {
        super(in);
        this.id = in.readInt();
        this.source = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.imageUrl = in.readString();
        this.reprintType = in.readInt();
    }

    public static final Parcelable.Creator<ReprintInfoEntity> CREATOR =
            new ReprintInfoEntityCreator();

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getReprintType() {
        return reprintType;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only for codes 2, 3 and 4; for example type 1 (news) or 0 returns false.
     */
    public boolean isRankingList(){
        return REPAINT_TYPE_RANKING_LIST_CASE == reprintType || REPAINT_TYPE_RANKING_LIST_SECTION == reprintType
                || REPAINT_TYPE_RANKING_LIST_TOTAL == reprintType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setReprintType(int reprintType) {
        this.reprintType = reprintType;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(this.id);
        out.writeString(this.source);
        out.writeString(this.title);
        out.writeString(this.content);
        out.writeString(this.imageUrl);
        out.writeInt(this.reprintType);
    }
}
