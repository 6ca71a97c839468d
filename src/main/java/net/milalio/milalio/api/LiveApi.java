/*
 * Builds the live-stream requests: creating a live, signing up, redeeming an invite code and
 * paging its chat list. Each method fills the common params, adds only the fields it has values
 * for, and starts the request at once. createLive serializes its list fields with the shared
 * static Gson. That Gson is created in getInstance, so createLive relies on getInstance having
 * run.
 */
package net.milalio.milalio.api;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.CreateLiveParamEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.LiveDetailEntity;

public class LiveApi {
    private static LiveApi instance = null;
    public static final String addLiveUrl = ApiConfig.BASE_URL + "/lives/addLive";
    public final static String detailUrl = ApiConfig.BASE_URL + "/lives/detail";
    public final static String signupUrl = ApiConfig.BASE_URL + "/lives/user/signup";
    public final static String showImageUploadUrl = ApiConfig.BASE_URL + "/lives/showImageUpload";
    public final static String trans2VideoUrl = ApiConfig.BASE_URL + "/lives/trans2Video";
    public final static String usersListUrl = ApiConfig.BASE_URL + "/lives/users/list";

    public final static String startLiveUrl = ApiConfig.BASE_URL + "/lives/startLive";
    public final static String endLiveUrl = ApiConfig.BASE_URL + "/lives/endLive";
    //删除直播
    public final static String removeLiveUrl = ApiConfig.BASE_URL + "/lives/removeLive";
    static final String chatListUrl = ApiConfig.BASE_URL + "/lives/chat-list";



    public final static String invitePayUrl = ApiConfig.BASE_URL + "/lives/invite-code/pay";//直播邀请码
    public final static String signGetUrl = ApiConfig.BASE_URL + "/lives/user/sign/get";//已报名用户


    /**
     * Besides the instance, this also creates the shared Gson used by createLive; building a
     * LiveApi directly with new skips that step.
     */
    public static LiveApi getInstance() {
        if (instance == null) {
            instance = new LiveApi();
        }

        if (gson == null) {
            gson = new Gson();
        }
        return instance;
    }

    static Gson gson;


    /**
     * Returns the started request, and the listener receives a LiveDetailEntity. Title, start time
     * and end time are always sent; the other fields are sent only when set.
     */
    public EntityRequest createLive(CreateLiveParamEntity param, int relationId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("title", param.getTitle());
        params.put("startTime", String.valueOf(param.getStartTime()));
        params.put("endTime", String.valueOf(param.getEndTime()));
        if (!TextUtils.isEmpty(param.getContent())) {
            params.put("content", param.getContent());//直播描述
        }
        // A cover file id of 0 counts as no cover, so coverFileId is left out.
        if (param.getCovertFileId() != 0) {
            params.put("coverFileId", String.valueOf(param.getCovertFileId()));//封面图片
        }
        // Each list field is sent as one JSON string, and only when its list is non-null and
        // non-empty.
        if (param.getContentFileList() != null && param.getContentFileList().size() > 0) {
            //直播内容
            params.put("contentFileIdList", gson.toJson(param.getContentFileIdList()));
        }

        if (param.getTopicList() != null && param.getTopicList().size() > 0) {
            //话题列表
            params.put("topicList", gson.toJson(param.getTopicList()));
        }
        if (!TextUtils.isEmpty(param.getExtra())) {
            //扩展字段
            params.put("extra", param.getExtra());
        }
        // A relationId of 0 or less means no relation, so it is not sent.
        if (relationId > 0) {
            //关联id
            params.put("relationId", String.valueOf(relationId));
        }

        EntityRequest request = new EntityRequest<>(addLiveUrl, params, LiveDetailEntity.class, listener);
        request.execute();
        return request;
    }


    /**
     * Signs the user up for liveId; the reply is parsed as a LiveDetailEntity.
     */
    public EntityRequest signUpLive(int liveId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        EntityRequest request = new EntityRequest<>(signupUrl, params, LiveDetailEntity.class, listener);
        request.execute();
        return request;
    }

    /**
     * 通过邀请码
     */
    public EntityRequest payInviteCode(int liveId, String code, ResponseListener listener) {
        // The code is sent under inviteCode as given, without an emptiness check.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        params.put("inviteCode", code);
        EntityRequest request = new EntityRequest<>(invitePayUrl, params, DataEntity.class, listener);
        request.execute();
        return request;
    }


    /**
     * 分页加载直播聊天列表
     */
    public void loadLiveUsers(int liveId, String start, int limit, Class typeClass, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("liveId", String.valueOf(liveId));
        // An empty or null start is left out, so the request carries no offset.
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        params.put("limit", String.valueOf(limit));
        PageRequestLoader loader = new PageRequestLoader(chatListUrl, params, typeClass, callback);
        // requestRefresh starts loading right away.
        loader.requestRefresh();
    }

}
