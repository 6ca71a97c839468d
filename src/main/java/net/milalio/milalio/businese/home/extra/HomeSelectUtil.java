/*
 * Converts server feed records into WrapSelectedItem view models for the home lists, and provides
 * lookups for labels, live times and H5 paths. convertFeedList reads each feed's numeric type and
 * hands the feed to a per-type converter. It then attaches highlight texts and the source feed to
 * each non-null result. Converters copy content, counters, tags and author fields, set an item
 * type, and pick a style from an ItemTypeProvider, falling back to toItemStyle when there is no
 * provider or it returns -1.
 */
package net.milalio.milalio.businese.home.extra;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.heaven7.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.R;
import net.milalio.milalio.businese.home.model.SelectedItemData;
import net.milalio.milalio.businese.home.toutiao.article.NewsEntity;
import net.milalio.milalio.entity.FeedItemEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.entity.LiveItemEntity;
import net.milalio.milalio.entity.SubscribedEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.VideoItemEntity;
import net.milalio.milalio.entity.WrapSelectedItem;
import net.milalio.milalio.utils.DateUtils;

/**
 * the helper class to convert an feed to {@link WrapSelectedItem}<br>
 */
public class HomeSelectUtil {

    private static final String TAG = "Selected_HomeSelectUtil";

    /**
     * Offered to callers as a strategy; no method in this class passes it on its own, and
     * convertFeeds uses no strategy at all.
     */
    public static final ItemTypeProvider defaultStrategy = ItemStyleResolver.getInstance();

    /**
     * convert list of {@link FeedWrapperItemEntity} to {@link WrapSelectedItem} list
     * @param feedList the feed.
     * @return the item list that user can display by Adapter.
     */
    public static List<WrapSelectedItem> convertFeeds(List<FeedWrapperItemEntity> feedList) {
        // With a null strategy, every style that could come from a provider falls back to
        // toItemStyle.
        return convertFeedList(feedList, null);
    }

    /**
     * convert list of FeedWrapperItemEntity to {@link WrapSelectedItem} list
     * @param feedList the feed.
     * @param strategy   the strategy to call {@link ItemTypeProvider#getItemType(ItemStyleResolver.ServerStyle)}. this is aim to decide item style
     * @return the item list that user can display by Adapter.
     */
    public static List<WrapSelectedItem> convertFeedList(List<FeedWrapperItemEntity> feedList, ItemTypeProvider strategy) {
        // Null or empty input gives null, not an empty list; a non-empty input whose feeds all
        // convert to null gives an empty list instead.
        if (feedList == null || feedList.size() == 0) {
            return null;
        }
        List<WrapSelectedItem> list = new ArrayList<>();
        final int size = feedList.size();
        for (int i = 0; i < size; i++) {
            FeedWrapperItemEntity feed = feedList.get(i);
            WrapSelectedItem item = null;
            // Unlisted types and converters that return null leave item null, so the feed is
            // dropped and output indexes do not match input indexes. For example, feeds typed 1, 7
            // and 20 give two items, a case item and a video item.
            switch (feed.getTypeInt()) {
                case 1:
                    item = convertCase(feed, strategy);
                    break;

                case 2:
                    item = convertQuestion(feed, strategy);
                    break;

                case 5:
                    item = convertSearchUser(feed);
                    break;

                case 15:
                    item = convertTopic(feed);
                    break;

                case 20:
                    item = convertVideo(feed, strategy);
                    break;

                case 22:
                    item = convertLive(feed, strategy);
                    break;

                case 24:
                    item = createPlaceholderItem(feed);
                    break;

                case 25:
                    item = convertH5(feed, strategy);
                    break;

                case 51:
                    item = convertToutiao(feed);
                    break;

                case 99:
                    item = convertSelected(feed, strategy);
                    break;
            }
            if (item != null) {
                List<String> highlightTexts = feed.getHighlightTexts();
                // Highlight info is attached only when there is at least one highlight text.
                if (highlightTexts != null && highlightTexts.size() > 0) {
                    item.setHighLightInfo(new WrapSelectedItem.HighLightInfo(highlightTexts));
                }
                // Even bare placeholder items keep a reference to their source feed.
                item.setSrcData(feed);
                list.add(item);
            }
        }
        return list;
    }

