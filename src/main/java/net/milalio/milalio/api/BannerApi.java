/*
 * Requests a page type's banners through a PageRequestLoader whose first page is asked for at
 * once.
 */
package net.milalio.milalio.api;

import java.util.HashMap;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.entity.BannerEntity;

/**
 * The banners of a page (the same list as DoctorApi.getBanners, by banner type).
 */
public class BannerApi {
    /**
     * Read from ApiConfig when this class loads; a later environment switch does not change it.
     */
    private static final String bannerListUrl = ApiConfig.apiBaseUrl + "/banners/list";

    public enum BannerType {
        CASELIB(1),
        MINEBANNER(2);

        private final int code;

        BannerType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public static PageRequestLoader loadBanners(BannerType type, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The enum's code is sent as text, so MINEBANNER becomes "2"; a null type throws here.
        params.put("type", String.valueOf(type.getCode()));
        PageRequestLoader loader = new PageRequestLoader(bannerListUrl, params, BannerEntity.class, listener);
        loader.requestFirst();
        return loader;
    }
}
