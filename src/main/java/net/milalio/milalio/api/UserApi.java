/*
 * Builds the network requests for user account and profile actions. Each method takes
 * RequestManager's common parameters and adds its own fields. It then wraps them in an
 * EntityRequest for a single response, or a PageRequestLoader for paged lists, and the response is
 * parsed into the given entity class and handed to the caller's ResponseListener. Endpoint URLs
 * are set once in a static initializer from ApiConfig.apiBaseUrl, while some methods use URLs held
 * directly in ApiConfig. Most methods start their request before returning, but some return it
 * unstarted and leave that to the caller; the follow and unfollow calls also post EventBus events
 * after a successful response.
 */
package net.milalio.milalio.api;

import android.text.TextUtils;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.common.PageRequestLoader;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.BaseResultEntity;
import net.milalio.milalio.entity.CouponsEntity;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.LoginResponseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.LogUtils;

import org.json.JSONArray;

/**
 * 用户相关的接口集合
 */
public class UserApi {
    public static final String questionListUrl;             // 提问列表
    private static final String changeCellphoneUrl;         // 修改手机号码
    private static final String updatePasswordUrl;          // 修改密码
    private static final String searchUrl;                  // 搜索
    private static final String userDetailsUrl;             // 医生详情
    public static final String followedQuestionListUrl;     // 收藏的提问列表
    private static final String famousDoctorListUrl;        // 名医列表
    private static final String addSurgicalMethodUrl;       // 添加擅长手术
    private static final String surgicalMethodListUrl;      // 获取我的擅长手术
    private static final String clinicalSurgicalMethodListUrl;      // 获取医生可选的擅长手术标签列表
    private static final String recommendedSurgicalMethodListUrl;// 获取推荐的擅长手术
    private static final String casemMasterpieceListUrl;    // 获取我的临床病例
    private static final String addCasemMasterpieceUrl;     // 添加临床病例
    private static final String contentListUrl;             // 内容列表
    private static final String addEducationUrl;            // 添加教育信息
    private static final String deleteCasemMasterpieceUrl;  // 删除临床病例
    private static final String profilePercentUrl;          // 获取用户资料完整度
    private static final String surgicalMethodSectionListUrl;   // 获取某一科室的擅长手术
    private static final String casemUpUrl;                 // 点赞医生
    private static final String personalInterviewUrl;       // 个人专访
    public static final String userVideoListUrl;            // 用户视频列表
    public static final String casemUpListUrl;              // 用户点赞医生列表
    public static final String walletBalanceUrl;            // 我钱包的余额
    public static final String couponGetUrl;                // 获取优惠券
    public static final String followedVideoListUrl;        // 收藏的视频列表
    public static final String followedCourseListUrl;       // 收藏的课程列表
    public static final String liveSignupListUrl;           // 预约过的直播列表
    public static final String livePublishListUrl;          // 直播列表
    public static final String userServicesUrl;             // 用户提供的服务
    public static final String followedCasemListUrl;        // 收藏的病例列表
    public static final String awardsListUrl;               // 医生奖励列表
    public static final String dutiesListUrl;               // 医生任职列表
    public static final String worksListUrl;                // 医生履历列表

