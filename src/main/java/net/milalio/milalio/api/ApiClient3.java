/*
 * Builds the user requests: profile, follow, blacklist, verification codes, stats, expert
 * sections, good cases, hospitals and recommended users. Some calls build no request of their own:
 * they are forwarded to the UserApi singleton and return whatever it returns. The other calls
 * start from RequestManager's common parameters, add userId, topicId, filter or paging keys, often
 * through the helpers userParams, pageParams and userVideoParams, and wrap the map in an
 * EntityRequest or ListRequest. Some calls are started before they return, through load or an
 * explicit load(); the rest come back unstarted for the caller to run. Paging sends start as an
 * item offset with a page size of 15.
 */
package net.milalio.milalio.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.CounterEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.ScoreEntity;
import net.milalio.milalio.entity.StatusEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.UserExtraEntity;
import net.milalio.milalio.entity.VisitorInfoEntity;

/**
 * The older user requests (profile, follows, blacklist, expert sections, good cases). Where the
 * live UserApi makes the same request the call is handed on to it.
 */
public class ApiClient3 {

    /**
     * A public alias of UserApi's constant, so callers can reach it through this class.
     */
    public static final String UP_FOR_ME_LIST = UserApi.casemUpListUrl;

    /**
     * Only this class uses these endpoints, all under ApiConfig.apiBaseUrl. The blacklist page and
     * SMS calls use ApiUrls instead, and the forwarded calls use UserApi's URLs.
     */
    private static final String blacklistAddUrl = ApiConfig.apiBaseUrl + "/users/blacklist/add";
    private static final String blacklistRemoveUrl = ApiConfig.apiBaseUrl + "/users/blacklist/remove";
    private static final String scoreUrl = ApiConfig.apiBaseUrl + "/users/score/get";
    private static final String visitorProfileUrl = ApiConfig.apiBaseUrl + "/visitors/profile/get";
    private static final String userStatsUrl = ApiConfig.apiBaseUrl + "/users/stats/get";
    private static final String userCountsUrl = ApiConfig.apiBaseUrl + "/users/counts/get";
    private static final String profilePercentUrl = ApiConfig.apiBaseUrl + "/users/profilepercent";
    private static final String topicExpertsUrl = ApiConfig.apiBaseUrl + "/topics/experts/list";
    private static final String contentListUrl = ApiConfig.apiBaseUrl + "/users/content/list";
    private static final String personalInterviewUrl = ApiConfig.apiBaseUrl + "/users/personalInterview/get";
    private static final String casemMasterpieceListUrl = ApiConfig.apiBaseUrl + "/users/casemmasterpiece/list";
    private static final String certifyConfigUrl = ApiConfig.apiBaseUrl + "/certifications/config/get";
    private static final String userHospitalsUrl = ApiConfig.apiBaseUrl + "/users/hospitals/list";
    private static final String recommendUsersUrl = ApiConfig.apiBaseUrl + "/users/recommend/list";
    private static final String famousDoctorListUrl = ApiConfig.apiBaseUrl + "/users/famousdrs/list";

    /**
     * Items per page for every paged map built here except getRecommendUserList, which takes its
     * limit from the caller.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * Created eagerly; the class has no mutable fields, so one instance is shared.
     */
    private static final ApiClient3 INSTANCE = new ApiClient3();

    public static ApiClient3 getInstance() {
        return INSTANCE;
    }

    /** What a verification code is asked for; its value is the server's smsType, as UserApi names it. */
    public enum VerifyCodeType {
        /**
         * Each constant wraps the UserApi action of the same name, so the string sent to the
         * server is defined only in UserApi.
         */
        LOGIN(UserApi.AccountAction.LOGIN), REGISTER(UserApi.AccountAction.REGISTER),
        UPDATE_MOBILE(UserApi.AccountAction.UPDATE_MOBILE);

        private final UserApi.AccountAction action;

        VerifyCodeType(UserApi.AccountAction action) {
            this.action = action;
        }

        /**
         * Pass the result as sendVerifyCode's type argument.
         */
        public String getValue() {
            return action.getLabel();
        }
    }

