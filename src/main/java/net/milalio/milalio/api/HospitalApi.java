/*
 * Builds keyword searches for hospitals, sections and group or circle members: keywordParams adds
 * the keyword to RequestManager's common parameters, and each search wraps them in a ListRequest
 * typed by its result class. Not every method starts its request: both searchHospital overloads
 * and search return it unstarted, while searchByKeyword and the member and section searches pass
 * it through start, which calls load().
 */
package net.milalio.milalio.api;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserLetterEntity;

/**
 * 医院、科室与成员搜索
 */
public class HospitalApi {

    private static final String searchHospitalUrl = ApiConfig.apiBaseUrl + "/hospitals/search";
    private static final String searchGroupMembersUrl = ApiConfig.apiBaseUrl + "/groups/members/search";
    private static final String searchCircleMembersUrl = ApiConfig.apiBaseUrl + "/circles/members/search";
    private static final String searchExpertSectionUrl = ApiConfig.apiBaseUrl + "/sections/search";

    /** Hospitals matching the keyword, page by page; the caller starts it. */
    public static ListRequest<HospitalEntity> searchHospital(String keyword, ResponseListener listener) {
        return new ListRequest<>(searchHospitalUrl, keywordParams(keyword), HospitalEntity.class, listener);
    }

    /** Hospitals matching the keyword; a failed page answers null. The caller starts it. */
    public static ListRequest<HospitalEntity> searchHospital(String keyword, final Response.Listener<ArrayList<HospitalEntity>> listener) {
        // Adapts a Volley listener: each finished page's list is copied into a new ArrayList, and
        // a null list is forwarded as null instead.
        return new ListRequest<>(searchHospitalUrl, keywordParams(keyword), HospitalEntity.class,
                new ListRequest.OnListRequestListener<HospitalEntity>() {
                    @Override
                    public void onLoadFinished(List<HospitalEntity> objects) {
                        listener.onResponse(objects == null ? null : new ArrayList<>(objects));
                    }
                });
    }

    public static ListRequest<HospitalEntity> search(String keyword, ResponseListener listener) {
        return searchHospital(keyword, listener);
    }

    public static ListRequest<HospitalEntity> searchByKeyword(String keyword, ResponseListener listener) {
        // Same request as search, but started before it is returned.
        return start(searchHospital(keyword, listener));
    }

    public static ListRequest<UserLetterEntity> searchGroupMembers(String keyword, String groupId, ResponseListener listener) {
        HashMap<String, String> params = keywordParams(keyword);
        // The group id goes under the circleId key, the same key the circle-member search uses,
        // but is sent to the group-member endpoint.
        params.put("circleId", groupId);
        return start(new ListRequest<>(searchGroupMembersUrl, params, UserLetterEntity.class, listener));
    }

    public static ListRequest<UserLetterEntity> searchCircleMember(String keyword, String circleId, ResponseListener listener) {
        HashMap<String, String> params = keywordParams(keyword);
        params.put("circleId", circleId);
        return start(new ListRequest<>(searchCircleMembersUrl, params, UserLetterEntity.class, listener));
    }

    public static ListRequest<TopicEntity> searchExpertSection(String keyword, ResponseListener listener) {
        return start(new ListRequest<>(searchExpertSectionUrl, keywordParams(keyword), TopicEntity.class, listener));
    }

    /**
     * The keyword is put as given; a null or empty keyword is not filtered here.
     */
    private static HashMap<String, String> keywordParams(String keyword) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("keyword", keyword);
        return params;
    }

    /**
     * Returns the same request so that starting it can wrap a constructor call inline.
     */
    private static <T> ListRequest<T> start(ListRequest<T> request) {
        request.load();
        return request;
    }
}
