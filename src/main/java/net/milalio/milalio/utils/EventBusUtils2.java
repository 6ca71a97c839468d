/*
 * Banner loading for one tab: request builds a paged loader for the banner list, starts its first
 * page at once and returns it to the caller. The two public methods differ only in the tab name
 * they pass as the "type" parameter.
 */
package net.milalio.milalio.utils;

import java.util.HashMap;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BannerEntity;

/**
 * Loads the banners of the home and video tabs; the listener gets the page of BannerEntity.
 */
public class EventBusUtils2 {

    private static PageRequestLoader request(String page, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The tab name goes to the server as "type": "home" or "video", depending on which public
        // method called.
        params.put("type", page);
        PageRequestLoader loader = new PageRequestLoader(ApiConfig.bannerListUrl, params, BannerEntity.class, listener);
        // The first page is already requested by the time the loader is returned.
        loader.requestFirst();
        return loader;
    }

    public static PageRequestLoader requestHome(ResponseListener listener) {
        return request("home", listener);
    }

    public static PageRequestLoader requestVideo(ResponseListener listener) {
        return request("video", listener);
    }
}