    public EntityRequest getUserDetail(long userId, ResponseListener listener) {
        return UserApi.getInstance().getUserDetail(userId, listener);
    }

    /**
     * Forwarded to the same UserApi method as getUserDetail, so the two send the same request.
     */
    public EntityRequest getUserProfile(long userId, ResponseListener listener) {
        return UserApi.getInstance().getUserDetail(userId, listener);
    }

    public EntityRequest focusUser(long userId, ResponseListener listener) {
        return UserApi.getInstance().refreshUserDetail(userId, listener);
    }

    public EntityRequest unfocusUser(long userId, ResponseListener listener) {
        return UserApi.getInstance().refreshUserProfile(userId, listener);
    }

    /**
     * follow, unfollow, followUser and unfollowUser only delegate to focusUser or unfocusUser, so
     * changing either of those two changes all four aliases.
     */
    public EntityRequest follow(long userId, ResponseListener listener) {
        return focusUser(userId, listener);
    }

    public EntityRequest unfollow(long userId, ResponseListener listener) {
        return unfocusUser(userId, listener);
    }

    public EntityRequest followUser(long userId, ResponseListener listener) {
        return focusUser(userId, listener);
    }

    public EntityRequest unfollowUser(long userId, ResponseListener listener) {
        return unfocusUser(userId, listener);
    }

    public EntityRequest addToBlacklist(long userId, ResponseListener listener) {
        // Started at once through load; the answer is parsed as a DataEntity.
        return load(blacklistAddUrl, userParams(userId), DataEntity.class, listener);
    }

    public EntityRequest removeFromBlacklist(long userId, ResponseListener listener) {
        return load(blacklistRemoveUrl, userParams(userId), DataEntity.class, listener);
    }

    /** The blacklist's page (from 0), started. */
    public ListRequest<UserDetailEntity> requestBlackList(int page, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // page counts from 0 and start counts items: page 2 sends start 30 with limit 15.
        params.put("start", String.valueOf(page * PAGE_SIZE));
        params.put("limit", String.valueOf(PAGE_SIZE));
        // The blacklist page URL comes from ApiUrls, not from the fields of this class.
        ListRequest<UserDetailEntity> request = new ListRequest<>(ApiUrls.BLACK_LIST, params, UserDetailEntity.class, listener);
        // Started before it is returned, unlike most of the list methods below.
        request.load();
        return request;
    }

    /** Sends a verification code of the given type ({@link VerifyCodeType#getValue()}) to mobile. */
    public EntityRequest sendVerifyCode(String mobile, String type, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The number goes out under the key cellphone and the type under smsType. type is sent as
        // given, with no check that it is one of VerifyCodeType's values.
        params.put("cellphone", mobile);
        params.put("smsType", type);
        return load(ApiUrls.SEND_SMS_CODE, params, DataEntity.class, listener);
    }

    public EntityRequest updateMobile(String mobile, String verifyCode, ResponseListener listener) {
        // Forwarded unchanged to UserApi.changeCellphone.
        return UserApi.getInstance().changeCellphone(mobile, verifyCode, listener);
    }

    public EntityRequest setPassword(String password, ResponseListener listener) {
        return UserApi.getInstance().updatePassword(password, listener);
    }

    public EntityRequest getScore(ResponseListener listener) {
        // Only the common parameters are sent; the answer is parsed as a ScoreEntity.
        return load(scoreUrl, RequestManager.getInstance().getCommonParams(), ScoreEntity.class, listener);
    }

    /** Not started: the caller executes it. */
    public EntityRequest getVisitorProfile(ResponseListener listener) {
        return new EntityRequest<>(visitorProfileUrl, RequestManager.getInstance().getCommonParams(),
                VisitorInfoEntity.class, listener);
    }

    public EntityRequest getUserStats(long userId, ResponseListener listener) {
        // Started through load; the answer is parsed as a StatusEntity.
        return load(userStatsUrl, userParams(userId), StatusEntity.class, listener);
    }