    /**
     * convert to {@link WrapSelectedItem} from feed if the feed holds selected data, or return null.
     * @param entity the feed
     * @param strategy the strategy
     * @return the item
     */
    public static WrapSelectedItem convertSelected(FeedWrapperItemEntity entity, ItemTypeProvider strategy) {
        if (entity == null) {
            return null;
        }
        WrapSelectedItem item;
        // Only feeds flagged as selected data are converted; other feeds, and selected feeds with
        // no payload, are logged and give null.
        if (entity.isSelectedData()) { //正常数据
            SelectedItemData selectedItemData = entity.getSelectedItemData();
            if (selectedItemData == null) {
                Logger.w(TAG, "convert", "selectData(class = SelectedItemData ) == null");
                item = null;
            } else {
                // Selected types 24 and 26 become bare items carrying only style 9 or 11; every
                // other type is built field by field.
                switch (selectedItemData.getType()) {
                    case 24:
                        item = new WrapSelectedItem();
                        item.setItemStyle(9);
                        break;

                    case 26:
                        item = new WrapSelectedItem();
                        item.setItemStyle(11);
                        break;

                    default:
                        item = buildFromSelectedData(selectedItemData);
                        break;
                }
            }
        } else {
            item = null;
            Logger.w(TAG, "convert", "not selected feed data. entity = " + entity);
        }
        return item;
    }

    /**
     * Builds a full item from a selected payload and never returns null. Counts are enabled for
     * any type other than 0, the item type comes from toItemType, and the style comes from
     * toItemStyle of the payload's style.
     */
    @NonNull
    private static WrapSelectedItem buildFromSelectedData(SelectedItemData selectedItemData) {
        final WrapSelectedItem item = new WrapSelectedItem();
        item.setCommon(true);
        item.setEnableCount(selectedItemData.getType() != 0);
        item.setId(selectedItemData.getId());
        item.setTitle(selectedItemData.getTitle());
        item.setDesc(selectedItemData.getDescription());
        item.setImageUrl(selectedItemData.getCoverUrl());
        item.setDiseases(extractDiseases(selectedItemData.getTagList()));
        item.setCommentCount(selectedItemData.getCounter().getComment());
        item.setReadCount(selectedItemData.getCounter().getRead());
        item.setHasCounter(selectedItemData.hasCounter());
        item.setJumpUrl(selectedItemData.getJumpUrl());
        item.setIsThird(selectedItemData.isThird());
        // Without a user, the author fields keep their defaults and only a warning is logged.
        populateByBaseUser(selectedItemData.getUser(), item);

        item.setItemStyle(toItemStyle(selectedItemData.getStyle()));
        item.setItemType(toItemType(selectedItemData.getType()));
        item.setLabel(selectedItemData.getLabel());
        item.setJumpUrl(selectedItemData.getJumpUrl());

        // The duration is stored either way, but flag 65536 is added only when it is positive.
        if (selectedItemData.getDuration() > 0) {
            item.addItemFlag(65536);
        }
        item.setDuration(selectedItemData.getDuration());

        // The countdown is in seconds and is stored in milliseconds, so 90 becomes 90000;
        // multiplying by 1000L makes the product a long.
        item.setLiveCountDownTime(selectedItemData.getCountdown() * 1000L);
        item.setLiveState(selectedItemData.getStatus());
        item.setLiveTime(formatLiveTime(selectedItemData.getStartTime(), selectedItemData.getEndTime()));
        item.setLiveRightNow(selectedItemData.isImmStart());
        // 43200 seconds = 12 hours
        boolean isLiveRealNow = selectedItemData.getStatus() == 1
                && (selectedItemData.getCountdown() == 0L || (selectedItemData.getCountdown()) > 0L
                && selectedItemData.getCountdown() <= 43200L);
        // Same rule as isLiveOngoing: status 1 with a countdown of 0, or from 1 to 43200, sets
        // flag 131072. Countdown 3600 sets it; 50000, a negative value, or any other status does
        // not.
        if (isLiveRealNow) {
            item.addItemFlag(131072);
        }
        item.setIsEssence(selectedItemData.isEssence());
        return item;
    }

