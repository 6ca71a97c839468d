/*
 * Wraps one feed or search entry whose payload sits in one of many typed slots, such as a case,
 * question, vote, video, live, expert, news, team or survey slot, each filled by Gson from its own
 * JSON key. Nothing in the shown code checks which slot is filled, so every payload getter may
 * return null. Exposure tracking is delegated entirely to the video slot. Client-side labels (the
 * local* fields), feedGroup and videoTabEntity have no JSON key annotation and are set through
 * setters. All of them travel through the Parcel together with the server slots.
 */
package net.milalio.milalio.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.heaven7.adapter.ISelectable;

import java.util.List;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.homepage.list.FeedGroupListEntity;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.model.ToutiaoListData;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.home.toutiao.article.SurveyEntity;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.common.track.exposure.ExposureItem;

public class FeedWrapperItemEntity extends FeedBaseEntity implements Parcelable, ISelectable, ExposureItem {

    /**
     * Five slots hold FeedItemEntity for different kinds (casem, question, vote, h5Entity,
     * specialSubject), and only the JSON key tells them apart.
     */
    @SerializedName("casem")
    private FeedItemEntity casem;

    @SerializedName("question")
    private FeedItemEntity question;

    @SerializedName("vote")
    private FeedItemEntity vote;

    /**
     * The JSON key "user" fills the field named doctor, and "userv4" fills user4.
     * getSearchUserData and getUser4 return the same object.
     */
    @SerializedName("user")
    private UserDetailEntity doctor;
    /**
     * getSelectedItemData and getCommon both return this field.
     */
    @SerializedName("common")
    private SelectedItemData common;

    @SerializedName("userv4")
    private UserDetailEntity user4;

    /**
     * Besides being a payload, this slot supplies the exposure id, count name and ignore flag
     * below.
     */
    @SerializedName("video")
    private VideoItemEntity video;

    @SerializedName("live")
    private LiveItemEntity live;

    @SerializedName("community")
    private TopicEntity community;
    @SerializedName("expert")
    private ExpertEntity expert;

    @SerializedName("h5")
    private FeedItemEntity h5Entity;

    @SerializedName("publicGroup")
    private GroupInfoEntity groupInfoEntity;

    /**
     * Unlike FeedItemEntity.getHighlights, both getters here return the raw field, which can be
     * null.
     */
    @SerializedName("highlight")
    private List<String> highlights;

    /**
     * The key "news" is stored as cachedContent, "promotion" as specialSubject, "activity" as
     * promoteEntity and "research" as smallSuvery.
     */
    @SerializedName("news")
    private NewsEntity cachedContent;

    @SerializedName("promotion")
    private FeedItemEntity specialSubject;


    @SerializedName("activity")
    private ToutiaoListData promoteEntity;
    @SerializedName("research")
    private SurveyEntity smallSuvery;

    private VideoTabEntity videoTabEntity;
    private FeedGroupListEntity feedGroup;

    /**
     * The key "team" fills teamEntity, which is the last object slot parceled before the local
     * fields.
     */
    @SerializedName("team")
    private GroupDetail teamEntity;
    /**
     * The older feed kinds: a circle post, an answer, a circle, an extension. Not parceled; they
     * come only from the server's answer.
     */
    private PostItemEntity post;
    private AnswerEntity answer;
    private CircleItemEntity circle;
    @SerializedName("extension")
    private ExtensionItemEntity extensionItemEntity;

    /**
     * Client-side labels set through setters; none of them has a JSON annotation.
     */
    private String locaKindlName;
    private String localKindDesc;
    private int localKindType;
    private int localFootType;
    private String localIndtify;//本地标识
    /**
     * Public flag, true by default. writeToParcel does not write it, so a copy rebuilt from a
     * parcel has true again.
     */
    public boolean isShowUnderLine = true;

    /**
     * Returns the same field as getHighlights.
     */
    public List<String> getHighlightTexts() {
        return highlights;
    }

    public PostItemEntity getPost() {
        return post;
    }

    public AnswerEntity getAnswer() {
        return answer;
    }

    public CircleItemEntity getCircle() {
        return circle;
    }

    public ExtensionItemEntity getExtensionItemEntity() {
        return extensionItemEntity;
    }

    public TopicEntity getCommunity() {
        return community;
    }

    public SelectedItemData getSelectedItemData() {
        return common;
    }

    public UserDetailEntity getSearchUserData() {
        return user4;
    }

    public FeedItemEntity getCasem() {
        return casem;
    }

    public void setCasem(FeedItemEntity casem) {
        this.casem = casem;
    }

    public FeedItemEntity getQuestion() {
        return question;
    }

    public void setQuestion(FeedItemEntity question) {
        this.question = question;
    }

    public FeedItemEntity getVote() {
        return vote;
    }

    public void setVote(FeedItemEntity vote) {
        this.vote = vote;
    }

    public UserDetailEntity getDoctor() {
        return doctor;
    }