    /** Not started: the caller loads it. */
    public EntityRequest getUserCounts(long userId, ResponseListener listener) {
        return new EntityRequest<>(userCountsUrl, userParams(userId), CounterEntity.class, listener);
    }

    /** Not started: the caller executes it. */
    public EntityRequest getProfileCompletion(ResponseListener listener) {
        return new EntityRequest<>(profilePercentUrl, RequestManager.getInstance().getCommonParams(),
                UserDetailEntity.class, listener);
    }

    /** Not started: the caller starts it. */
    public EntityRequest requestProfile(long userId, ResponseListener listener) {
        // Uses the same URL as getProfileCompletion, but also sends userId.
        return new EntityRequest<>(profilePercentUrl, userParams(userId), UserDetailEntity.class, listener);
    }

    public ListRequest<DBDiseasetag> getTopicExperts(long topicId, ResponseListener listener) {
        // pageParams fixes the first page, start 0 and limit 15; no other page can be asked for
        // through this method.
        HashMap<String, String> params = pageParams();
        params.put("topicId", String.valueOf(topicId));
        ListRequest<DBDiseasetag> request = new ListRequest<>(topicExpertsUrl, params, DBDiseasetag.class, listener);
        // Started here, so the caller only waits for the listener.
        request.load();
        return request;
    }

    /** Not started: the caller starts it. */
    public ListRequest<FeedWrapperItemEntity> getUserContents(long userId, ResponseListener listener) {
        // Sends only the first page, like getTopicExperts, plus userId.
        HashMap<String, String> params = pageParams();
        params.put("userId", String.valueOf(userId));
        return new ListRequest<>(contentListUrl, params, FeedWrapperItemEntity.class, listener);
    }

    /** Not started: the caller starts it. */
    public ListRequest<FeedWrapperItemEntity> getUserVideos(long userId, ResponseListener listener) {
        return new ListRequest<>(UserApi.userVideoListUrl, userVideoParams(userId), FeedWrapperItemEntity.class, listener);
    }

    /** Not started: the caller requests it. */
    public ListRequest<FeedWrapperItemEntity> getUserVideos(long userId, ListRequest.OnListRequestListener listener) {
        // This overload differs from the one above only in its listener type; both build their map
        // with userVideoParams.
        return new ListRequest<FeedWrapperItemEntity>(UserApi.userVideoListUrl, userVideoParams(userId), FeedWrapperItemEntity.class, listener);
    }

    /** Not started: the caller loads it. */
    public ListRequest<FeedWrapperItemEntity> getUserQa(long userId, ResponseListener listener) {
        // The first page of the user's questions, using UserApi's question list URL.
        HashMap<String, String> params = pageParams();
        params.put("userId", String.valueOf(userId));
        return new ListRequest<>(UserApi.questionListUrl, params, FeedWrapperItemEntity.class, listener);
    }

    /** The user's good cases, not started. */
    @SuppressWarnings("unchecked")
    public ListRequest<FeedBaseEntity> getGoodCases(long userId, ListRequest.ListReqListener<FeedBaseEntity> listener) {
        // Sends only the first page; listGoodCases below is the form that takes a start.
        HashMap<String, String> params = pageParams();
        params.put("userId", String.valueOf(userId));
        // The feeds are parsed as the wrapped feeds the feed views draw.
        return new ListRequest<FeedBaseEntity>(casemMasterpieceListUrl, params, (Class) FeedWrapperItemEntity.class, listener);
    }