    /**
     * Keeps the names of disease tags in input order. Null or empty input gives null, but a
     * non-empty list with no disease tags gives an empty list.
     */
    private static List<String> extractDiseases(List<SubscribedEntity.SubscribeItem> tagList) {
        final List<String> list;
        if (tagList == null || tagList.size() == 0) {
            list = null;
        } else {
            list = new ArrayList<>();
            int size = tagList.size();
            for (int i = 0; i < size; i++) {
                SubscribedEntity .SubscribeItem subscribe = tagList.get(i);
                if (subscribe.isDisease()) {
                    list.add(subscribe.getName());
                }
            }
        }
        return list;
    }

    /**
     * The strategy passed in is not used, because convertFeedItemDefault always styles from the
     * server style; the item type is set to 1280.
     */
    private static WrapSelectedItem convertH5(FeedWrapperItemEntity feed, ItemTypeProvider strategy) {
        FeedItemEntity h5Entity = feed.getH5Entity();
        WrapSelectedItem item;
        if (h5Entity == null) {
            item = null;
            Logger.w(TAG, "convertCaseData", "caseEntity == null");
        } else {
            item = convertFeedItemDefault(h5Entity);
            item.setItemType(1280);
        }
        return item;
    }

    /**
     * Maps 1 to 256, 2 to 512, 20 to 768 and 22 to 1024; every other type, including 0, maps to
     * 1280. isEssenceOfType switches on these results.
     */
    public static int toItemType(int selectType) {
        switch (selectType) {
            case 1:// 病例
                return 256;

            case 2: //问题
                return 512;

            case 20: // 视频
                return 768;

            case 22: // 直播
                return 1024;

            default:
                return 1280; // 普通类型
        }
    }

    /**
     * Maps style 1 to 3, 2 to 4, 3 to 5 and 5 to 7; every other code, such as 0 or 4, gives 6.
     * This is the fallback used by applyStyle and applyStyleFor.
     */
    private static int toItemStyle(int selectType) {
        switch (selectType) {
            case 1:
                return 3;

            case 2:
                return 4;

            case 3:
                return 5;

            case 5:
                return 7;
        }
        return 6;
    }

    /**
     * The feed is not read; the item carries only style 9, the same style convertSelected gives
     * selected type 24.
     */
    private static WrapSelectedItem createPlaceholderItem(FeedWrapperItemEntity feed) {
        WrapSelectedItem item = new WrapSelectedItem();
        item.setItemStyle(9);
        return item;
    }

    private static WrapSelectedItem convertTopic(FeedWrapperItemEntity feed) {
        TopicEntity topicEntity = feed.getCommunity();
        WrapSelectedItem item = new WrapSelectedItem();
        item.setTitle(topicEntity.getTopicName());
        item.setItemStyle(10);
        return item;
    }

    /**
     * If the feed has no user data, the item is still returned with only style 2 set.
     */
    private static WrapSelectedItem convertSearchUser(FeedWrapperItemEntity feed) {
        UserDetailEntity user = feed.getSearchUserData();
        WrapSelectedItem item = new WrapSelectedItem();
        populateByUser(user, item);
        item.setItemStyle(2);
        return item;
    }

    /**
     * Copies the full profile, including hospital, title, section, area address and admin flag,
     * and returns whether it copied anything; callers here ignore the result.
     */
    private static boolean populateByUser(UserDetailEntity user, WrapSelectedItem item) {
        if (user == null) {
            Logger.w(TAG, "populateByUserEntity", "user == null");
            return false;
        } else {
            item.setJumpUrlOfUser(user.getJumpUrl());
            item.setUsername(user.getName());
            item.setHeadIconUrl(user.getAvatar());
            item.setHospital(user.getHospital());
            item.setUserId(user.getId());
            item.setDoctorLevel(user.getTitleName());
            item.setDepartment(user.getSectionName());
            item.setUserType(user.getType());
            item.setUserSex(user.getSex());
            item.setIsPopularDoctor(user.isPopular());
            item.setAddress(user.getAddtionalInfo().getAreaAddress());
            item.setIsAdmin(user.isAdmin());
            return true;
        }
    }

