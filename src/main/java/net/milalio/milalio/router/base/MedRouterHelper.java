/*
 * Resolves app route URLs to handler objects. withUrl parses a URL into a MedRouter, which splits
 * it into scheme, host, path and query parameters. queryTarget then looks the path up in the
 * static ROUTER_MAP and builds the handler by reflection through its one-argument MedRouter
 * constructor. With no session, queryTarget returns a LoginRouter for any URL; an unmapped path or
 * any construction failure yields a LostPageRouter. Callers chain
 * withUrl(url).queryTarget().navigation(context).
 */
package net.milalio.milalio.router.base;

import android.net.Uri;
import android.text.TextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.milalio.milalio.router.AddFriendRouter;
import net.milalio.milalio.router.AddMeetingRouter;
import net.milalio.milalio.router.AddPaperRouter;
import net.milalio.milalio.router.AngelHomeRouter;
import net.milalio.milalio.router.AngelRescueRouter;
import net.milalio.milalio.router.AngelScoreAnalysisRouter;
import net.milalio.milalio.router.BindWechatRouter;
import net.milalio.milalio.router.CasemAddRouter;
import net.milalio.milalio.router.CasemItemRouter;
import net.milalio.milalio.router.CasemLibRouter;
import net.milalio.milalio.router.CasemMasterpieceRouter;
import net.milalio.milalio.router.CasemRankRouter;
import net.milalio.milalio.router.ContactRouter;
import net.milalio.milalio.router.CostomServiceRouter;
import net.milalio.milalio.router.DiseaseHomeRouter;
import net.milalio.milalio.router.EditInfoRouter;
import net.milalio.milalio.router.GroupHomeRouter;
import net.milalio.milalio.router.GroupsUserRouter;
import net.milalio.milalio.router.HeadLineRouter;
import net.milalio.milalio.router.HomeRouter;
import net.milalio.milalio.router.HybridLinkRouter;
import net.milalio.milalio.router.InfoManageRouter;
import net.milalio.milalio.router.LinkAddRouter;
import net.milalio.milalio.router.LinkExternalRouter;
import net.milalio.milalio.router.LinkPayRouter;
import net.milalio.milalio.router.LinkRouter;
import net.milalio.milalio.router.LiveAddRouter;
import net.milalio.milalio.router.LiveIDetailRouter;
import net.milalio.milalio.router.LoginRouter;
import net.milalio.milalio.router.LostPageRouter;
import net.milalio.milalio.router.MineFragmentRouter;
import net.milalio.milalio.router.MsgChatRouter;
import net.milalio.milalio.router.MsgGroupChatRouter;
import net.milalio.milalio.router.MsgHomeRouter;
import net.milalio.milalio.router.MyFansRouter;
import net.milalio.milalio.router.MyFeatherRouter;
import net.milalio.milalio.router.MyFollowRouter;
import net.milalio.milalio.router.MyLikeRouter;
import net.milalio.milalio.router.MyPublishRouter;
import net.milalio.milalio.router.MyWalletRouter;
import net.milalio.milalio.router.NewFriendRouter;
import net.milalio.milalio.router.OpenGroupHomeRouter;
import net.milalio.milalio.router.PeachRouter;
import net.milalio.milalio.router.PostAddRouter;
import net.milalio.milalio.router.PracticeRouter;
import net.milalio.milalio.router.QrcodeScanRouter;
import net.milalio.milalio.router.QuestionItemRouter;
import net.milalio.milalio.router.RewardMembersRouter;
import net.milalio.milalio.router.RnRouter;
import net.milalio.milalio.router.SearchRouter;
import net.milalio.milalio.router.StartAppRouter;
import net.milalio.milalio.router.TeamEntranceRouter;
import net.milalio.milalio.router.TopicDetailRouter;
import net.milalio.milalio.router.UserHomeRouter;
import net.milalio.milalio.router.UserVerifyInviteCodeRouter;
import net.milalio.milalio.router.UserVerifyRouter;
import net.milalio.milalio.router.VideoCacheRouter;
import net.milalio.milalio.router.VideoCategoryRouter;
import net.milalio.milalio.router.VideoDetailRouter;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;