    public void setDoctor(UserDetailEntity user) {
        this.doctor = user;
    }

    public FeedGroupListEntity getFeedGroup() {
        return feedGroup;
    }

    /**
     * Returns this so the call can be chained while a wrapper is being built.
     */
    public FeedWrapperItemEntity setFeedGroup(FeedGroupListEntity feedGroup) {
        this.feedGroup = feedGroup;
        return this;
    }

    public GroupDetail getTeamEntity() {
        return teamEntity;
    }

    public void setTeamEntity(GroupDetail teamEntity) {
        this.teamEntity = teamEntity;
    }

    public VideoItemEntity getVideo() {
        return video;
    }

    public void setVideo(VideoItemEntity video) {
        this.video = video;
    }

    public LiveItemEntity getLive() {
        return live;
    }

    public void setLive(LiveItemEntity live) {
        this.live = live;
    }

    public ExpertEntity getExpert() {
        return expert;
    }

    public void setExpert(ExpertEntity expert) {
        this.expert = expert;
    }

    public SelectedItemData getCommon() {
        return common;
    }

    public void setCommon(SelectedItemData common) {
        this.common = common;
    }

    public UserDetailEntity getUser4() {
        return user4;
    }

    public void setUser4(UserDetailEntity user4) {
        this.user4 = user4;
    }

