/*
 * Holds the app's server addresses as static fields that selectEnvironment recomputes all
 * together. The static initializer registers the local host and then runs that method once, so the
 * fields are filled before any other class reads them. Each URL is the server root, the REST base
 * or the web base, followed by a fixed path. A class that copies a URL into its own static final
 * constant while it loads keeps that copy even if selectEnvironment runs again later, whereas the
 * getters here always read the current value.
 */
package net.milalio.milalio.api;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The servers the app talks to and every URL built on them. selectEnvironment() picks the
 * environment numbered by the setting "milalio.environment" (a system property, default ENV_LOCAL);
 * the local environment is a server on this machine, on the ports set by "milalio.server.port"
 * (HTTP), "milalio.im.port" (IM) and "milalio.upload.port" (file storage, by default the HTTP port).
 */
public class ApiConfig {
    /**
     * The only key ever put into environments, so it is also what selectEnvironment falls back to
     * for any other number.
     */
    public static final int ENV_LOCAL = 5;
    /** environment -> host of its API, web pages, payment pages and IM server */
    private static final Map<Integer, String> environments = new LinkedHashMap<>();

    /**
     * Number of the environment in use after the last selectEnvironment; it is always a key of
     * environments, since unknown numbers are replaced by ENV_LOCAL.
     */
    public static int environment;
    /** the root of the selected server, e.g. for Retrofit */
    public static String serverUrl;
    public static String apiBaseUrl;
    /**
     * Same string as apiBaseUrl, reassigned along with it on each selection.
     */
    public static String BASE_URL;
    /**
     * Same string as webHost, reassigned along with it on each selection.
     */
    public static String WEB_BASE_URL;
    /**
     * Server root plus "/web"; the base of the page URLs such as privacyUrl and the share links.
     */
    public static String webHost;
    /**
     * Server root plus "/pay".
     */
    public static String payHost;
    public static String msgHost;
    /** where the app asks for a newer version (the settings' check-version row) */
    public static String upgradeUrl;
    /**
     * IM port from the integer property milalio.im.port, or 3014 when that property is absent or
     * not a number.
     */
    public static int msgPort;
    /** host:port of the file storage that the uploads go to */
    public static String uploadHost;
    /**
     * These two route keys are plain initialized statics; selectEnvironment leaves them as they
     * are.
     */
    public static String ROUTE_KEY_FIRST = "route";
    public static String ROUTE_KEY_SECOND = "key";
    public static String searchV6Url;
    public static String privacyUrl;
    public static String userFollowingsUrl;
    public static String userFollowersUrl;
    public static String userCasesUrl;
    public static String subscribeListUrl;
    public static String shareVideoUrl;
    public static String shareLiveVideoUrl;
    public static String selectedUserCategoryUrl;
    public static String selectedListUrl;
    public static String selectedFeedsUrl;
    public static String selectedCategoryTreeUrl;
    public static String searchUrl;
    public static String questionUnfollowUrl;
    public static String questionFollowUrl;
    public static String orderDetailH5Url;
    public static String newsListUrl;
    public static String newsDetailUrl;
    public static String mallGoodsDetailUrl;
    public static String idCardUploadUrl;
    public static String doctorCircleFeedUrl;
    public static String diseaseSyncListUrl;
    public static String createPrescriptionUrl;
    public static String couponRechargeUrl;
    public static String couponExplainUrl;
    public static String couponDetailUrl;
    public static String chatGroupMembersUrl;
    public static String answerH5Url;
    public static String angelStoreUrl;
    public static String aboutUrl;
    public static String wxCollectionUrl;
    public static String visitorAddUrl;
    public static String videoUnfollowUrl;
    public static String videoTopicTabUrl;
    public static String videoReplyDeleteUrl;
    public static String videoReadCountUrl;
    public static String videoProtocolUrl;
    public static String videoPlayUrl;
    public static String videoHistoryUrl;
    public static String videoFollowUrl;
    public static String videoDetailUrl;
    public static String videoCourseJoinUrl;
    public static String videoCommentUpUrl;
    public static String videoCommentDownUrl;
    public static String videoCommentDeleteUrl;
    public static String videoAnswerWithCommentListUrl;
    public static String verifyCodeLoginUrl;
    public static String userUnfollowUrl;
    public static String userRegisterUrl;
    public static String userLoginUrl;
    public static String userFollowUrl;
    public static String userEditUrl;
    public static String userCirclesUrl;
    public static String thirdPartyUnbindUrl;
    public static String thirdPartyLoginUrl;
    public static String thirdPartyBindUrl;
    public static String syncUrl;
    public static String shareQuestionUrl;
    public static String shareContributionChartsUrl;
    public static String shareCaseUrl;
    public static String sectionSubscribesUrl;
    public static String sectionBatchUpdateUrl;
    public static String rewardListUrl;
    public static String reportAddUrl;
    public static String questionVoteAddUrl;
    public static String questionDetailUrl;
    public static String questionDeleteUrl;
    public static String questionAnswerWithCommentListUrl;
    public static String questionAddUrl;
    public static String prescriptionViewUrl;
    public static String liveTopicTabUrl;
    public static String groupUsersManagementUrl;
    public static String essenceMarkUrl;
    public static String drugBrokerHomeUrl;
    public static String doctorUpdateUrl;
    public static String circleInfosUrl;
    public static String circleDetailUrl;
    public static String caseDetailUrl;
    public static String caseCommentUpUrl;
    public static String caseCommentDownUrl;
    public static String caseAnswerWithCommentListUrl;
    public static String bannerListUrl;
    public static String appVersionUrl;
    public static String answerUpUrl;
    public static String answerDownUrl;
    public static String angelRankUrl;
    public static String angelLevelInfoUrl;
    public static String agentHomeUrl;
    public static String UPLOAD_TOKEN_URL;
    public static String ORDER_DETAIL_URL;
    public static String FILE_CREATE_URL;
    public static String CASE_UPDATE_URL;
    public static String CASE_PUBLISH_URL;

