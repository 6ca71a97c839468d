/*
 * Builds paged search requests and returns their PageRequestLoader. The hospital and expert
 * searches only build the loader, and the caller must start it. The feed and category searches
 * call requestFirst before returning. All searches begin at offset 0, and all except the category
 * search ask for 15 items.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedBaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.HospitalEntity;
import net.milalio.milalio.entity.SearchCategoryResult;
import net.milalio.milalio.utils.AccountUtil;

public class SearchApi {

    public static PageRequestLoader searchHospitals(String query, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // index selects what is searched, using the value of the feed type.
        params.put("index", FeedBaseEntity.TYPE.FEED_TYPE_HOSPITAL.getValue());
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        params.put("content", query);
        // Not started here; nothing is fetched until the caller asks the loader for a page.
        return new PageRequestLoader(ApiConfig.searchUrl, params, HospitalEntity.class, callback);
    }


    public static PageRequestLoader searchExperts(String query, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("index", FeedBaseEntity.TYPE.FEED_TYPE_EXPERT_SECTION.getValue());
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // Needs a current user from AccountUtil, since that user's section id scopes the expert
        // search.
        params.put("sectionId", String.valueOf(AccountUtil.getCurrentUser2().getSectionId()));
        params.put("userId", String.valueOf(AccountUtil.getUserId()));
        params.put("content", query);
        return new PageRequestLoader(ApiConfig.searchUrl, params, DBDiseasetag.class, callback);
    }

    /**
     * @param query    关键词
     * @param type     信息流类型
     */
    public static PageRequestLoader searchFeeds(String query, int type, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("keyword", query);
        // The type is sent as its decimal string, so 3 becomes "3".
        params.put("type", "" + type);
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        // Results come from the v6 search URL and are parsed as FeedWrapperItemEntity;
        // requestFirst runs before the loader is returned.
        PageRequestLoader loader = new PageRequestLoader(ApiConfig.searchV6Url, params, FeedWrapperItemEntity.class, callback);
        loader.requestFirst();
        return loader;
    }


    public static PageRequestLoader searchCategories(String query, int type, boolean pubRange,
                                                     ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("keyword", query);
        params.put("type", "" + type);
        params.put("start", String.valueOf(0));
        // A pubRange of true sends group "1", and false sends "0".
        params.put("group", pubRange ? "1" : "0");
        // Uses the same v6 URL as searchFeeds, so the two differ only in their params and in
        // SearchCategoryResult as the result type.
        PageRequestLoader loader = new PageRequestLoader(ApiConfig.searchV6Url, params, SearchCategoryResult.class, callback);
        loader.requestFirst();
        return loader;
    }

}
