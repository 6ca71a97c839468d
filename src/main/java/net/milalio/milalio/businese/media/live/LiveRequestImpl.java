/*
 * Implements LiveApi by building form parameters and starting HTTP requests through RequestLoader
 * and PageRequestLoader. Each method starts from RequestManager's common parameters and adds the
 * live id or the creation fields. It then pairs an endpoint constant with the entity class the
 * response is parsed into, starts the request at once and returns the loader to the caller.
 * Results reach the caller only through the supplied ResponseListener.
 */
package net.milalio.milalio.businese.media.live;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.businese.media.live.interview.LiveApi;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.common.RequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.LiveDetailEntity;
import net.milalio.milalio.entity.LivePlayUrlsEntity;
import net.milalio.milalio.entity.LivePushStreamEntity;
import net.milalio.milalio.entity.LiveReplayUrlEntity;
import net.milalio.milalio.entity.LiveUserEntity;
import net.milalio.milalio.callback.ResponseListener;

/**
 * Holds no fields, so one instance can serve a whole screen, as LivePresenter's does.
 */
public class LiveRequestImpl implements LiveApi {

    /**
     * Sends optional fields only when set: the cover id when non-zero, the topic list when
     * non-empty, extra when non-blank, and relationId when id is above 0. With id 0, no relation
     * is sent.
     */
    public RequestLoader createLive(CreateLiveParamEntity createLiveParamEntity, int id, ResponseListener<BaseEntity<LiveDetailEntity>> responseListener) {
        HashMap<String, String> InfoParams = RequestManager.getInstance().getCommonParams();
        InfoParams.put("title", createLiveParamEntity.getTitle());
        if (createLiveParamEntity.getCovertFileId() != 0) {
            InfoParams.put("coverFileId", String.valueOf(createLiveParamEntity.getCovertFileId()));
        }
        if (createLiveParamEntity.getTopicList() != null && createLiveParamEntity.getTopicList().size() > 0) {
            // The topic list goes out as one JSON array string inside a single form field.
            InfoParams.put("topicList", new Gson().toJson(createLiveParamEntity.getTopicList()));
        }
        if (!TextUtils.isEmpty(createLiveParamEntity.getExtra())) {
            InfoParams.put("extra", createLiveParamEntity.getExtra());
        }
        if (id > 0) {
            InfoParams.put("relationId", String.valueOf(id));
        }
        // The response is parsed as LiveDetailEntity and delivered to responseListener.
        RequestLoader<BaseEntity<LiveDetailEntity>> request = new RequestLoader<>(ADD_IMMEDIATE_URL, InfoParams, LiveDetailEntity.class, responseListener);
        request.execute();
        return request;
    }

    /**
     * Requests the live detail for one id; the result is parsed as LiveDetailEntity.
     */
    public RequestLoader fetchLiveDetail(int liveId, ResponseListener<BaseEntity> callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveApi.LIVE_DETAIL_URL, params, LiveDetailEntity.class, callback);
        request.execute();
        return request;
    }

    @Override
    public RequestLoader getLiveDetail(int liveId, ResponseListener<BaseEntity> callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveApi.START_PUSH_URL, params, LivePushStreamEntity.class, callback);
        request.execute();
        return request;

    }

    @Override
    public RequestLoader startPush(int liveId, ResponseListener<BaseEntity> callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveApi.STOP_PUSH_URL, params, LiveDetailEntity.class, callback);
        request.execute();
        return request;
    }

    @Override
    public RequestLoader stopPush(int liveId, ResponseListener<BaseEntity> callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveApi.GET_PLAY_URL, params, LivePlayUrlsEntity.class, callback);
        request.execute();
        return request;
    }


    /**
     * Starts loading the first page at once and returns the loader, so the caller can refresh it
     * again.
     */
    @Override
    public PageRequestLoader getUserList(int liveId, ResponseListener<BaseListEntity> callback) {
        PageRequestLoader request = new PageRequestLoader(LiveApi.USER_LIST_URL, getUserParam(liveId), LiveUserEntity.class, callback);
        request.refresh();
        return request;
    }

    /**
     * The first page starts at offset 0 with 15 users; the live id is added to the common
     * parameters.
     */
    private HashMap<String, String> getUserParam(int liveId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("liveId", String.valueOf(liveId));
        return params;
    }

    @Override
    public RequestLoader getReplayUrl(int liveId, ResponseListener<BaseEntity> callBack) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveRequestImpl.DELETE_REPLAY_URL, params, DataEntity.class, callBack);
        request.execute();
        return request;
    }

    @Override
    public RequestLoader getPlayUrl(int liveId, ResponseListener<BaseEntity> callBack) {
        HashMap<String, String> InfoParams = RequestManager.getInstance().getCommonParams();
        InfoParams.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(LiveApi.GET_PLAY_URL, InfoParams, LivePlayUrlsEntity.class, callBack);
        request.execute();
        return request;
    }

    /**
     * Requests the replay address and parses the reply as LiveReplayUrlEntity.
     */
    public RequestLoader fetchReplayPlayUrl(int liveId, ResponseListener<BaseEntity> callBack) {
        HashMap<String, String> InfoParams = RequestManager.getInstance().getCommonParams();
        InfoParams.put("liveId", String.valueOf(liveId));
        RequestLoader<BaseEntity> request = new RequestLoader<>(GET_REPLAY_URL, InfoParams, LiveReplayUrlEntity.class, callBack);
        request.execute();
        return request;
    }


}
