/*
 * Hands out Retrofit service proxies, each created on first request and cached in a static field.
 * Most come from RetrofitClient's default instance. ImApi, DoctorApi2 and LoginService are instead
 * built on separate Retrofit instances from createImRetrofit, createD2dRetrofit and
 * createPassportRetrofit. Several getters are aliases that return another getter's cached object,
 * so callers share one proxy per interface. All members are static, so INSTANCE carries no state.
 */
package net.milalio.milalio.network;

import net.milalio.milalio.api.ApiService;
import net.milalio.milalio.businese.feed.homepage.FeedApi;
import net.milalio.milalio.businese.home.toutiao.api.SurveyVoteService;
import net.milalio.milalio.businese.login.LoginService;

public enum ServiceManager {
    INSTANCE;

    /**
     * Each field stays null until its getter's first call and then keeps the same proxy for later
     * calls.
     */
    private static CommonApi commonService;
    private static IntegralApi integralService;
    private static UserApi userService;
    private static DoctorApi doctorService;
    private static ImApi imService;
    private static DoctorApi2 dynamicService;
    private static FeedApi feedService;
    private static ApiService accountService;
    private static SurveyVoteService toutiaoService;
    private static HeadlineApi settingService;
    private static LoginService loginService;

    /**
     * Check-then-create: the first call builds the proxy and every later call returns the cached
     * one.
     */
    public static CommonApi getCommonService() {
        if (commonService == null) {
            commonService = RetrofitClient.getInstance().createService(CommonApi.class);
        }
        return commonService;
    }

    public static IntegralApi getIntegralService() {
        if (integralService == null) {
            integralService = RetrofitClient.getInstance().createService(IntegralApi.class);
        }
        return integralService;
    }

    public static DoctorApi getDoctorService() {
        if (doctorService == null) {
            doctorService = RetrofitClient.getInstance().createService(DoctorApi.class);
        }
        return doctorService;
    }

    public static UserApi getUserService() {
        if (userService == null) {
            userService = RetrofitClient.getInstance().createService(UserApi.class);
        }
        return userService;
    }

    public static ApiService getAccountService() {
        if (accountService == null) {
            accountService = RetrofitClient.getInstance().createService(ApiService.class);
        }
        return accountService;
    }

    /**
     * Builds a HeadlineApi proxy and caches it in settingService.
     */
    public static HeadlineApi getSettingService() {
        if (settingService == null) {
            settingService = RetrofitClient.getInstance().createService(HeadlineApi.class);
        }
        return settingService;
    }

    public static FeedApi getFeedService() {
        if (feedService == null) {
            feedService = RetrofitClient.getInstance().createService(FeedApi.class);
        }
        return feedService;
    }

    /**
     * The home page and group feeds are served by FeedApi.
     */
    public static FeedApi getHomepageService() {
        return getFeedService();
    }

    /**
     * The IM Retrofit is created only on the first call; later calls reuse the cached proxy
     * without building a new Retrofit.
     */
    public static ImApi getImService() {
        if (imService == null) {
            imService = RetrofitClient.getInstance().createServiceWith(
                    RetrofitClient.getInstance().createImRetrofit(), ImApi.class);
        }
        return imService;
    }

    /**
     * A D2d Retrofit is built only on the first call; getBrokerService and getQrCodeApi return
     * this same proxy.
     */
    public static DoctorApi2 getDynamicService() {
        if (dynamicService == null) {
            dynamicService = RetrofitClient.getInstance().createServiceWith(
                    RetrofitClient.getInstance().createD2dRetrofit(), DoctorApi2.class);
        }
        return dynamicService;
    }

    /**
     * Tasks are reported through IntegralApi.
     */
    public static IntegralApi getApiService() {
        return getIntegralService();
    }

    /**
     * The group list of the contacts is served by the IM server.
     */
    public static ImApi getGroupService() {
        return getImService();
    }

    /**
     * Brokers and QR codes are served by the doctor-to-doctor server.
     */
    public static DoctorApi2 getBrokerService() {
        return getDynamicService();
    }

    public static DoctorApi2 getQrCodeApi() {
        return getDynamicService();
    }

    public static SurveyVoteService getToutiaoService() {
        if (toutiaoService == null) {
            toutiaoService = RetrofitClient.getInstance().createService(SurveyVoteService.class);
        }
        return toutiaoService;
    }

    /**
     * Built once on the passport Retrofit, separate from the default client used by most other
     * services.
     */
    public static LoginService getLoginService() {
        if (loginService == null) {
            loginService = RetrofitClient.getInstance().createServiceWith(
                    RetrofitClient.getInstance().createPassportRetrofit(), LoginService.class);
        }
        return loginService;
    }

}
