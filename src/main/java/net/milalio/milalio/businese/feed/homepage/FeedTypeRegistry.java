/*
 * Maps feed item classes to their view binders and turns server feed entries into the objects
 * those binders render. registerTypes installs one binder per class or, for classes with several
 * layouts, a ClassLinker that picks among binders using fields of each item. addItems reads each
 * wrapper's numeric type, sets highlight, underline and kind flags on the matching payload, and
 * adds that payload to the list. The kind flags it sets have the same names the FeedItemEntity
 * linker tests. Type 99 entries are converted further by addCommonItem.
 */
package net.milalio.milalio.businese.feed.homepage;

import android.support.annotation.NonNull;

import java.util.List;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;

import net.milalio.milalio.businese.feed.group.model.GroupDetail;
import net.milalio.milalio.businese.feed.homepage.list.FeedGroupListEntity;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeCasemViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeComonBigImgViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeComonMIddleImgViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeDoctorViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeExpertViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeFeedActivityViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeGroupTitleViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeGroupViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeGroupViewBinder2;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeLiveViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeMoreViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeNewsViewBinderViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeOldFeedActivityViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypePostViewBinderViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeSingleGroupViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeSmallSurveyViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeSpecialSubjectViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeTitleViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeVideoTabViewBinder;
import net.milalio.milalio.businese.feed.homepage.type.FeedTypeVideoViewBinder;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.model.ToutiaoListData;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.businese.home.toutiao.article.SurveyEntity;
import net.milalio.milalio.businese.home.support.ItemEntityFactory;
import net.milalio.milalio.businese.msg.entity.GroupInfoEntity;
import net.milalio.milalio.entity.ExpertEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.entity.VideoTabEntity;

public class FeedTypeRegistry {

