/*
 * Builds the parameters for a paged reward list and hands them to a PageRequestLoader, which sends
 * the first page at once.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.AdmirationEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.callback.ResponseListener;

public class AdmirationApi {
    public static PageRequestLoader getAdmirationList(int dataId, int dataType, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("dataId", dataId + "");
        params.put("dataType", dataType + "");
        // The first page always starts at offset 0 and asks for 15 items, whatever the caller
        // wants.
        params.put("start", "0");
        params.put("limit", "15");
        PageRequestLoader pageRequestLoader = new PageRequestLoader(ApiConfig.rewardListUrl, params, AdmirationEntity.class, listener);
        // The loader is returned only after the first request has gone out, so the caller gets the
        // object that issued it.
        pageRequestLoader.requestFirst();
        return pageRequestLoader;
    }
}