public class MedRouterHelper {
    /**
     * Keyed by URI path only, so scheme, host and query do not affect the match, and a trailing
     * slash or different letter case gives a miss. Several paths share a handler class, yet each
     * lookup still creates a new instance. Filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, Class<? extends BaseMedRouterMapping>> ROUTER_MAP = new HashMap<>();

    static {
        // The root path maps to the home handler, which toHome in BaseMedRouterMapping relies on
        // by routing "/".
        ROUTER_MAP.put("/", HomeRouter.class);                                  //首页
        ROUTER_MAP.put("/qrcode/scan", QrcodeScanRouter.class);                 //扫码
        ROUTER_MAP.put("/message/addfriend", AddFriendRouter.class);            //添加好友
        ROUTER_MAP.put("/me/addmeeting", AddMeetingRouter.class);               //我的-差旅经历
        ROUTER_MAP.put("/me/addpaper", AddPaperRouter.class);                   //我的-个人论文
        ROUTER_MAP.put("/angel/home", AngelHomeRouter.class);                   //急救站
        ROUTER_MAP.put("/angel/rescue", AngelRescueRouter.class);               //急救站-活动
        ROUTER_MAP.put("/casem/add", CasemAddRouter.class);                     //病历发表
        ROUTER_MAP.put("/casem/item", CasemItemRouter.class);                   //病历详情
        ROUTER_MAP.put("/disease-lib", CasemLibRouter.class);                   //疑难杂症库
        ROUTER_MAP.put("/me/casem-masterpiece", CasemMasterpieceRouter.class);  //我的-病例
        // Two paths share CasemMasterpieceRouter; the handler receives the MedRouter and can still
        // read which path was used through getPath.
        ROUTER_MAP.put("/me/update/casem-masterpiece", CasemMasterpieceRouter.class);  //我的-病例
        ROUTER_MAP.put("/casem/rank", CasemRankRouter.class);                   //病例榜
        ROUTER_MAP.put("/disease-lib/disease/contribution-rank", CasemRankRouter.class);  //病例榜/贡献榜
        ROUTER_MAP.put("/message/address-book", ContactRouter.class);           //通讯录
        ROUTER_MAP.put("/hospital/onlinecustomerservic", CostomServiceRouter.class);   //客服
        ROUTER_MAP.put("/casem/disease/home", DiseaseHomeRouter.class);         //疾病库
        ROUTER_MAP.put("/disease-lib/disease", DiseaseHomeRouter.class);         //疾病库
        ROUTER_MAP.put("/me/update/academic", EditInfoRouter.class);            //编辑资料
        ROUTER_MAP.put("/group/home", GroupHomeRouter.class);                   //关注团队-首页
        ROUTER_MAP.put("/message/groups", GroupsUserRouter.class);              //关注团队-关注团队
        ROUTER_MAP.put("/headline/detail", HeadLineRouter.class);               //新闻
        ROUTER_MAP.put("/hybrid", HybridLinkRouter.class);                      //H5
        ROUTER_MAP.put("/hybridlink", HybridLinkRouter.class);                  //H5
        ROUTER_MAP.put("/me/update", InfoManageRouter.class);                   //信息管理
        ROUTER_MAP.put("/link/external", LinkExternalRouter.class);             //第三方浏览器
        ROUTER_MAP.put("/link/pay", LinkPayRouter.class);                       //链接-支付
        // Lookup is exact, not by prefix, so /link/pay and /link/external reach their own routers,
        // and an unlisted path such as /link/other gets LostPageRouter.
        ROUTER_MAP.put("/link", LinkRouter.class);                              //链接
        ROUTER_MAP.put("/live/add", LiveAddRouter.class);                       //直播发表
        ROUTER_MAP.put("/live/create", LiveAddRouter.class);                    //直播发表
        ROUTER_MAP.put("/live/detail", LiveIDetailRouter.class);                //直播详情
        ROUTER_MAP.put("/live/item", LiveIDetailRouter.class);                  //直播详情
        // /me and /message match only when the path is exactly that; each longer /me/... or
        // /message/... path needs its own key.
        ROUTER_MAP.put("/me", MineFragmentRouter.class);                        //个人
        ROUTER_MAP.put("/message/chat", MsgChatRouter.class);                   //私信-聊天
        ROUTER_MAP.put("/message/group", MsgGroupChatRouter.class);             //关注团队-群聊
        ROUTER_MAP.put("/message", MsgHomeRouter.class);                        //底导-消息
        ROUTER_MAP.put("/me/fans", MyFansRouter.class);                         //我的-粉丝
        ROUTER_MAP.put("/user/fans/list", MyFansRouter.class);                  //我的-粉丝
        ROUTER_MAP.put("/me/integral", MyFeatherRouter.class);                  //我的-羽毛
        ROUTER_MAP.put("/me/followed", MyFollowRouter.class);                   //我的-关注
        ROUTER_MAP.put("/user/followed/list", MyFollowRouter.class);            //我的-关注
        ROUTER_MAP.put("/me/favorite", MyLikeRouter.class);                     //我的-喜欢
        ROUTER_MAP.put("/me/published", MyPublishRouter.class);                 //我的-发布
        ROUTER_MAP.put("/me/wallet", MyWalletRouter.class);                     //我的-钱包
        ROUTER_MAP.put("/message/newFriend", NewFriendRouter.class);            //新的好友
        ROUTER_MAP.put("/message/group/home", OpenGroupHomeRouter.class);       //关注团队-首页
        ROUTER_MAP.put("/peach", PeachRouter.class);                            //医桃
        ROUTER_MAP.put("/question/add", PostAddRouter.class);                   //发表-提问
        ROUTER_MAP.put("/hospital", PracticeRouter.class);                      //医院-实战学园
        ROUTER_MAP.put("/question/item", QuestionItemRouter.class);             //问题详情
        ROUTER_MAP.put("/reward/members", RewardMembersRouter.class);           //悬赏队长
        ROUTER_MAP.put("/rn", RnRouter.class);                                  //RN
        ROUTER_MAP.put("/mlrn", RnRouter.class);                                //RN
        ROUTER_MAP.put("/mlrn_6_1", RnRouter.class);                            //RN
        ROUTER_MAP.put("/medrn", RnRouter.class);                               //RN
        ROUTER_MAP.put("/search", SearchRouter.class);                          //搜索
        ROUTER_MAP.put("/m/download", StartAppRouter.class);                    //下载
        // These keys are literals and do not use each router's getRouterKey, so changing a
        // router's constant alone does not change which path reaches it.
        ROUTER_MAP.put("/community/category", TopicDetailRouter.class);         //话题详情
        ROUTER_MAP.put("/user/home", UserHomeRouter.class);                     //用户主页
        ROUTER_MAP.put("/user/verify/have-invite-code", UserVerifyInviteCodeRouter.class);  //用户-认证
        ROUTER_MAP.put("/user/verify", UserVerifyRouter.class);                 //用户-认证
        ROUTER_MAP.put("/me/videoCache", VideoCacheRouter.class);               //我的缓存
        ROUTER_MAP.put("/media/video/category", VideoCategoryRouter.class);     //视频分类
        ROUTER_MAP.put("/video/category", VideoCategoryRouter.class);           //视频分类
        ROUTER_MAP.put("/video/detail", VideoDetailRouter.class);               //视频详情
        ROUTER_MAP.put("/video/item", VideoDetailRouter.class);                 //视频详情
        // With no session, queryTarget returns LoginRouter for every URL, regardless of this
        // entry.
        ROUTER_MAP.put("/user/login", LoginRouter.class);                       //登录
        ROUTER_MAP.put("/angel/score/analysis", AngelScoreAnalysisRouter.class);     //急救站-学子卷
        ROUTER_MAP.put("/bind/wechat", BindWechatRouter.class);                 //绑定微信
        ROUTER_MAP.put("/link/add", LinkAddRouter.class);                       //添加链接
        ROUTER_MAP.put("/group/entrance", TeamEntranceRouter.class);            //团队入口
    }

    /**
     * Each call parses afresh into a new MedRouter; a null or empty url gives an empty path, which
     * resolves to LostPageRouter once a session exists.
     */
    public static MedRouter withUrl(String url) {
        return new MedRouter(url);
    }


