/*
 * Holds one category block of search results: its type code, whether more results exist, and its
 * list of feed items, filled by Gson from type, more and list. The public int constants declare
 * the category codes, several of them labelled in their own comments. When parcelled, the parent
 * DataEntity's data is written first.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SearchCategoryResult extends DataEntity implements Parcelable {
    public static final int TYPE_CASE         = 1;
    /** 动态 */
    public static final int TYPE_COMMUNITY = 3;
    public static final int TYPE_USER = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_LETTER       = 8;
    /** 讨论组 */
    public static final int TYPE_TEAM         = 10;

    /** 兴趣部落 */
    public static final int TYPE_GROUP = 11;
    /** 兴趣部落 -直播*/
    public static final int TYPE_LIVE  = 101;
    /** 兴趣部落 -推荐*/
    public static final int TYPE_RECOMMOND_GROUPS  = 102;
    /** 兴趣部落 -我的兴趣部落*/
    public static final int TYPE_MY_GPOUPS  = 103;
    @SerializedName("type")
    private int type;
    @SerializedName("more")
    private int more;

    @SerializedName("list")
    private List<FeedWrapperItemEntity> categoryResults;

    public List<FeedWrapperItemEntity> getCategoryResults() {
        return categoryResults;
    }

    public int getType() {
        return type;
    }

    /**
     * Only more == 1 means further results exist; 0 or any other value gives false.
     */
    public boolean hasMore(){
        return more==1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.more);
        dest.writeTypedList(this.categoryResults);
    }

    public SearchCategoryResult() {
    }

    private SearchCategoryResult(Parcel in) {
        super(in);
        this.type = in.readInt();
        this.more = in.readInt();
        // The list is created before readTypedList fills it, so an instance rebuilt from a Parcel
        // always has a non-null list. An instance built by Gson from JSON with no list key keeps
        // null.
        this.categoryResults = new ArrayList<>();
        in.readTypedList(this.categoryResults, FeedWrapperItemEntity.CREATOR);
    }

    public static final Parcelable.Creator<SearchCategoryResult> CREATOR = new Parcelable.Creator<SearchCategoryResult>() {
        @Override
        public SearchCategoryResult createFromParcel(Parcel source) {
            return new SearchCategoryResult(source);
        }

        @Override
        public SearchCategoryResult[] newArray(int size) {
            return new SearchCategoryResult[size];
        }
    };
}