    static {
        // The map must hold the host before selectEnvironment looks it up. Because environments is
        // declared above this block, its initializer has already run and the map is not null here.
        environments.put(ENV_LOCAL, "127.0.0.1");
        // Runs while the class loads, so the first touch of any ApiConfig field, or of a class
        // that copies one into its own constant, triggers the whole URL setup.
        selectEnvironment();
    }

    /**
     * Everything here is static; the protected constructor only allows instances through a
     * subclass or from this package.
     */
    protected ApiConfig() {
    }

    /**
     * Order inside matters: server is composed first, then apiBaseUrl and webHost, and every
     * endpoint URL is derived from those two, so the bases must be assigned before any path line.
     */
    public static void selectEnvironment() {
        // Integer.getInteger returns the default both when the property is missing and when it is
        // not a valid integer, so "abc" gives ENV_LOCAL.
        environment = Integer.getInteger("milalio.environment", ENV_LOCAL);
        // Example: milalio.environment=3 parses fine but has no host in the map, so the
        // environment becomes ENV_LOCAL instead of leaving a null host.
        if (!environments.containsKey(environment)) {
            environment = ENV_LOCAL;
        }
        String host = environments.get(environment);
        String server = "http://" + host + ":" + System.getProperty("milalio.server.port", "8090");
        serverUrl = server;
        apiBaseUrl = server + "/rest/v1";
        BASE_URL = apiBaseUrl;
        webHost = server + "/web";
        WEB_BASE_URL = webHost;
        payHost = server + "/pay";
        msgHost = host;
        upgradeUrl = server + "/upgrade/version";
        msgPort = Integer.getInteger("milalio.im.port", 3014);
        uploadHost = host + ":" + System.getProperty("milalio.upload.port", System.getProperty("milalio.server.port", "8090"));
        searchV6Url = apiBaseUrl + "/search/v6";
        privacyUrl = webHost + "/privacy";
        userFollowingsUrl = apiBaseUrl + "/user/followings";
        userFollowersUrl = apiBaseUrl + "/user/followers";
        userCasesUrl = apiBaseUrl + "/user/cases";
        subscribeListUrl = apiBaseUrl + "/subscribe/list";
        shareVideoUrl = webHost + "/share/video";
        shareLiveVideoUrl = webHost + "/share/live/video";
        selectedUserCategoryUrl = apiBaseUrl + "/selected/user/category";
        selectedListUrl = apiBaseUrl + "/selected/list";
        selectedFeedsUrl = apiBaseUrl + "/selected/feeds";
        selectedCategoryTreeUrl = apiBaseUrl + "/selected/category/tree";
        searchUrl = apiBaseUrl + "/search";
        questionUnfollowUrl = apiBaseUrl + "/question/unfollow";
        questionFollowUrl = apiBaseUrl + "/question/follow";
        orderDetailH5Url = webHost + "/order/detail/h5";
        newsListUrl = apiBaseUrl + "/news/list";
        newsDetailUrl = apiBaseUrl + "/news/detail";
        mallGoodsDetailUrl = webHost + "/mall/goods/detail";
        idCardUploadUrl = apiBaseUrl + "/id/card/upload";
        doctorCircleFeedUrl = apiBaseUrl + "/doctor/circle/feed";
        diseaseSyncListUrl = apiBaseUrl + "/disease/sync/list";
        // Ends in "?", so text appended to it becomes the query string directly.
        createPrescriptionUrl = apiBaseUrl + "/create/prescription?";
        couponRechargeUrl = webHost + "/coupon/recharge";
        couponExplainUrl = webHost + "/coupon/explain";
        couponDetailUrl = webHost + "/coupon/detail";
        chatGroupMembersUrl = apiBaseUrl + "/chat/group/members";
        answerH5Url = webHost + "/answer/h5";
        angelStoreUrl = webHost + "/angel/store";
        aboutUrl = webHost + "/about";
        wxCollectionUrl = webHost + "/wx/collection";
        visitorAddUrl = apiBaseUrl + "/visitor/add";
        videoUnfollowUrl = apiBaseUrl + "/video/unfollow";
        videoTopicTabUrl = apiBaseUrl + "/video/topic/tab";
        videoReplyDeleteUrl = apiBaseUrl + "/video/reply/delete";
        videoReadCountUrl = apiBaseUrl + "/video/read/count";
        videoProtocolUrl = webHost + "/video/protocol";
        videoPlayUrl = apiBaseUrl + "/video/play";
        videoHistoryUrl = apiBaseUrl + "/video/history";
        videoFollowUrl = apiBaseUrl + "/video/follow";
        videoDetailUrl = apiBaseUrl + "/video/detail";
        videoCourseJoinUrl = apiBaseUrl + "/video/course/join";
        videoCommentUpUrl = apiBaseUrl + "/video/comment/up";
        videoCommentDownUrl = apiBaseUrl + "/video/comment/down";
        videoCommentDeleteUrl = apiBaseUrl + "/video/comment/delete";
        videoAnswerWithCommentListUrl = apiBaseUrl + "/video/answer/with/comment/list";
        verifyCodeLoginUrl = apiBaseUrl + "/verify/code/login";
        userUnfollowUrl = apiBaseUrl + "/user/unfollow";
        userRegisterUrl = apiBaseUrl + "/user/register";
        userLoginUrl = apiBaseUrl + "/user/login";
        userFollowUrl = apiBaseUrl + "/user/follow";
        userEditUrl = apiBaseUrl + "/user/edit";
        userCirclesUrl = apiBaseUrl + "/user/circles";
        thirdPartyUnbindUrl = apiBaseUrl + "/third/party/unbind";
        thirdPartyLoginUrl = apiBaseUrl + "/third/party/login";
        thirdPartyBindUrl = apiBaseUrl + "/third/party/bind";
        syncUrl = apiBaseUrl + "/sync";
        shareQuestionUrl = webHost + "/share/question";
        shareContributionChartsUrl = webHost + "/share/contribution/charts";
        shareCaseUrl = webHost + "/share/case";
        sectionSubscribesUrl = apiBaseUrl + "/section/subscribes";
        sectionBatchUpdateUrl = apiBaseUrl + "/section/batch/update";
        rewardListUrl = apiBaseUrl + "/reward/list";
        reportAddUrl = apiBaseUrl + "/report/add";
        questionVoteAddUrl = apiBaseUrl + "/question/vote/add";
        questionDetailUrl = apiBaseUrl + "/question/detail";
        questionDeleteUrl = apiBaseUrl + "/question/delete";
        questionAnswerWithCommentListUrl = apiBaseUrl + "/question/answer/with/comment/list";
        questionAddUrl = apiBaseUrl + "/question/add";
        // Ends in "/", so an appended value becomes the last path segment.
        prescriptionViewUrl = webHost + "/prescription/view/";
        liveTopicTabUrl = apiBaseUrl + "/live/topic/tab";
        groupUsersManagementUrl = apiBaseUrl + "/group/users/management";
        essenceMarkUrl = apiBaseUrl + "/essence/mark";
        drugBrokerHomeUrl = webHost + "/drug/broker/home";
        doctorUpdateUrl = apiBaseUrl + "/doctor/update";
        circleInfosUrl = apiBaseUrl + "/circle/infos";
        circleDetailUrl = apiBaseUrl + "/circle/detail";
        caseDetailUrl = apiBaseUrl + "/case/detail";
        caseCommentUpUrl = apiBaseUrl + "/case/comment/up";
        caseCommentDownUrl = apiBaseUrl + "/case/comment/down";
        caseAnswerWithCommentListUrl = apiBaseUrl + "/case/answer/with/comment/list";
        bannerListUrl = apiBaseUrl + "/banner/list";
        appVersionUrl = apiBaseUrl + "/app/version";
        answerUpUrl = apiBaseUrl + "/answer/up";
        answerDownUrl = apiBaseUrl + "/answer/down";
        angelRankUrl = webHost + "/angel/rank";
        angelLevelInfoUrl = webHost + "/angel/level/info";
        agentHomeUrl = webHost + "/agent/home";
        UPLOAD_TOKEN_URL = apiBaseUrl + "/upload/token";
        ORDER_DETAIL_URL = webHost + "/order/detail";
        FILE_CREATE_URL = apiBaseUrl + "/file/create";
        CASE_UPDATE_URL = apiBaseUrl + "/case/update";
        CASE_PUBLISH_URL = apiBaseUrl + "/case/publish";
    }

    /** Qiniu's upload settings: its uploads go to the selected environment's file storage. */
    public static Configuration uploadConfiguration() {
        // Built anew on each call from the current uploadHost, so it follows the latest
        // selectEnvironment. The single-host FixedZone sends uploads to that host:port, and
        // useHttps(false) keeps them on plain HTTP.
        return new Configuration.Builder().zone(new FixedZone(new String[]{uploadHost})).useHttps(false).build();
    }

    /**
     * Reads the field at call time, so it reflects the latest selection, unlike static final
     * copies made elsewhere.
     */
    public static String getApiBaseUrl() {
        return apiBaseUrl;
    }

    /**
     * Like getApiBaseUrl, but for the web base.
     */
    public static String getWebHost() {
        return webHost;
    }
}