    public void setCommunity(TopicEntity community) {
        this.community = community;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public FeedWrapperItemEntity() {
    }

    public NewsEntity getCachedContent() {
        return cachedContent;
    }

    public void setCachedContent(NewsEntity cachedContent) {
        this.cachedContent = cachedContent;
    }

    public VideoTabEntity getVideoTabEntity() {
        return videoTabEntity;
    }

    public void setVideoTabEntity(VideoTabEntity videoTabEntity) {
        this.videoTabEntity = videoTabEntity;
    }

    public int getLocalFootType() {
        return localFootType;
    }

    public void setLocalFootType(int localFootType) {
        this.localFootType = localFootType;
    }

    public String getLocalIndtify() {
        return localIndtify;
    }

    public void setLocalIndtify(String localIndtify) {
        this.localIndtify = localIndtify;
    }

    public FeedItemEntity getSpecialSubject() {
        return specialSubject;
    }

    public void setSpecialSubject(FeedItemEntity specialSubject) {
        this.specialSubject = specialSubject;
    }

    public ToutiaoListData getPromoteEntity() {
        return promoteEntity;
    }

    public void setPromoteEntity(ToutiaoListData promoteEntity) {
        this.promoteEntity = promoteEntity;
    }

    public SurveyEntity getSmallSuvery() {
        return smallSuvery;
    }

    public void setSmallSuvery(SurveyEntity smallSuvery) {
        this.smallSuvery = smallSuvery;
    }


    public String getLocaKindlName() {
        return locaKindlName;
    }

    public void setLocaKindlName(String locaKindlName) {
        this.locaKindlName = locaKindlName;
    }

    public String getLocalKindDesc() {
        return localKindDesc;
    }

    public void setLocalKindDesc(String localKindDesc) {
        this.localKindDesc = localKindDesc;
    }

    public int getLocalKindType() {
        return localKindType;
    }

    public void setLocalKindType(int localKindType) {
        this.localKindType = localKindType;
    }

    public FeedItemEntity getH5Entity() {
        return h5Entity;
    }

    public void setH5Entity(FeedItemEntity h5Entity) {
        this.h5Entity = h5Entity;
    }

    public GroupInfoEntity getGroupInfoEntity() {
        return groupInfoEntity;
    }

    public void setGroupInfoEntity(GroupInfoEntity groupInfoEntity) {
        this.groupInfoEntity = groupInfoEntity;
    }

    /**
     * Selection is not kept, and isSelected always returns false.
     */
    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Exposure data comes only from the video slot; without a video the id is 0.
     */
    @Override
    public int getExposureId() {
        return getVideo() != null ? getVideo().getExposureId() : 0;
    }

    /**
     * Returns null when there is no video.
     */
    @Override
    public String getExposureCountName() {
        return getVideo() != null ? getVideo().getExposureCountName() : null;
    }

    /**
     * Returns false when there is no video.
     */
    @Override
    public boolean shouldIgnoreCount() {
        return getVideo() != null ? getVideo().shouldIgnoreCount() : false;
    }

    /**
     * Prints every payload slot through its own toString, plus the four kind and foot fields.
     * post, answer, circle, extensionItemEntity, localIndtify and isShowUnderLine do not appear.
     */
    @Override
    public String toString() {
        return "FeedWrapperItemEntity{" +
                "casem=" + casem +
                ", question=" + question +
                ", vote=" + vote +
                ", doctor=" + doctor +
                ", common=" + common +
                ", user4=" + user4 +
                ", video=" + video +
                ", live=" + live +
                ", community=" + community +
                ", expert=" + expert +
                ", h5Entity=" + h5Entity +
                ", groupInfoEntity=" + groupInfoEntity +
                ", highlights=" + highlights +
                ", cachedContent=" + cachedContent +
                ", specialSubject=" + specialSubject +
                ", promoteEntity=" + promoteEntity +
                ", smallSuvery=" + smallSuvery +
                ", videoTabEntity=" + videoTabEntity +
                ", feedGroup=" + feedGroup +
                ", teamEntity=" + teamEntity +
                ", locaKindlName='" + locaKindlName + '\'' +
                ", localKindDesc='" + localKindDesc + '\'' +
                ", localKindType=" + localKindType +
                ", localFootType=" + localFootType +
                '}';
    }

    /**
     * Reads must follow writeToParcel exactly, superclass part first. highlights comes between
     * groupInfoEntity and cachedContent, and the five local fields come last.
     */
    protected FeedWrapperItemEntity(Parcel in) {
        // FeedBaseEntity's part must be read first, because writeToParcel calls
        // super.writeToParcel before writing anything else.
        super(in);
        // Each slot uses its declared class's loader so readParcelable can find the CREATOR of the
        // class name stored in the parcel.
        casem = in.readParcelable(FeedItemEntity.class.getClassLoader());
        question = in.readParcelable(FeedItemEntity.class.getClassLoader());
        vote = in.readParcelable(FeedItemEntity.class.getClassLoader());
        doctor = in.readParcelable(UserDetailEntity.class.getClassLoader());
        common = in.readParcelable(SelectedItemData.class.getClassLoader());
        user4 = in.readParcelable(UserDetailEntity.class.getClassLoader());
        video = in.readParcelable(VideoItemEntity.class.getClassLoader());
        live = in.readParcelable(LiveItemEntity.class.getClassLoader());
        community = in.readParcelable(TopicEntity.class.getClassLoader());
        expert = in.readParcelable(ExpertEntity.class.getClassLoader());
        h5Entity = in.readParcelable(FeedItemEntity.class.getClassLoader());
        groupInfoEntity = in.readParcelable(GroupInfoEntity.class.getClassLoader());
        // createStringArrayList returns null for a list that was written as null.
        highlights = in.createStringArrayList();
        cachedContent = in.readParcelable(NewsEntity.class.getClassLoader());
        specialSubject = in.readParcelable(FeedItemEntity.class.getClassLoader());
        promoteEntity = in.readParcelable(ToutiaoListData.class.getClassLoader());
        smallSuvery = in.readParcelable(SurveyEntity.class.getClassLoader());
        videoTabEntity = in.readParcelable(VideoTabEntity.class.getClassLoader());
        feedGroup = in.readParcelable(FeedGroupListEntity.class.getClassLoader());
        teamEntity = in.readParcelable(GroupDetail.class.getClassLoader());
        locaKindlName = in.readString();
        localKindDesc = in.readString();
        localKindType = in.readInt();
        localFootType = in.readInt();
        localIndtify = in.readString();
    }

    /**
     * Rebuilds a wrapper from a parcel through the protected constructor; newArray backs arrays of
     * wrappers.
     */
    public static final Creator<FeedWrapperItemEntity> CREATOR = new Creator<FeedWrapperItemEntity>() {
        @Override
        public FeedWrapperItemEntity createFromParcel(Parcel in) {
            return new FeedWrapperItemEntity(in);
        }

        @Override
        public FeedWrapperItemEntity[] newArray(int size) {
            return new FeedWrapperItemEntity[size];
        }
    };

    /**
     * Returns 0 because nothing here writes file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor: a new field needs its write and its
        // read at the same position.
        super.writeToParcel(dest, flags);
        // A null slot is written as a null marker, and readParcelable turns it back into null, so
        // empty slots survive a round trip.
        dest.writeParcelable(casem, flags);
        dest.writeParcelable(question, flags);
        dest.writeParcelable(vote, flags);
        dest.writeParcelable(doctor, flags);
        dest.writeParcelable(common, flags);
        dest.writeParcelable(user4, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(live, flags);
        dest.writeParcelable(community, flags);
        dest.writeParcelable(expert, flags);
        dest.writeParcelable(h5Entity, flags);
        dest.writeParcelable(groupInfoEntity, flags);
        dest.writeStringList(highlights);
        dest.writeParcelable(cachedContent, flags);
        dest.writeParcelable(specialSubject, flags);
        dest.writeParcelable(promoteEntity, flags);
        dest.writeParcelable(smallSuvery, flags);
        dest.writeParcelable(videoTabEntity, flags);
        dest.writeParcelable(feedGroup, flags);
        dest.writeParcelable(teamEntity, flags);
        // writeString keeps null, so a label that was never set comes back as null.
        dest.writeString(locaKindlName);
        dest.writeString(localKindDesc);
        dest.writeInt(localKindType);
        dest.writeInt(localFootType);
        dest.writeString(localIndtify);
    }
}
