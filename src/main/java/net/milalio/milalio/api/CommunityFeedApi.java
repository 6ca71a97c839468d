/*
 * Builds the community feed request and hands it to a PageRequestLoader. The loader fetches the
 * first page at once and is returned, so the caller can load further pages with the same
 * parameters.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;

/**
 * 社区信息流相关 API
 */
public class CommunityFeedApi {

    private static CommunityFeedApi instance = null;

    public static CommunityFeedApi getInstance() {
        if (instance == null) {
            instance = new CommunityFeedApi();
        }

        return instance;
    }

    public static final String feedListUrl = ApiConfig.getApiBaseUrl() + "/community/feeds/list";
    public static final String defaultListUrl = ApiConfig.getApiBaseUrl() + "/community/default/list";


    public PageRequestLoader fetchFeedList(int type, int communityId, ResponseListener callback) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("type", String.valueOf(type));
        // The first page starts at offset 0 and asks for 15 items, with communityType fixed at 1.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("communityId", String.valueOf(communityId));
        params.put("communityType", String.valueOf(1));

        // requestFirst starts the request before the loader is returned, so the callback can fire
        // for the first page without further calls.
        PageRequestLoader loader = new PageRequestLoader(feedListUrl, params, FeedWrapperItemEntity.class, callback);
        loader.requestFirst();
        return loader;
    }
}
