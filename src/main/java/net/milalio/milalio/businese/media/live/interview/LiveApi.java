/*
 * Collects the live service endpoint URLs and the request methods an implementation offers for a
 * numeric live id. Every URL appends a fixed path to ApiConfig.apiBaseUrl. Single-result calls
 * return an EntityRequest and report a BaseEntity to their listener. The user list instead returns
 * a PageRequestLoader with a BaseListEntity listener.
 */
package net.milalio.milalio.businese.media.live.interview;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;

public interface LiveApi {
    /**
     * 开播直播地址获取
     */
    public static final String ADD_IMMEDIATE_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/immediate/add";

    /**
     * Each URL is fixed once LiveApi is initialized, so a later change to ApiConfig.apiBaseUrl
     * does not alter it.
     */
    public static final String LIVE_DETAIL_URL = ApiConfig.apiBaseUrl + "/lives/detail";

    /**
     * 推流开播
     */
    public static final String START_PUSH_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/push/start";

    public static final String STOP_PUSH_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/push/stop";

    public static final String SAVE_REPLAY_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/replay/save";

    public static final String GET_REPLAY_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/replay/get";

    public static final String GET_PLAY_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/play/get";

    public static final String USER_LIST_URL = ApiConfig.apiBaseUrl + "/lives/users/list";

    public static final String DELETE_REPLAY_URL = ApiConfig.apiBaseUrl + "/lives/rtmp/replay/delete";

    /**
     * Each method takes the live id as an int, while LiveJoinCallback passes a long, so callers
     * holding a long must narrow it.
     */
    public EntityRequest getLiveDetail(int liveId, ResponseListener<BaseEntity> responseListener);

    public EntityRequest startPush(int liveId, ResponseListener<BaseEntity> responseListener);

    public EntityRequest stopPush(int liveId, ResponseListener<BaseEntity> responseListener);

    /**
     * This is the only method here that returns a PageRequestLoader instead of an EntityRequest.
     */
    public PageRequestLoader getUserList(int liveId, ResponseListener<BaseListEntity> responseListener);

    public EntityRequest getReplayUrl(int liveId, ResponseListener<BaseEntity> responseListener);

    public EntityRequest getPlayUrl(int liveId, ResponseListener<BaseEntity> responseListener);
}