    /** The user's good cases from start, not started. */
    public ListRequest<FeedWrapperItemEntity> listGoodCases(long userId, int start, ResponseListener listener) {
        // Built from the common parameters rather than pageParams, because start comes from the
        // caller: the second page is start 15.
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(userId));
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(PAGE_SIZE));
        return new ListRequest<>(casemMasterpieceListUrl, params, FeedWrapperItemEntity.class, listener);
    }

    public EntityRequest saveExpertSections(ArrayList<DBDiseasetag> tags, ResponseListener listener) {
        // Forwarded to UserApi.addSurgicalMethods with the same tag list.
        return UserApi.getInstance().addSurgicalMethods(tags, listener);
    }

    /** The doctors' selectable surgery tags, first page requested. */
    public PageRequestLoader getSurgeryTags(ResponseListener listener) {
        // UserApi builds the paged loader and asks for the first page.
        return UserApi.getInstance().getClinicalSurgicalMethods(listener);
    }

    /** Not started: the caller executes it. */
    public EntityRequest updateUserInfo(String educationData, int returnProfilePercent, ResponseListener listener) {
        return UserApi.getInstance().addEducation(educationData, returnProfilePercent, listener);
    }

    /** Adds a case to the user's good cases; not started. */
    public EntityRequest recommendCase(int caseId, long surgicalMethodId, List<Integer> camplIds, String camplName,
                                       int returnProfilePercent, ResponseListener listener) {
        // Every argument is passed through unchanged and in the same order.
        return UserApi.getInstance().addCasemMasterpiece(caseId, surgicalMethodId, camplIds, camplName,
                returnProfilePercent, listener);
    }

    /** Removes a case from the user's good cases; not started. */
    public EntityRequest deleteCase(int caseId, ResponseListener listener) {
        return UserApi.getInstance().deleteCasemMasterpiece(caseId, listener);
    }

    public EntityRequest getUserExtra(long userId, ResponseListener listener) {
        // Started through load; the answer is parsed as a UserExtraEntity.
        return load(personalInterviewUrl, userParams(userId), UserExtraEntity.class, listener);
    }

    public EntityRequest getCertifyConfig(long userId, ResponseListener listener) {
        // Started through load; the answer is parsed as a UserDetailEntity.
        return load(certifyConfigUrl, userParams(userId), UserDetailEntity.class, listener);
    }

    /** The hospitals a user may choose at sign-up, started. */
    public ListRequest<HospitalEntity> fetchHospitals(long userId, ResponseListener listener) {
        // Sends userId only; no start or limit keys are added.
        HashMap<String, String> params = userParams(userId);
        ListRequest<HospitalEntity> request = new ListRequest<>(userHospitalsUrl, params, HospitalEntity.class, listener);
        request.load();
        return request;
    }

    /** Recommended users of a type under filter, from start, limit a page; started. */
    public ListRequest<UserDetailEntity> getRecommendUserList(int userType, String filter, int start, int limit,
                                                              ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userType", String.valueOf(userType));
        // With a null filter the key is left out, not sent as an empty value.
        if (filter != null) {
            params.put("filter", filter);
        }
        // The caller gives both paging values; for example, start 20 with limit 10 asks for the
        // third page of ten.
        params.put("start", String.valueOf(start));
        params.put("limit", String.valueOf(limit));
        ListRequest<UserDetailEntity> request = new ListRequest<>(recommendUsersUrl, params, UserDetailEntity.class, listener);
        request.load();
        return request;
    }

    /** The famous doctors' first page, started. */
    public ListRequest<UserDetailEntity> getFamousDoctorList(ResponseListener listener) {
        // pageParams fixes the first page of 15; the request is started before it is returned.
        ListRequest<UserDetailEntity> request = new ListRequest<>(famousDoctorListUrl, pageParams(), UserDetailEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * Builds the common parameters plus userId, for calls that send no paging keys.
     */
    private static HashMap<String, String> userParams(long userId) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(userId));
        return params;
    }

    /**
     * Gives the same keys as the maps built inline in getUserContents, getUserQa and getGoodCases:
     * the first page plus userId.
     */
    private static HashMap<String, String> userVideoParams(long userId) {
        HashMap<String, String> params = pageParams();
        params.put("userId", String.valueOf(userId));
        return params;
    }

    /**
     * start is fixed at 0, so every caller of this helper gets only the first page.
     * requestBlackList and listGoodCases set start themselves.
     */
    private static HashMap<String, String> pageParams() {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("start", "0");
        params.put("limit", String.valueOf(PAGE_SIZE));
        return params;
    }

    /**
     * Builds and starts an entity request. The raw Class lets each caller pick the parsed entity
     * type.
     */
    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest<>(url, params, entityClass, listener);
        request.load();
        return request;
    }
}