    /**
     * Must run on the adapter before items are bound. With MultiType, each class that addItems
     * puts in the list needs a registration here, or the adapter has no binder for it.
     */
    public static void registerTypes(FeedAdapter adapter) {
        adapter.register(VideoTabEntity.class, new FeedTypeVideoTabViewBinder());
        adapter.register(VideoItemEntity.class, new FeedTypeVideoViewBinder());
        adapter.register(SurveyEntity.class, new FeedTypeSmallSurveyViewBinder());
        adapter.register(NewsEntity.class, new FeedTypeNewsViewBinderViewBinder());
        adapter.register(LiveItemEntity.class, new FeedTypeLiveViewBinder());
        adapter.register(ToutiaoListData.class, new FeedTypeFeedActivityViewBinder());
        adapter.register(ExpertEntity.class, new FeedTypeExpertViewBinder());
        adapter.register(UserDetailEntity.class, new FeedTypeDoctorViewBinder());
        adapter.register(FeedGroupListEntity.class, new FeedTypeGroupViewBinder2());
        adapter.register(GroupDetail.class, new FeedTypeSingleGroupViewBinder());
        // One class, two layouts: items whose isTitle() is true get the title binder, and all
        // others get the group binder.
        adapter.register(GroupInfoEntity.class)
                .to(new FeedTypeGroupTitleViewBinder(), new FeedTypeGroupViewBinder())
                .withClassLinker(new ClassLinker<GroupInfoEntity>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<GroupInfoEntity, ?>>
                            index(@NonNull GroupInfoEntity item) {
                        return item.isTitle() ? (Class) FeedTypeGroupTitleViewBinder.class
                                : (Class) FeedTypeGroupViewBinder.class;
                    }
                });
        // addItems adds the wrapper itself only for types 1002 and 1003. Type 1003 takes the title
        // binder, and every other type, which here means 1002, takes the more binder.
        adapter.register(FeedWrapperItemEntity.class)
                .to(new FeedTypeMoreViewBinder()
                        , new FeedTypeTitleViewBinder()
                )
                .withClassLinker(new ClassLinker<FeedWrapperItemEntity>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<FeedWrapperItemEntity, ?>>
                    index(@NonNull FeedWrapperItemEntity item) {
                        return item.getTypeInt() == 1003
                                ? (Class) FeedTypeTitleViewBinder.class
                                : (Class) FeedTypeMoreViewBinder.class;
                    }
                });
        // Type is checked before style, so a type 26 item takes the old activity binder whatever
        // its style. Otherwise style 1 or 5 gives the big image binder and any other style gives
        // the middle image binder. For example, type 20 with style 5 gives big image, and type 20
        // with style 2 gives middle image.
        adapter.register(SelectedItemData.class)
                .to(new FeedTypeComonBigImgViewBinder(), new FeedTypeOldFeedActivityViewBinder(), new FeedTypeComonMIddleImgViewBinder())
                .withClassLinker(new ClassLinker<SelectedItemData>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<SelectedItemData, ?>> index(@NonNull SelectedItemData item) {
                        return item.getType() == 26                 // 圈子活动
                                ? (Class) FeedTypeOldFeedActivityViewBinder.class
                                : (item.getStyle() == 1
                                || item.getStyle() == 5)
                                ? (Class) FeedTypeComonBigImgViewBinder.class
                                : (Class) FeedTypeComonMIddleImgViewBinder.class;
                    }
                });
        // Flags are tested in the order isCase, isQuestion, isPromote, so an item with several
        // flags set takes the first one. An item with none set falls back to the case binder.
        // addItems sets isCase for type 1, isQuestion for types 2 and 3, and isPromote for types
        // 21 and 53.
        adapter.register(FeedItemEntity.class)
                .to(new FeedTypeCasemViewBinder(), new FeedTypePostViewBinderViewBinder(), new FeedTypeSpecialSubjectViewBinder())
                .withClassLinker(new ClassLinker<FeedItemEntity>() {
                    @NonNull
                    @Override
                    public Class<? extends ItemViewBinder<FeedItemEntity, ?>> index(@NonNull FeedItemEntity item) {
                        return item.isCase ? (Class) FeedTypeCasemViewBinder.class :
                                item.isQuestion ? (Class) FeedTypePostViewBinderViewBinder.class :
                                        item.isPromote ? (Class) FeedTypeSpecialSubjectViewBinder.class : (Class) FeedTypeCasemViewBinder.class;
                    }
                });
    }

    /**
     * Entries are handled in list order, the output keeps that order, and each entry adds at most
     * one item. Types not listed in the switch add nothing, and neither does type 5 when both user
     * payloads are null, which is why the adapter counts inserted rows from the size change. Most
     * cases read the payload for their type without a null check, so an entry's payload must match
     * its type code.
     */
    public static void addItems(Items items, List<FeedWrapperItemEntity> list) {
        for (FeedWrapperItemEntity temp : list) {
            // unwrap each entry into the item its view binder expects
            switch (temp.getTypeInt()) {
                // isCase, isQuestion and isPromote are the same flag names the FeedItemEntity
                // linker tests to choose a binder.
                case 1:
                    temp.getCasem().setHighlights(temp.getHighlights());
                    temp.getCasem().isCase = true;
                    temp.getCasem().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getCasem());
                    break;
                // Video and live payloads get highlights and the underline flag but no kind flag.
                case 20:
                    temp.getVideo().setHighlights(temp.getHighlights());
                    temp.getVideo().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getVideo());
                    break;
                // Types 2 and 3 both set isQuestion, so they reach the same binder; they differ
                // only in which payload getter is read.
                case 2:
                    temp.getQuestion().setHighlights(temp.getHighlights());
                    temp.getQuestion().isQuestion = true;
                    temp.getQuestion().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getQuestion());
                    break;
                // Types 21 and 53 share one branch, and unlike most branches it leaves the
                // underline flag unset.
                case 21:
                case 53:
                    temp.getSpecialSubject().setHighlights(temp.getHighlights());
                    temp.getSpecialSubject().isPromote = true;
                    items.add(temp.getSpecialSubject());
                    break;
                case 3:
                    temp.getVote().setHighlights(temp.getHighlights());
                    temp.getVote().isQuestion = true;
                    temp.getVote().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getVote());
                    break;
                case 22:
                    temp.getLive().setHighlights(temp.getHighlights());
                    temp.getLive().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getLive());
                    break;
                // Types 54, 24, 1004, 1005, 1007, 52 and 991 add their payload unchanged, with no
                // highlights or underline.
                case 54:
                    items.add(temp.getSmallSuvery());
                    break;
                case 24:
                    items.add(temp.getExpert());
                    break;
                // user4 is preferred over doctor when both are present; with neither, the entry is
                // dropped.
                case 5:
                    if (temp.getUser4() != null) {
                        temp.getUser4().setHighlights(temp.getHighlights());
                        items.add(temp.getUser4());
                    } else if (temp.getDoctor() != null) {
                        temp.getDoctor().setHighlights(temp.getHighlights());
                        items.add(temp.getDoctor());
                    }
                    break;
                case 1004:
                    items.add(temp.getVideoTabEntity());
                    break;
                case 1005:
                    items.add(temp.getFeedGroup());
                    break;
                // Types 1007 and 36 both add the group info payload, but only 36 passes highlights
                // to it.
                case 1007:
                    items.add(temp.getGroupInfoEntity());
                    break;
                case 35:
                    temp.getTeamEntity().setHighlights(temp.getHighlights());
                    items.add(temp.getTeamEntity());
                    break;
                case 36:
                    temp.getGroupInfoEntity().setHighlights(temp.getHighlights());
                    items.add(temp.getGroupInfoEntity());
                    break;
                // Here the wrapper itself is the list item, and the FeedWrapperItemEntity linker
                // renders it.
                case 1002:
                    items.add(temp);
                    break;
                case 1003:
                    items.add(temp); // title
                    break;
                case 52:
                    items.add(temp.getPromoteEntity());
                    break;
                // Type 991 adds the common payload as is, while type 99 first converts it by its
                // own type in addCommonItem.
                case 991:
                    items.add(temp.getCommon());
                    break;
                case 99:
                    addCommonItem(temp, items);
                    break;
                case 51:
                    temp.getCachedContent().setHighlights(temp.getHighlights());
                    temp.getCachedContent().isShowUnderLine = temp.isShowUnderLine;
                    items.add(temp.getCachedContent());
                    break;

            }
        }
    }

    /**
     * Branches on the common payload's own type, not the wrapper's. Types 20 and 22 are converted
     * to video and live entities through ItemEntityFactory and take the wrapper's highlights and
     * underline. Type 24 becomes a new ExpertEntity holding the recommended experts. Every other
     * type, 26 included, adds the payload itself with the wrapper's underline flag and no
     * highlights.
     */
    private static void addCommonItem(FeedWrapperItemEntity temp, Items items) {
        switch (temp.getCommon().getType()) {
            case 20:
                VideoItemEntity video = ItemEntityFactory.toVideoItemEntity(temp.getCommon());
                video.setHighlights(temp.getHighlights());
                video.isShowUnderLine = temp.isShowUnderLine;
                items.add(video);
                break;
            case 22:
                LiveItemEntity live = ItemEntityFactory.toLiveItemEntity(temp.getCommon());
                live.setHighlights(temp.getHighlights());
                live.isShowUnderLine = temp.isShowUnderLine;
                items.add(live);
                break;
            case 24:
                items.add(new ExpertEntity().setExpertList(temp.getCommon().getRecommendExperts()));
                break;
            case 26:
                temp.getCommon().isShowUnderLine = temp.isShowUnderLine;
                items.add(temp.getCommon());
                break;
            default:
                temp.getCommon().isShowUnderLine = temp.isShowUnderLine;
                items.add(temp.getCommon());
                break;
        }
    }

}