    /**
     * Copies only jump URL, name, id and avatar. A null user leaves the item untouched, logs a
     * warning and returns false.
     */
    private static boolean populateByBaseUser(UserBaseEntity user, WrapSelectedItem item) {
        if (user == null) {
            Logger.w(TAG, "populateByUserEntity", "user == null");
            return false;
        } else {
            item.setJumpUrlOfUser(user.getJumpUrl());
            item.setUsername(user.getName());
            // The user's id goes to the item's user id; the item's own id stays the feed's.
            item.setUserId(user.getId());
            item.setHeadIconUrl(user.getAvatar());
            return true;
        }
    }

    /**
     * Only the style depends on the strategy; the item type is then fixed at 1024 whatever the
     * strategy returns.
     */
    private static WrapSelectedItem convertLive(FeedWrapperItemEntity feed, ItemTypeProvider strategy) {
        LiveItemEntity live = feed.getLive();
        WrapSelectedItem item = new WrapSelectedItem();
        item.setId(live.getId());
        item.setTitle(live.getTitle());
        item.setImageUrl(live.getCoverUrl());
        item.setDiseases(extractDiseases(live.getTagList()));
        item.setIsRecommend(live.isRecommend());
        populateByUser(live.getUserDetailEntity(), item);
        applyStyleFor(live, item, strategy);
        item.setItemType(1024);
        item.setLiveState(live.getStatus());
        // Flag 131072 uses the same ongoing rule as the selected-data path.
        if (isLiveOngoing(live)) {
            item.addItemFlag(131072);
        }
        item.setLiveRightNow(live.isLiveRightNow());
        item.setLiveCountDownTime(live.getCountdown() * 1000L);
        item.setLiveTime(formatLiveTime(live.getStartTime(), live.getEndTime()));
        item.setIsEssence(live.isEssence());
        return item;
    }

    /**
     * For example, status 1 with countdown 600 is ongoing, while status 2 with countdown 0 is not.
     */
    public static boolean isLiveOngoing(LiveItemEntity live) {
        // 43200 seconds = 12 hours
        return live.getStatus() == 1
                && ((live.getCountdown()) == 0L || ((live.getCountdown()) > 0L
                && (live.getCountdown()) <= 43200L));
    }

    /**
     * Articles come from the feed's cached content, and a feed without it is dropped. The style is
     * fixed at 13 and no strategy is consulted.
     */
    private static WrapSelectedItem convertToutiao(FeedWrapperItemEntity feed) {
        final NewsEntity article = feed.getCachedContent();
        final WrapSelectedItem item;
        if (article == null) {
            item = null;
        } else {
            item = new WrapSelectedItem();
            item.setId(article.getId());
            item.setTitle(article.getTitle());
            item.setImageUrl(article.getCoverUrl());
            item.setHash(article.getHash());
            item.setItemType(1280);
            // This second setId replaces the article id, so the final item id is the hash string's
            // hashCode.
            item.setId(article.getHash().hashCode());
            item.setLiveTime(DateUtils.formatPublishTime(article.getPublishTime()));
            // Missing counters count as 0; the read count uses the faded read number.
            item.setCommentCount(article.getCounterEntity() == null ? 0 : article.getCounterEntity().getCommentCount());
            item.setReadCount(article.getCounterEntity() == null ? 0 : article.getCounterEntity().getFadedReadNum());
            populateByBaseUser(article.getSourceInfo(), item);
            item.setJumpUrl(article.getJumpUrl());
            item.setItemStyle(13);
        }
        return item;
    }

    /**
     * The style comes from applyStyleFor and the type is fixed at 768. A positive duration adds
     * flag 65536, as in buildFromSelectedData.
     */
    private static WrapSelectedItem convertVideo(FeedWrapperItemEntity feed, ItemTypeProvider strategy) {
        VideoItemEntity video = feed.getVideo();
        WrapSelectedItem item = new WrapSelectedItem();
        item.setId(video.getId());
        item.setTitle(video.getTitle());
        item.setDesc(video.getContent());
        item.setImageUrl(video.getCoverUrl());
        item.setLabel(video.getLabel());
        item.setDiseases(extractDiseases(video.getTagList()));
        item.setIsRecommend(video.isRecommend());
        item.setCommentCount(video.getCounterEntity().getCommentCount());
        item.setReadCount(video.getCounterEntity().getRead());
        populateByUser(video.getUserDetailEntity(), item);
        applyStyleFor(video, item, strategy);
        item.setItemType(768);
        item.setDuration(video.getDuration());

        if (video.getDuration() > 0) {
            item.addItemFlag(65536);
        }
        item.setIsEssence(video.isEssence());
        return item;
    }

