/*
 * Help-request and expert-certification calls, reached through one shared instance even though the
 * request helper itself is static. Each call takes the common parameters, adds its own values, and
 * starts the request before returning it. Lists of ids or days are sent as one comma-separated
 * string. Most URLs are fixed when the class loads, while updateHelp builds its path on every call
 * from the action name.
 */
package net.milalio.milalio.api;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.ListRequest;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.ApplyUser;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.HelpEntity;
import net.milalio.milalio.entity.LastAddreesEntity;
import net.milalio.milalio.entity.VisitCountEntity;

/**
 * 会诊求助与专家认证相关的接口
 */
public class CertificateApi {

    public static final String HELP_LIST_URL = ApiConfig.apiBaseUrl + "/helps/list";             // 求助列表
    /**
     * HELP_LIST and helpListUrl are the same string as HELP_LIST_URL under other names.
     */
    public static final String HELP_LIST = HELP_LIST_URL;
    public static final String helpListUrl = HELP_LIST_URL;
    public static final String MATCHING_ORDER_URL = ApiConfig.apiBaseUrl + "/helps/matching/list";  // 匹配的求助
    public static final String HELP_REQUEST_LIST = ApiConfig.apiBaseUrl + "/helps/requests/list"; // 会诊屋收到的求助
    private static final String lastAddressUrl = ApiConfig.apiBaseUrl + "/helps/addresses/last";
    private static final String helpApplyUsersUrl = ApiConfig.apiBaseUrl + "/helps/applies/list";
    private static final String closeHelpUrl = ApiConfig.apiBaseUrl + "/helps/close";
    private static final String helpDetailUrl = ApiConfig.apiBaseUrl + "/helps/details/get";
    private static final String visitCountUrl = ApiConfig.apiBaseUrl + "/helps/visits/count";
    private static final String matchingConfigUrl = ApiConfig.apiBaseUrl + "/helps/matching/config/get";
    private static final String applyCertificationUrl = ApiConfig.apiBaseUrl + "/certifications/apply";
    private static final String inviteVisitUrl = ApiConfig.apiBaseUrl + "/helps/visits/invite";
    private static final String freeDaysUrl = ApiConfig.apiBaseUrl + "/users/freedays/update";

    /**
     * Created while the class loads; it holds no state of its own.
     */
    private static final CertificateApi INSTANCE = new CertificateApi();

    public static CertificateApi getInstance() {
        return INSTANCE;
    }

    public EntityRequest getLastAddress(ResponseListener listener) {
        return load(lastAddressUrl, RequestManager.getInstance().getCommonParams(), LastAddreesEntity.class, listener);
    }

    /** The doctors who applied for the help, page by page, from the first page. */
    public ListRequest<ApplyUser> fetchHelpDetail(int helpId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The help id is sent as text, so 17 becomes "17".
        params.put("helpId", String.valueOf(helpId));
        // The answer is parsed element by element into ApplyUser through a ListRequest, which is
        // started before it is returned.
        ListRequest<ApplyUser> request = new ListRequest<>(helpApplyUsersUrl, params, ApplyUser.class, listener);
        request.load();
        return request;
    }

    public EntityRequest closeHelp(int helpId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("helpId", String.valueOf(helpId));
        return load(closeHelpUrl, params, DataEntity.class, listener);
    }

    public EntityRequest getHelpDetail(int helpId, String from, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("helpId", String.valueOf(helpId));
        // Without a source the parameter is left out entirely rather than sent as "null".
        if (from != null) {
            params.put("from", from);
        }
        return load(helpDetailUrl, params, HelpEntity.class, listener);
    }

    public EntityRequest fetchDetailsFromSource(int helpId, String from, ResponseListener listener) {
        // Only an alias: it sends exactly what getHelpDetail sends.
        return getHelpDetail(helpId, from, listener);
    }

    public EntityRequest getVisitCount(ResponseListener listener) {
        return load(visitCountUrl, RequestManager.getInstance().getCommonParams(), VisitCountEntity.class, listener);
    }

    public EntityRequest fetchMatchingConfig(ResponseListener listener) {
        return load(matchingConfigUrl, RequestManager.getInstance().getCommonParams(), DataEntity.class, listener);
    }

    /** Applies for expert certification with the certificate picture and the chosen surgery tags. */
    public EntityRequest applyCertification(String key, String certificateUrl, List<DBDiseasetag> tags, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("key", key);
        params.put("certificateUrl", certificateUrl);
        // Joins tag ids with commas and no spaces, so tags with ids 3, 7 and 12 give "3,7,12". An
        // empty list gives "", and a null list throws before anything is sent.
        StringBuilder ids = new StringBuilder();
        for (DBDiseasetag tag : tags) {
            // The comma is added only once something is already in the builder, so there is no
            // leading or trailing separator.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(tag.getId());
        }
        params.put("tagIds", ids.toString());
        return load(applyCertificationUrl, params, DataEntity.class, listener);
    }

    public EntityRequest inviteVisit(int inviteId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("inviteId", String.valueOf(inviteId));
        return load(inviteVisitUrl, params, DataEntity.class, listener);
    }

    /** @param days 1-based weekdays the doctor is free */
    public EntityRequest uploadFreeDays(List<Integer> days, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        StringBuilder value = new StringBuilder();
        // Days are joined in list order, so [1, 3, 5] becomes "1,3,5"; a null element is appended
        // as the text "null".
        for (Integer day : days) {
            if (value.length() > 0) {
                value.append(',');
            }
            value.append(day);
        }
        params.put("days", value.toString());
        return load(freeDaysUrl, params, DataEntity.class, listener);
    }

    /**
     * A step of a help request's visit: action is apply (the doctor can visit), refuse (not
     * interested), confirm (the organization confirms the visit; value is the fee), notvisit (the
     * doctor did not come) or appraise (value is the score).
     */
    public EntityRequest updateHelp(int helpId, String action, String value, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("helpId", String.valueOf(helpId));
        // A null value leaves the parameter out.
        if (value != null) {
            params.put("value", value);
        }
        // The action is spliced into the path as given, so "confirm" posts to apiBaseUrl +
        // "/helps/confirm". Because the URL is built here, it uses apiBaseUrl as it is at call
        // time.
        return load(ApiConfig.apiBaseUrl + "/helps/" + action, params, DataEntity.class, listener);
    }

    /**
     * Starts the request before handing it back; callers receive one that is already running.
     */
    private static EntityRequest load(String url, HashMap<String, String> params, Class entityClass, ResponseListener listener) {
        EntityRequest request = new EntityRequest(url, params, entityClass, listener);
        request.load();
        return request;
    }
}