    static {
        // This block runs once when the class is loaded. Each URL copies the value
        // ApiConfig.apiBaseUrl has at that moment, so a later change to the base URL is not seen
        // by these fields.
        questionListUrl = ApiConfig.apiBaseUrl + "/users/questions/list";
        changeCellphoneUrl = ApiConfig.apiBaseUrl + "/users/cellphones/change";
        updatePasswordUrl = ApiConfig.apiBaseUrl + "/users/passwords/update";
        searchUrl = ApiConfig.apiBaseUrl + "/search/do";
        userDetailsUrl = ApiConfig.apiBaseUrl + "/users/details/get";
        followedQuestionListUrl = ApiConfig.apiBaseUrl + "/users/follows/questions/list";
        famousDoctorListUrl = ApiConfig.apiBaseUrl + "/users/famousdrs/list";
        addSurgicalMethodUrl = ApiConfig.apiBaseUrl + "/users/surgicalmethod/add";
        surgicalMethodListUrl = ApiConfig.apiBaseUrl + "/users/surgicalmethod/list";
        clinicalSurgicalMethodListUrl = ApiConfig.apiBaseUrl + "/users/clinicalsurgicalmethod/list";
        recommendedSurgicalMethodListUrl = ApiConfig.apiBaseUrl + "/users/surgicalmethod/recommend/list";
        casemMasterpieceListUrl = ApiConfig.apiBaseUrl + "/users/casemmasterpiece/list";
        addCasemMasterpieceUrl = ApiConfig.apiBaseUrl + "/users/casemmasterpiece/add";
        contentListUrl = ApiConfig.apiBaseUrl + "/users/content/list";
        addEducationUrl = ApiConfig.apiBaseUrl + "/users/education/add";
        deleteCasemMasterpieceUrl = ApiConfig.apiBaseUrl + "/users/casemmasterpiece/delete";
        profilePercentUrl = ApiConfig.apiBaseUrl + "/users/profilepercent";
        surgicalMethodSectionListUrl = ApiConfig.apiBaseUrl + "/users/surgicalmethod/section/list";
        casemUpUrl = ApiConfig.apiBaseUrl + "/users/casems/up";
        personalInterviewUrl = ApiConfig.apiBaseUrl + "/users/personalInterview/get";
        userVideoListUrl = ApiConfig.apiBaseUrl + "/videos/user/getList";
        casemUpListUrl = ApiConfig.apiBaseUrl + "/users/casems/up/list";
        walletBalanceUrl = ApiConfig.apiBaseUrl + "/wallet/balance";
        couponGetUrl = ApiConfig.apiBaseUrl + "/users/coupon/get";
        followedVideoListUrl = ApiConfig.apiBaseUrl + "/videos/follow/list";
        followedCourseListUrl = ApiConfig.apiBaseUrl + "/videos/follow/course/list";
        liveSignupListUrl = ApiConfig.apiBaseUrl + "/lives/user/signup/list";
        livePublishListUrl = ApiConfig.apiBaseUrl + "/lives/user/publish/list";
        userServicesUrl = ApiConfig.apiBaseUrl + "/users/services/get";
        followedCasemListUrl = ApiConfig.apiBaseUrl + "/users/follows/casems/list";
        awardsListUrl = ApiConfig.apiBaseUrl + "/users/awards/list";
        dutiesListUrl = ApiConfig.apiBaseUrl + "/users/duties/list";
        worksListUrl = ApiConfig.apiBaseUrl + "/users/works/list";
    }

    /**
     * Created lazily by the first getInstance call and then reused. UserApi has no instance
     * fields, so every method depends only on its arguments and the static URLs.
     */
    private static UserApi instance = null;