    /**
     * Cases use the strategy-aware convertFeedItem and then get item type 256; a missing entity is
     * logged and the feed dropped.
     */
    private static WrapSelectedItem convertCase(FeedWrapperItemEntity feed, ItemTypeProvider strategy) {
        FeedItemEntity caseEntity = feed.getCasem();
        WrapSelectedItem item;
        if (caseEntity == null) {
            item = null;
            Logger.w(TAG, "convertCaseData", "caseEntity == null");
        } else {
            item = convertFeedItem(caseEntity, strategy);
            item.setItemType(256);
        }
        return item;
    }

    /**
     * Questions follow the case path, with item type 512.
     */
    private static WrapSelectedItem convertQuestion(FeedWrapperItemEntity feed, ItemTypeProvider strategy) {
        FeedItemEntity letterEntity = feed.getQuestion();
        WrapSelectedItem item;
        if (letterEntity == null) {
            item = null;
            Logger.w(TAG, "convertLetterData", "letterEntity == null");
        } else {
            item = convertFeedItem(letterEntity, strategy);
            item.setItemType(512);
        }
        return item;
    }

    /**
     * The first attached file's URL becomes the image, missing counters count as 0, and the style
     * comes from the strategy or else the server style.
     */
    @NonNull
    private static WrapSelectedItem convertFeedItem(FeedItemEntity feedItem, ItemTypeProvider strategy) {
        WrapSelectedItem item = new WrapSelectedItem();
        item.setId(feedItem.getId());
        item.setTitle(feedItem.getTitle());
        item.setDesc(feedItem.getContent());
        List<FileEntity> imgList = feedItem.getFiles();
        item.setImageUrl(imgList != null && imgList.size() > 0 ? imgList.get(0).getFileUrl() : null);
        item.setId(feedItem.getId());
        item.setDiseases(extractDiseases(feedItem.getTagList()));
        item.setIsRecommend(feedItem.isRecommend());
        item.setCommentCount(feedItem.getCounterEntity() == null ? 0 : feedItem.getCounterEntity().getCommentCount());
        item.setReadCount(feedItem.getCounterEntity() == null ? 0 : feedItem.getCounterEntity().getRead());
        item.setIsThird(feedItem.isThird());
        populateByBaseUser(feedItem.getUser(), item);
        item.setJumpUrl(feedItem.getJumpUrl());
        applyStyle(feedItem, item, strategy);
        item.setIsEssence(feedItem.isEssence());
        return item;
    }

    /**
     * Same fields as convertFeedItem, but no strategy is passed, so the style always comes from
     * toItemStyle.
     */
    @NonNull
    private static WrapSelectedItem convertFeedItemDefault(FeedItemEntity feedItem) {
        WrapSelectedItem item = new WrapSelectedItem();
        item.setId(feedItem.getId());
        item.setTitle(feedItem.getTitle());
        item.setDesc(feedItem.getContent());
        List<FileEntity> imgList = feedItem.getFiles();
        item.setImageUrl(imgList != null && imgList.size() > 0 ? imgList.get(0).getFileUrl() : null);
        item.setId(feedItem.getId());
        item.setDiseases(extractDiseases(feedItem.getTagList()));
        item.setIsRecommend(feedItem.isRecommend());
        item.setCommentCount(feedItem.getCounterEntity() == null ? 0 : feedItem.getCounterEntity().getCommentCount());
        item.setReadCount(feedItem.getCounterEntity() == null ? 0 : feedItem.getCounterEntity().getRead());
        item.setIsThird(feedItem.isThird());
        populateByBaseUser(feedItem.getUser(), item);
        item.setJumpUrl(feedItem.getJumpUrl());
        applyStyle(feedItem, item, null);
        item.setIsEssence(feedItem.isEssence());
        return item;
    }

    /**
     * A null provider or a provider result of -1 falls back to toItemStyle. For example, a
     * provider result of 8 gives style 8, while -1 with server style 3 gives style 5.
     */
    private static void applyStyle(FeedItemEntity feedItem, WrapSelectedItem item, ItemTypeProvider strategy) {
        int style;
        if (strategy != null) {
            style = strategy.getItemType(feedItem);
        } else {
            style = -1;
        }
        item.setItemStyle(style != -1 ? style
                : toItemStyle(feedItem.getStyle()));
    }

