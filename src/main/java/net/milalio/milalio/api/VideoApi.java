/*
 * Builds and sends the video-related API calls. Each method starts from RequestManager's common
 * parameter map and adds its own keys. It then wraps the map, an ApiConfig URL and the entity
 * class to parse into in an EntityRequest, sends it, and returns the request so the caller keeps a
 * handle on it. The topic list is different: it returns a PageRequestLoader that has not been
 * started. Play-time reporting fires a request with no listener and returns nothing. One lazily
 * created instance is shared through getInstance.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.VideoDetailsEntity;
import net.milalio.milalio.entity.VideoRealInfoEntity;

/**
 * 视频相关的接口类,比如：开课提醒、获取专题
 */
public class VideoApi {

    /**
     * Created on the first getInstance call and never reset afterwards.
     */
    private static VideoApi instance;

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized VideoApi getInstance() {
        if (null == instance) {
            instance = new VideoApi();
        }
        return instance;
    }

    /**
     * 获取视频详情
     */
    public EntityRequest getVideoDetail(int videoId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        params.put("withGroup", "1");//是否群组
        params.put("withRelated", "1");
        // The entity class tells EntityRequest what to parse the response into, so the callback
        // receives a VideoDetailsEntity with group and related data requested.
        EntityRequest request = new EntityRequest<>(ApiConfig.videoDetailUrl, params, VideoDetailsEntity.class, callback);
        request.send(true);
        return request;
    }

    /**
     * 关注 或 取消关注 视频
     */
    public EntityRequest getVideoData(long videoId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        // Posts only to the follow URL. getVideoExtra sends the same single videoId parameter to
        // the unfollow URL instead.
        EntityRequest request = new EntityRequest<>(ApiConfig.videoFollowUrl, params, DataEntity.class, callback);
        request.send(true);
        return request;
    }

    public EntityRequest getVideoExtra(long videoId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        EntityRequest request = new EntityRequest<>(ApiConfig.videoUnfollowUrl, params, DataEntity.class, callback);
        request.send(true);
        return request;
    }

    public EntityRequest getComment(int commentId, int replyId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // A zero replyId selects the top-level comment. For example, commentId 12 with replyId 0
        // sends commentId=12 to the comment delete URL, while replyId 7 sends commentId=7 to the
        // reply delete URL. The parameter name stays commentId in both cases.
        params.put("commentId", replyId == 0 ? String.valueOf(commentId) : String.valueOf(replyId));
        EntityRequest request = new EntityRequest<>(replyId == 0 ? ApiConfig.videoCommentDeleteUrl : ApiConfig.videoReplyDeleteUrl, params, DataEntity.class, callback);
        request.send(true);
        return request;
    }

    /**
     * tabId = -1 时不按分类筛选专题列表
     */
    public PageRequestLoader getTopicList(boolean isLive, int tabId, ResponseListener callback) {

        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        PageRequestLoader request;
        // Live topics ignore tabId completely; the category filter only applies to the video topic
        // URL.
        if (isLive) {
            request = new PageRequestLoader(ApiConfig.liveTopicTabUrl, params, TopicEntity.class, callback);
        } else {
            // Any tabId of -1 or lower leaves the category parameter out, so tabId 0 is still sent
            // as a real category.
            if (tabId > -1) {
                params.put("category", String.valueOf(tabId));
            }
            request = new PageRequestLoader(ApiConfig.videoTopicTabUrl, params, TopicEntity.class, callback);
        }
        // The loader is returned without being started, unlike every other request here, so the
        // caller decides when pages load.
        return request;
    }

    /**
     * 获取视频实际播放地址
     */
    public EntityRequest getVideoRealInfo(int videoId, String baseUrl, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        params.put("baseUrl", baseUrl);
        EntityRequest request = new EntityRequest<>(ApiConfig.videoPlayUrl, params, VideoRealInfoEntity.class, callback);
        request.send(true);
        return request;
    }

    /**
     * 累加视频的阅读数
     */
    public EntityRequest getVideoSource(int videoId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        EntityRequest request = new EntityRequest<>(ApiConfig.videoReadCountUrl, params, DataEntity.class, callback);
        request.send(true);
        return request;
    }

    /**
     * 是否添加课程日程表
     */
    public EntityRequest getCourseData(int videoId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The videoId argument is sent under the key courseId to the course-join URL.
        params.put("courseId", String.valueOf(videoId));
        EntityRequest request = new EntityRequest<>(ApiConfig.videoCourseJoinUrl, params, DataEntity.class, callback);
        request.send(true);
        return request;
    }

    /**
     * 上报累计播放的时长
     */
    public void reportPlayed(long videoId, long playedSec) {
        //避免播放的总时长为0
        long currentPlayer = playedSec == 0 ? 1 : playedSec;
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("videoId", String.valueOf(videoId));
        // With the guard above, playedSec 0 is reported as 1, while 45 is reported as 45.
        params.put("playedSec", String.valueOf(currentPlayer));
        // Uses load() instead of send(true) and passes a null listener, so the outcome of the
        // report reaches no caller.
        new EntityRequest<>(ApiConfig.videoHistoryUrl, params, BaseResultEntity.class, null).load();
    }
}