    public static UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }

        return instance;
    }

    /**
     * Pairs each account action with a label string. label is a public non-final field, so it can
     * be read or reassigned directly as well as read through getLabel.
     */
    public static enum AccountAction {
        LOGIN("login"),
        REGISTER("register"),
        UPDATE_MOBILE("change_cellphone");

        public String label;

        AccountAction(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * 修改手机号码
     *
     * @param cellphone 新的手机号码
     * @param verifyCode 验证码
     * @param listener 回调接口
     */
    public EntityRequest changeCellphone(String cellphone, String verifyCode,
                                         ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("cellphone", cellphone);
        params.put("verifyCode", verifyCode);
        EntityRequest request = new EntityRequest<>(changeCellphoneUrl, params,
                DataEntity.class, listener);
        // This request is started with send(true) rather than the load used by most methods here.
        // What the true flag changes is decided by EntityRequest.
        request.send(true);
        return request;
    }

    /**
     * 更新密码
     * @param password  密码
     * @param listener 回调接口
     */
    public EntityRequest updatePassword(String password, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("password", password);
        // The same value is sent as both password and repeatPassword, so the two always match. Any
        // comparison of two entries typed by the user must happen before this method is called.
        params.put("repeatPassword", password);
        EntityRequest request = new EntityRequest<>(updatePasswordUrl, params,
                DataEntity.class, listener);
        request.send(true);
        return request;
    }

    /**
     * 关注某个医生
     * @param doctorId 医生id
     * @param listener 回调接口
     */
    public EntityRequest refreshUserDetail(long doctorId, final ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(doctorId));
        // Posts the id as userId to ApiConfig.userFollowUrl and parses the reply as
        // UserDetailEntity. The caller's listener is wrapped so that a side effect can follow a
        // successful reply.
        EntityRequest request = new EntityRequest<>(ApiConfig.userFollowUrl, params,
                UserDetailEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                // This cast needs the parsed response to be a BaseEntity; any other type throws
                // ClassCastException before the caller's listener runs.
                BaseEntity entity = (BaseEntity) response;
                listener.onResponse(entity);
                // The caller's onResponse runs first, and the FOCUSCOUNT event is posted only
                // after it returns and only when isSuccess is true. A failed result reaches the
                // caller but posts no event.
                if (entity.isSuccess()) {
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.FOCUSCOUNT));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors are passed straight through, and no event is posted for
                // them.
                listener.onErrorResponse(error);
            }
        });
        request.load();
        return request;
    }

    /**
     * 取消对某个医生的关注
     * @param doctorId 医生id
     * @param listener 回调接口
     */
    public EntityRequest refreshUserProfile(long doctorId, final ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(doctorId));
        // Same wrapping pattern as refreshUserDetail, but the id goes to
        // ApiConfig.userUnfollowUrl.
        EntityRequest request = new EntityRequest<>(ApiConfig.userUnfollowUrl, params,
                UserDetailEntity.class, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                BaseEntity entity = (BaseEntity) response;
                listener.onResponse(entity);
                if (entity.isSuccess()) {
                    // On success, two events are posted in this order: one built from the code
                    // 1104 with an empty string payload, then FOCUSCOUNT.
                    EventBus.getDefault().post(new EventMsg<>(1104, ""));
                    EventBus.getDefault().post(new EventMsg<>(EventMsg.FOCUSCOUNT));
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error);
            }
        });
        request.load();
        return request;
    }

    /**
     * 获取某个医生的详细信息
     *
     * @param doctorId 医生id
     * @param listener 回调接口
     */
    public EntityRequest getUserDetail(long doctorId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(doctorId));
        // A single request to userDetailsUrl keyed by userId, started at once with load.
        EntityRequest request = new EntityRequest<>(userDetailsUrl, params,
                UserDetailEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 获取某个用户的病例
     *
     * @param userId     用户id
     * @param listener   回调接口
     */
    public PageRequestLoader getUserFeedList(long userId, int isAnon,ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetUserId", String.valueOf(userId));
        // Paging starts at offset 0 with 15 items. The loader is returned without requestFirst, so
        // the caller must start it; isAnon is sent exactly as given.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        params.put("isAnon",String.valueOf(isAnon));
        return new PageRequestLoader(ApiConfig.userCasesUrl, params,
                FeedWrapperItemEntity.class, listener);
    }

    /**
     * 添加擅长手术
     *
     * @param tags     手术标签数组
     * @param listener 回调接口
     */
    public EntityRequest addSurgicalMethods(ArrayList<DBDiseasetag> tags,
                                            ResponseListener listener) {
        // A null list is treated as empty, so the request is still sent with "[]" and is never
        // skipped.
        if (tags == null) {
            tags = new ArrayList<DBDiseasetag>();
        }

        JSONArray array = new JSONArray();
        int size = tags.size();
        for (int i = 0; i < size; ++i) {
            // Only each tag's id is collected. For example, tags with ids 12 and 40 produce the
            // parameter text "[12,40]".
            array.put(tags.get(i).getId());
        }

        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("surgicalMethodIds", array.toString());
        EntityRequest request = new EntityRequest<>(addSurgicalMethodUrl, params,
                BaseEntity.class, listener);
        request.load();

        return request;
    }

    /**
     * 获取某个用户的擅长手术
     *
     * @param userId   用户id
     * @param listener 回调接口
     */
    public PageRequestLoader getSurgicalMethods(long userId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetUserId", String.valueOf(userId));
        PageRequestLoader request = new PageRequestLoader(surgicalMethodListUrl, params,
                DBDiseasetag.class, listener);
        // requestFirst is called here, so the first page is already requested when the loader is
        // returned. This method adds no start or limit parameters.
        request.requestFirst();
        return request;
    }

    /**
     * 获取某个用户的临床病例
     *
     * @param userId   用户id
     * @param listener 回调接口
     */
    public PageRequestLoader getCasemMasterpieces(long userId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("targetUserId", String.valueOf(userId));
        // Returned without calling requestFirst, so nothing is sent until the caller starts the
        // loader.
        return new PageRequestLoader(casemMasterpieceListUrl, params,
                FeedWrapperItemEntity.class, listener);
    }

    /**
     * 添加临床病例
     *
     * @param casemId                病例id
     * @param surgicalMethodId       手术id
     * @param camplIds               分类id数组
     * @param camplName              分类名称
     * @param returnProfilePercent   是否返回用户资料完整度
     * @param listener               回调接口
     */
    public EntityRequest addCasemMasterpiece(int casemId, long surgicalMethodId, List<Integer> camplIds,
                                             String camplName, int returnProfilePercent,
                                             ResponseListener listener) {
        // camplIds must be non-null, because it is dereferenced both here in the log line and
        // again when the parameter is built.
        LogUtils.v("devlog","参数：" + casemId + "," + camplIds.toString() + "," + surgicalMethodId + ","+camplName + ","+
                returnProfilePercent);
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("casemId", String.valueOf(casemId));
        params.put("surgicalMethodId", String.valueOf(surgicalMethodId));
        // List.toString gives a bracketed, comma-and-space form such as "[3, 5]". This is not the
        // compact form that JSONArray or Gson produce elsewhere in these classes.
        params.put("camplIds", camplIds.toString());
        params.put("camplName",camplName);
        params.put("returnProfilePercent", String.valueOf(returnProfilePercent));
        // The request is returned without load or send, so the caller must start it.
        return new EntityRequest<>(addCasemMasterpieceUrl, params, UserDetailEntity.class, listener);
    }

    /**
     * 添加医生教育信息
     * @param educationData     教育信息
     * @param returnProfilePercent  是否返回完整度
     */
    public EntityRequest addEducation(String educationData, int returnProfilePercent, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // educationData is sent unchanged under "data", and the request is returned unstarted for
        // the caller to start.
        params.put("data", educationData);
        params.put("returnProfilePercent", String.valueOf(returnProfilePercent));
        return new EntityRequest<>(addEducationUrl, params, UserDetailEntity.class, listener);
    }

    /**
     * 删除临床病例
     *
     * @param casemId       病例编码
     * @param listener      回调接口
     */
    public EntityRequest deleteCasemMasterpiece(int casemId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("casemId", String.valueOf(casemId));
        // The request is returned unstarted; the caller must start it for the delete to be sent.
        return new EntityRequest<>(deleteCasemMasterpieceUrl, params, BaseEntity.class, listener);
    }

    /**
     * 获取某一科室的擅长手术
     *
     * @param sectionId 科室id
     * @param listener  回调接口
     */
    public PageRequestLoader getSurgicalMethodSectionList(int sectionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("sectionId", String.valueOf(sectionId));
        // The first page is fixed at offset 0 with 15 items, and the loader is started with
        // requestFirst before it is returned.
        params.put("start", String.valueOf(0));
        params.put("limit", String.valueOf(15));
        PageRequestLoader requestLoader = new PageRequestLoader(surgicalMethodSectionListUrl, params,
                DBDiseasetag.class, listener);
        requestLoader.requestFirst();
        return requestLoader;
    }

    /**
     * 点赞医生
     *
     * @param doctorId  医生id
     * @param listener  回调接口
     */
    public EntityRequest upUser(long doctorId, final ResponseListener listener) {
        final HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("userId", String.valueOf(doctorId));
        // The reply to casemUpUrl is parsed as BaseResultEntity and handed to the caller's
        // listener unchanged. Unlike follow and unfollow, no event is posted.
        EntityRequest request = new EntityRequest<>(casemUpUrl, params,
                BaseResultEntity.class, listener);
        request.load();
        return request;
    }

    public PageRequestLoader getClinicalSurgicalMethods(ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();

        // Only the common parameters are sent, and the first page is requested before the loader
        // is returned.
        PageRequestLoader pageRequestLoader = new PageRequestLoader(clinicalSurgicalMethodListUrl, params,
                DBDiseasetag.class, listener);
        pageRequestLoader.requestFirst();
        return pageRequestLoader;
    }

    /**
     * 获取我的优惠券
     */
    public EntityRequest getCoupons( ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // Only the common parameters are sent; the reply is parsed as CouponsEntity.
        EntityRequest request = new EntityRequest<>(couponGetUrl, params,
                CouponsEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 使用手机号和验证码登录
     *
     * @param sectionId 科室id，大于0时才提交
     */
    public EntityRequest loginByUsername(String phone, String password, int sectionId, String medProject, String medChannel, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("phone", phone);
        // The password argument is sent under the verifyCode key, together with phone, to
        // ApiConfig.verifyCodeLoginUrl.
        params.put("verifyCode", password);
        // sectionId is included only when it is positive, so 0 or a negative value leaves the key
        // out. A null or empty medProject or medChannel is likewise omitted, so the key is absent
        // rather than empty.
        if (sectionId > 0) {
            params.put("sectionId", String.valueOf(sectionId));
        }
        if (!TextUtils.isEmpty(medProject)) {
            params.put("med_project", medProject);
        }
        if (!TextUtils.isEmpty(medChannel)) {
            params.put("med_channel", medChannel);
        }
        EntityRequest request = new EntityRequest<>(ApiConfig.verifyCodeLoginUrl, params,
                LoginResponseEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 使用用户名和密码登录
     */
    public EntityRequest loginByPhone(String phone, String password, String medProject, String medChannel, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // The phone argument is sent under the username key, with password, to
        // ApiConfig.userLoginUrl. This login has no sectionId parameter; the optional med_ keys
        // follow the same omit-when-empty rule as the login above.
        params.put("username", phone);
        params.put("password", password);
        if (!TextUtils.isEmpty(medProject)) {
            params.put("med_project", medProject);
        }
        if (!TextUtils.isEmpty(medChannel)) {
            params.put("med_channel", medChannel);
        }
        EntityRequest request = new EntityRequest<>(ApiConfig.userLoginUrl, params,
                LoginResponseEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 切换科室
     *
     * @param sectionId 科室id
     */
    public EntityRequest switchSection(int sectionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("sectionId", String.valueOf(sectionId));
        // Sends the section id to ApiConfig.visitorAddUrl and parses the reply as
        // LoginResponseEntity, the same type the login calls use.
        EntityRequest request = new EntityRequest<>(ApiConfig.visitorAddUrl, params,
                LoginResponseEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 通过平台登录
     *
     * @param name      姓名
     * @param avatar    头像地址
     * @param openId    第三方令牌
     * @param platform  平台
     * @param sectionId 科室id
     */
    public EntityRequest loginByThirdParty(String name, String avatar,
                                           String openId, int platform, int sectionId, String medProject, String medChannel,
                                           ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        // String.valueOf turns a null name into the text "null", while avatar and openId are put
        // into the map exactly as given, null included.
        params.put("name", String.valueOf(name));
        params.put("avatar", avatar);
        params.put("openId", openId);
        params.put("platform", String.valueOf(platform));
        // The same rules as the phone login apply: sectionId is sent only when positive, and the
        // med_ keys only when non-empty.
        if (sectionId > 0) {
            params.put("sectionId", String.valueOf(sectionId));
        }
        if (!TextUtils.isEmpty(medProject)) {
            params.put("med_project", medProject);
        }
        if (!TextUtils.isEmpty(medChannel)) {
            params.put("med_channel", medChannel);
        }
        EntityRequest request = new EntityRequest<>(ApiConfig.thirdPartyLoginUrl, params,
                LoginResponseEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 关联平台
     *
     * @param openId   第三方令牌
     * @param platform 平台
     */
    public EntityRequest loginByPlatform(String openId, int platform, HashMap<String, Object> extras, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("openId", openId);
        params.put("platform", String.valueOf(platform));
        // extras must be non-null. Its entries are copied after the fixed keys, so an extras key
        // named openId or platform overwrites them. A null value becomes "", and any other value
        // becomes its string form, so 5 becomes "5".
        for (Map.Entry<String, Object> entry : extras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            params.put(key, value == null ? "" : "" + value);
        }
        EntityRequest request = new EntityRequest<>(ApiConfig.thirdPartyBindUrl, params,
                DataEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * @param platform 平台
     */
    public EntityRequest getPlatformInfo(int platform, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("platform", String.valueOf(platform));
        // Only the platform number is sent, to ApiConfig.thirdPartyUnbindUrl, and the reply is
        // parsed as DataEntity.
        EntityRequest request = new EntityRequest<>(ApiConfig.thirdPartyUnbindUrl, params,
                DataEntity.class, listener);
        request.load();
        return request;
    }

    /**
     * 医生完成信息填写
     *
     * @param sectionId 科室id
     */
    public EntityRequest getSectionInfo(int sectionId, ResponseListener listener) {
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("sectionId", String.valueOf(sectionId));
        // The section id is sent to ApiConfig.doctorUpdateUrl, and the reply is parsed as
        // UserDetailEntity.
        EntityRequest request = new EntityRequest<>(ApiConfig.doctorUpdateUrl, params,
                UserDetailEntity.class, listener);
        request.load();
        return request;
    }
}