    /**
     * Same choice as applyStyle, for entities exposing getServerStyle; used by the live and video
     * converters.
     */
    private static void applyStyleFor(ItemStyleResolver.ServerStyled styled, WrapSelectedItem item, ItemTypeProvider strategy) {
        int style;
        if (strategy != null) {
            style = strategy.getItemType(styled);
        } else {
            style = -1;
        }
        item.setItemStyle(style != -1 ? style
                : toItemStyle(styled.getServerStyle()));
    }

    /**
     * Maps 1 to video_live_preview, 2 to video_live_loading, and 4, 5 and 11 to live_play_back;
     * every other state, such as 0 or 3, gives video_live_end.
     */
    public static String liveStateLabel(Context context, int liveState) {
        Logger.i(TAG, "getLiveLabel", "liveState = " + liveState);
        switch (liveState) {
            case 1: //预告
                return context.getString(R.string.video_live_preview);

            case 2: // 正在直播中
                return context.getString(R.string.video_live_loading);

            case 4:
            case 5:
            case 11: // 回放
                return context.getString(R.string.live_play_back);

            default: // 结束
                return context.getString(R.string.video_live_end);
        }
    }

    /**
     * Only media types 1, 2 and 4 can report essence. Case, question and video items return their
     * flag, while live items also need a playback state. For example, a live item with essence and
     * state 2 gives false, and with state 5 gives true.
     */
    public static boolean isEssenceOfType(WrapSelectedItem item, int mediaType) {
        switch (mediaType) {
            case 1:
            case 2:
            case 4:
                switch (item.getItemType()) {
                    case 256:
                    case 512:
                    case 768:
                        return item.isEssence();

                    case 1024:
                        return item.isEssence() && isPlaybackState(item.getLiveState());

                    default:
                        return false;
                }

            default:
                return false;
        }
    }

    /**
     * The same states that liveStateLabel maps to live_play_back.
     */
    private static boolean isPlaybackState(int liveState) {
        switch (liveState) {
            case 4:
            case 5:
            case 11:  // 回放
                return true;

            default:
                return false;
        }
    }

    /**
     * convert path to h5 path. wrap a 'h5' before the origin path.
     *
     * @param path the origin path of url.
     * @return a wrapped-path, which contains 'h5'.
     */
    public static String toH5Path(String path) {
        String href;
        if (path == null) {
            href = null;
        } else {
            // Link paths are unwrapped: Uri decodes the url query parameter and the prefix is
            // added, so '/link?url=abc' gives 'h5/abc'. Any other path is just prefixed, so
            // 'case/12' gives 'h5/case/12'.
            if (path.startsWith("/link?url=")) {
                String url = "h5/" + Uri.parse(path).getQueryParameter("url");
                href = url;
            } else {
                path = "h5/" + path;
                href = path;
            }
        }
        return href;
    }

    public static String formatLiveTime(long liveStartTime, long liveEndTime) {
        String timeStr;
        // Inputs are seconds and are converted to milliseconds. A non-zero end gives the start
        // date-time, a hyphen and the end time only; an end of 0 gives the start alone.
        if (liveEndTime != 0) {
            timeStr = DateUtils.formatDateTime(liveStartTime * 1000L) + "-" + DateUtils.formatTime(liveEndTime * 1000L);
        } else {
            timeStr = DateUtils.formatDateTime(liveStartTime * 1000L);
        }
        return timeStr;
    }

    public static String switchLabel(Context context, int searchType) {
        String text;
        Resources resource = context.getResources();
        // Types 1, 4, 5 and 8 pick their own label; any other type logs an error and falls back to
        // the content label.
        switch (searchType) {
            case 1:
                text = resource.getString(R.string.home_label_case);
                break;
            case 4:
                text = resource.getString(R.string.doctor);
                break;
            case 5:
                text = resource.getString(R.string.home_label_video);
                break;
            case 8:
                text = resource.getString(R.string.home_label_dynamic);
                break;
            default:
                text = resource.getString(R.string.content);
                Logger.e(TAG, "switchTo", "wrong type = " + searchType);
        }
        return text;
    }



}
