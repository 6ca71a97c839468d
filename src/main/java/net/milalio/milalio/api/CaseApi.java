/*
 * Case-related requests, each built the same way. A method takes the common parameters, adds the
 * call's own ids, and passes the URL, the map and the entity class the answer is parsed into to
 * load. load starts an EntityRequest and returns it to the caller. The disease feed is the
 * exception and goes through a PageRequestLoader instead. All URLs are composed from
 * ApiConfig.apiBaseUrl once, when this class loads.
 */
package net.milalio.milalio.api;

import android.content.Context;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.ContributeUserEntity;
import net.milalio.milalio.entity.ContributionHeadInfoEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.DepartmentDiseaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.RewardSummaryEntity;

/**
 * Requests about cases: case library, contributors, rewards, following and deleting.
 */
public class CaseApi {
    /**
     * The only public URL here; the private ones are used only by this class's methods.
     */
    public static final String casemTopUrl = ApiConfig.apiBaseUrl + "/casems/top/list";
    private static final String rewardRecordsUrl = ApiConfig.apiBaseUrl + "/rewards/records/get";
    private static final String departmentDiseasesUrl = ApiConfig.apiBaseUrl + "/departments/diseases/list";
    private static final String deleteCommentUrl = ApiConfig.apiBaseUrl + "/casems/comments/delete";
    private static final String deleteCaseUrl = ApiConfig.apiBaseUrl + "/casems/delete";
    private static final String contributionHeadUrl = ApiConfig.apiBaseUrl + "/contributions/head/get";
    private static final String contributeUsersUrl = ApiConfig.apiBaseUrl + "/contributions/users/list";
    private static final String diseaseFeedUrl = ApiConfig.apiBaseUrl + "/diseases/feeds/list";
    private static final String followCaseUrl = ApiConfig.apiBaseUrl + "/casems/follow";
    private static final String unfollowCaseUrl = ApiConfig.apiBaseUrl + "/casems/unfollow";

    /**
     * @param dataType 1 case, 2 question
     */
    public static EntityRequest loadRewardRecords(long dataId, int dataType, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // Ids go out as decimal text, so dataId 42 and dataType 2 become "42" and "2".
        params.put("dataId", String.valueOf(dataId));
        params.put("dataType", String.valueOf(dataType));
        return load(rewardRecordsUrl, params, RewardSummaryEntity.class, listener);
    }

    public static EntityRequest loadDepartmentDiseases(Context context, ResponseListener listener) {
        // Sends only the common parameters.
        return load(departmentDiseasesUrl, RequestManager.getInstance().getCommonParams(), DepartmentDiseaseEntity.class, listener);
    }

    /**
     * Sends both the reply id and the comment id; the answer is parsed only as a DataEntity.
     */
    public static EntityRequest deleteComment(long caseReplyId, long casemCommentId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("caseReplyId", String.valueOf(caseReplyId));
        params.put("casemCommentId", String.valueOf(casemCommentId));
        return load(deleteCommentUrl, params, DataEntity.class, listener);
    }

    /**
     * Deleting a case sends only its id.
     */
    public static EntityRequest deleteCase(long caseId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("caseId", String.valueOf(caseId));
        return load(deleteCaseUrl, params, DataEntity.class, listener);
    }

    /**
     * dataType is passed through as given, unlike in loadRewardRecords where it is a number; a
     * null value is stored as a null map entry.
     */
    public static EntityRequest loadContributionHead(long targetId, String dataType, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetId", String.valueOf(targetId));
        params.put("dataType", dataType);
        return load(contributionHeadUrl, params, ContributionHeadInfoEntity.class, listener);
    }

    /**
     * Same parameters as loadContributionHead, but parsed into ContributeUserEntity.
     */
    public static EntityRequest loadContributeUsers(long targetId, String dataType, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetId", String.valueOf(targetId));
        params.put("dataType", dataType);
        return load(contributeUsersUrl, params, ContributeUserEntity.class, listener);
    }

    /**
     * The first page is requested here; the loader pages on from there.
     */
    public static PageRequestLoader loadDiseaseFeed(long diseaseId, String diseaseType, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("diseaseId", String.valueOf(diseaseId));
        params.put("diseaseType", diseaseType);
        // The first window is items 0 to 14: start 0 and limit 15.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        PageRequestLoader loader = new PageRequestLoader(diseaseFeedUrl, params, FeedWrapperItemEntity.class, listener);
        // The request is already started when the loader is returned.
        loader.requestFirst();
        return loader;
    }

    /**
     * Follow and unfollow share their parameter set and differ only in URL.
     */
    public static EntityRequest followCase(long caseId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("caseId", String.valueOf(caseId));
        return load(followCaseUrl, params, DataEntity.class, listener);
    }

    public static EntityRequest unfollowCase(long caseId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("caseId", String.valueOf(caseId));
        return load(unfollowCaseUrl, params, DataEntity.class, listener);
    }

    /**
     * Starts the request before returning it, so callers get a request already in flight and need
     * not call load themselves. The raw Class leaves the entity type unchecked.
     */
    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest(url, params, entityClass, listener);
        request.load();
        return request;
    }
}