    public static class MedRouter {
        /**
         * These defaults are what the getters return when the input url is null or empty.
         */
        private Uri uri = Uri.EMPTY;
        private String soureUrl = "";
        private String schema = "";
        private String host = "";
        private String path = "";
        /**
         * Query parameter names mapped to their decoded first value; a name absent from the URL
         * reads as null.
         */
        private Map<String, String> params = new HashMap<>();

        private MedRouter(String soureUrl) {
            // Returning here skips parsing and the debug log below.
            if (TextUtils.isEmpty(soureUrl)) {
                return;
            }
            this.soureUrl = soureUrl;
            // Uri.parse does not validate the string, so a malformed url still yields a Uri and
            // reaches the parsing below.
            Uri tempUri = Uri.parse(soureUrl);
            if (tempUri != null) {
                this.uri = tempUri;
                // For a relative url such as /video/item?videoId=7, scheme and host come back null
                // while path is /video/item, so schema and host hold null rather than empty
                // strings.
                this.schema = tempUri.getScheme();
                this.host = tempUri.getHost();
                this.path = tempUri.getPath();

                try {
                    // getQueryParameterNames throws UnsupportedOperationException for an opaque
                    // URI such as tel:123, which this catch turns into an empty params map.
                    Set<String> keys = uri.getQueryParameterNames();
                    for (String name : keys) {
                        // The names set holds each name once, so for ?tab=1&tab=2 params keeps
                        // tab=1, the first value.
                        params.put(name, uri.getQueryParameter(name));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LogUtils.d2(MedRouterHelper.class.getName(), this.toString());
        }

        public Uri getUri() {
            return uri;
        }

        public String getSchema() {
            return schema;
        }

        public String getHost() {
            return host;
        }

        public String getPath() {
            return path;
        }

        /**
         * Returns the map itself rather than a copy, so any change made through it is seen by
         * every later reader of this router.
         */
        public Map<String, String> getParams() {
            return params;
        }

        public String getSoureUrl() {
            return soureUrl;
        }

        @Override
        public String toString() {
            return "MedRouter{" +
                    "uri=" + uri +
                    ", soureUrl='" + soureUrl + '\'' +
                    ", schema='" + schema + '\'' +
                    ", host='" + host + '\'' +
                    ", path='" + path + '\'' +
                    ", params=" + params +
                    '}';
        }

        /**
         * Chooses the handler for this URL; call it after withUrl and call navigation on the
         * result, which is never null.
         */
        public BaseMedRouterMapping queryTarget() {
            // 如未登录直接去登录 为保证能正确跳转到登录前
            //todo   目前认为所有的业务都得登录,有例外,需要每个子类改
            if (TextUtils.isEmpty(AccountUtil.getSession())) {
                // The LoginRouter receives this MedRouter, so the requested URL and its parameters
                // remain reachable from it.
                return new LoginRouter(this);
            }
            try {
                // HashMap allows a null key, so a null path from an opaque URI simply misses and
                // falls through to LostPageRouter.
                Class<? extends BaseMedRouterMapping> router = ROUTER_MAP.get(this.path);
                if (router != null) {
                    // Each mapped class needs a constructor taking exactly one MedRouter, as the
                    // shown routers declare; without one, NoSuchMethodException is caught and the
                    // result is LostPageRouter.
                    Constructor<? extends BaseMedRouterMapping> constructor = router.getDeclaredConstructor(MedRouter.class);
                    // A new handler is created on every call, so handler state such as its intent
                    // is not shared between lookups.
                    return constructor.newInstance(this);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside a handler's constructor arrive here wrapped.
                e.printStackTrace();
            } catch (Exception e) {
                // This last catch covers runtime exceptions too, so no failure during lookup or
                // construction escapes queryTarget; each ends at LostPageRouter.
                e.printStackTrace();
            }
            //找不到 就跳到失败页
            return new LostPageRouter(this);
        }

    }
}
