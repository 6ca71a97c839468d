/*
 * Starts the app's screens from any context. Each entry point builds an Intent, puts the extras
 * under the keys its target screen reads, and ends in one of a few private helpers that decide how
 * the screen is started. Many public methods are just other names for the same call, so changing a
 * screen's extras means changing the one method its aliases lead to. Some screens are started by
 * class name rather than by class, so a renamed or missing class only fails when that screen is
 * started, with ActivityNotFoundException.
 */
package net.milalio.milalio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.milalio.hybridsdk.param.HybridParamAnimation;
import com.milalio.hybridsdk.util.ActivityUtil;

import java.util.ArrayList;

import net.milalio.milalio.api.ApiUrls;
import net.milalio.milalio.api.ReportApi;
import net.milalio.milalio.app.ActivityStack;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.communal.caseform.LabelAddActivity;
import net.milalio.milalio.businese.community.CommunityActivity;
import net.milalio.milalio.businese.community.publishcase.CasePublishActivity;
import net.milalio.milalio.businese.community.publishpost.PostPublishActivity;
import net.milalio.milalio.businese.detail.QuesDetail.QuestionActivity;
import net.milalio.milalio.businese.detail.casedetail.CaseDetailActivity;
import net.milalio.milalio.businese.guide.MainActivity;
import net.milalio.milalio.businese.guide.MainActivityPresenter;
import net.milalio.milalio.businese.home.CommonAdmirationActivity;
import net.milalio.milalio.businese.home.PeachActivity;
import net.milalio.milalio.businese.home.PublishCommentActivity;
import net.milalio.milalio.businese.home.PublishCommentH5Activity;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.media.utils.HandleLiveActivity;
import net.milalio.milalio.businese.mine.ClipPhotoPickerActivity;
import net.milalio.milalio.businese.msg.conversation.ChatSessionActivity;
import net.milalio.milalio.businese.settings.WebPagerActivity;
import net.milalio.milalio.common.SimpleFragmentActivity;
import net.milalio.milalio.entity.CaseDetailEntity;
import net.milalio.milalio.entity.QuestionEntity;
import net.milalio.milalio.entity.TopicEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.reactnative.MilalioReactActivity;
import net.milalio.milalio.router.base.MedRouterHelper;

/**
 * 页面跳转：各页面的启动参数（extra 的 key）都在这里按目标页读取的名字放入。
 * A context that is not an Activity starts the page in a new task; a request code is used only
 * when the caller is an Activity or a Fragment.
 */
public class ActivityNavigator {

    /**
     * 用户主页（个人名片）：树里只有这一个用户主页，读 BUNDLE_DATA（UserBaseEntity）、BUNDLE_ID、BUNDLE_TYPE。
     */
    private static final String USER_HOME_ACTIVITY = "net.milalio.milalio.mine.UserProfileActivity";

    // ---------------------------------------------------------------- generic

    private static void startIntent(Context context, Intent intent) {
        // Android refuses to start an activity from a non-Activity context, such as the
        // application context, unless this flag is set. An Activity starts the new screen in its
        // own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void startIntentForResult(Context context, Intent intent, int requestCode) {
        // Only an Activity can receive a result. Any other context falls back to a plain start, so
        // the request code is lost and no onActivityResult follows.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            startIntent(context, intent);
        }
    }

    private static Intent intent(Context context, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        // A null bundle leaves the intent without extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    /**
     * The class-based overloads from here on (start, open, navigate, launch and the rest) all end
     * in startActivity or startForResult. They differ only in name and in whether they take a
     * bundle or a request code.
     */
    public static void startActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void startActivity(Context context, Class<?> clazz, Bundle bundle) {
        startIntent(context, intent(context, clazz, bundle));
    }

    public static void start(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void start(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }

    /**
     * This start overload takes a request code, so unlike the others named start it goes through
     * startForResult.
     */
    public static void start(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        startForResult(context, clazz, bundle, requestCode);
    }

    public static void open(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }

    public static void openActivity(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void navigate(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }

    public static void navigateTo(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void launch(Context context, Class<?> clazz) {
        startActivity(context, clazz, null);
    }

    public static void launch(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }

    public static void launchActivity(Context context, Class<?> clazz, Bundle bundle) {
        startActivity(context, clazz, bundle);
    }

    public static void startForResult(Context context, Class<?> clazz, int requestCode) {
        startForResult(context, clazz, null, requestCode);
    }

    public static void startForResult(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        startIntentForResult(context, intent(context, clazz, bundle), requestCode);
    }

    /**
     * With the Fragment overload, the result comes back to the fragment's own onActivityResult
     * rather than only to its activity.
     */
    public static void startForResult(Fragment fragment, Class<?> clazz, Bundle bundle, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getContext(), clazz, bundle), requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> clazz, int requestCode) {
        startForResult(context, clazz, null, requestCode);
    }

    public static void startActivityForResult(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        startForResult(context, clazz, bundle, requestCode);
    }

    public static void startActivityForResult(Fragment fragment, Class<?> clazz, Bundle bundle, int requestCode) {
        startForResult(fragment, clazz, bundle, requestCode);
    }

    public static void navigateForResult(Context context, Class<?> clazz, int requestCode) {
        startForResult(context, clazz, null, requestCode);
    }

    public static void navigateWithBundle(Context context, Class<?> clazz, Bundle bundle, int requestCode) {
        startForResult(context, clazz, bundle, requestCode);
    }

    /**
     * 以单个 Fragment 为内容的页面（SimpleFragmentActivity），title 为空时不显示标题栏。
     */
    public static void startFragment(Context context, String title, String fragmentName, Bundle bundle) {
        // The caller's bundle is copied, so adding the title and the fragment name leaves it
        // unchanged. The two keys overwrite any entries of the same name.
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putString("BUNDLE_PARAMS_TITLE", title);
        extras.putString("BUNDLE_PARAMS_FRAGMENT_NAME", fragmentName);
        startActivity(context, SimpleFragmentActivity.class, extras);
    }

    public static void openActivity(Context context, String title, String fragmentName, Bundle bundle) {
        startFragment(context, title, fragmentName, bundle);
    }

    // ---------------------------------------------------------------- main screen

    private static Intent mainIntent(Context context, MainActivityPresenter.Tab tab) {
        Intent intent = new Intent(context, MainActivity.class);
        // The tab is sent as its resource id under MainActivity's own key.
        intent.putExtra(MainActivity.TURN_TO_PRIMARY_POSITION, tab.getResId());
        // SINGLE_TOP together with CLEAR_TOP reuses a MainActivity already in the back stack and
        // closes everything above it, instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void openMainTab(Context context, MainActivityPresenter.Tab tab) {
        startIntent(context, mainIntent(context, tab));
    }

    public static void goMain(Context context) {
        // goMain and each of its aliases below open the FIRST_PAGE_INTEREST tab.
        openMainTab(context, MainActivityPresenter.Tab.FIRST_PAGE_INTEREST);
    }

    public static void toMain(Context context) {
        goMain(context);
    }

    public static void navigateToMain(Context context) {
        goMain(context);
    }

    public static void openMain(Context context) {
        goMain(context);
    }

    public static void openMainPage(Context context) {
        goMain(context);
    }

    /**
     * 退出登录后重启到主界面：恢复保存的游客身份，关闭所有页面，打开第 tabIndex 个 tab。
     */
    public static void restart(Context context, int tabIndex) {
        // The application context is used from here on because the calling activity is among those
        // closed by ActivityStack.clear below.
        Context app = context.getApplicationContext();
        String visitorSession = SpUtils.getString(app, "visitor_session");
        String visitorUser = SpUtils.getString(app, "visitor_user_info");
        // The visitor identity is restored only when both stored values are present. If either is
        // missing, the current session is left as it is.
        if (!TextUtils.isEmpty(visitorSession) && !TextUtils.isEmpty(visitorUser)) {
            AccountUtil.saveSession(app, visitorSession, visitorSession);
            AccountUtil.saveUser(app, MilalioApp.getGson().fromJson(visitorUser, UserDetailEntity.class));
        }
        ActivityStack.clear();
        // tabIndex indexes MainActivityPresenter.Tab in declaration order; for example, 0 opens
        // the first declared tab. A value outside the range throws ArrayIndexOutOfBoundsException
        // after the stack has already been cleared and before anything is started.
        Intent intent = mainIntent(app, MainActivityPresenter.Tab.values()[tabIndex]);
        // Added to mainIntent's SINGLE_TOP and CLEAR_TOP flags. NEW_TASK with CLEAR_TASK makes
        // MainActivity the only activity of a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        app.startActivity(intent);
    }

    // ---------------------------------------------------------------- login and certification

    public static void startLogin(Context context) {
        startActivity(context, LoginActivity.class, null);
    }

    public static void openLogin(Context context) {
        startLogin(context);
    }

    /**
     * 掉线处理：1 重新登录（登录页返回时回到游客主界面），0 退出到游客主界面。
     */
    public static void navigate(Context context, int type) {
        // Any type other than 1, not just 0, restarts the app as a visitor.
        if (type == 1) {
            Bundle bundle = new Bundle();
            // The login screen gets reLogin set to true, marking this login as a re-login.
            bundle.putBoolean("reLogin", true);
            startActivity(context, LoginActivity.class, bundle);
        } else {
            restart(context, 0);
        }
    }

    /**
     * 重新登录时从登录页返回：以游客身份回到主界面。
     */
    public static void backFromReLogin(Activity activity) {
        // restart runs first, so MainActivity is already requested before this activity finishes.
        restart(activity, 0);
        activity.finish();
    }

    public static void startCertify(Context context) {
        // The certification screen is the React Native page IRPhysicianCertification, launched
        // with null as its last argument.
        MilalioReactActivity.launchIRReactActivity(context, "IRPhysicianCertification", null);
    }

    public static void toCertify(Context context) {
        startCertify(context);
    }

    public static void startCustomerService(Context context) {
        MilalioReactActivity.launchCSReactActivity(context, "CSHome", null);
    }

    // ---------------------------------------------------------------- web pages and URLs

    /**
     * 网页（WebPagerActivity）：type 为 web_type（1 普通，2 返回时回主界面，4/5/6 支付、钱包页）。
     */
    public static void openWebPage(Context context, int type, String title, String url) {
        // Example: openWebPage(ctx, "Help", url) arrives here with type 1 and stores 1, "Help" and
        // url under web_type, web_title and web_url.
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", type);
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        startActivity(context, WebPagerActivity.class, bundle);
    }

    /**
     * Type 1, the plain page, is the default for this two-argument form and for the short
     * startWebActivity.
     */
    public static void openWebPage(Context context, String title, String url) {
        openWebPage(context, 1, title, url);
    }

    public static void open(Context context, int type, String title, String url) {
        openWebPage(context, type, title, url);
    }

    public static void navigate(Context context, int type, String title, String url) {
        openWebPage(context, type, title, url);
    }

    public static void openPage(Context context, int type, String title, String url) {
        openWebPage(context, type, title, url);
    }

    public static void openWeb(Context context, int type, String title, String url) {
        openWebPage(context, type, title, url);
    }

    /**
     * Hybrid 页面（HybridWebViewActivity）：页面经桥调起的动作（如开处方页把处方交给聊天）在 App 里执行。
     */
    public static void openWebView(Context context, int type, String title, String url) {
        ActivityUtil.forwardHybridH5(context, url, HybridParamAnimation.PUSH, true);
    }

    /**
     * startWebActivity keeps openWebPage's keys and screen. Among these web methods, only
     * openWebView goes to the hybrid screen.
     */
    public static void startWebActivity(Context context, int type, String title, String url) {
        openWebPage(context, type, title, url);
    }

    public static void startWebActivity(Context context, String title, String url) {
        openWebPage(context, 1, title, url);
    }

    /**
     * receiveH5Title false 时标题栏一直显示 title，不用网页的标题。
     */
    public static void startWebPage(Context context, int type, String title, String url, boolean receiveH5Title) {
        // Uses the same three keys as openWebPage, plus receive_h5_title. openWebPage never puts
        // that key.
        Bundle bundle = new Bundle();
        bundle.putInt("web_type", type);
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("receive_h5_title", receiveH5Title);
        startActivity(context, WebPagerActivity.class, bundle);
    }

    /**
     * http(s) 链接在网页中打开，其他（如 /casem/item?casemid=1）交给路由。
     */
    public static void openUrl(Context context, int type, String title, String url) {
        // Null and empty links are ignored without any message.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("http:") || url.startsWith("https:")) {
            openWebPage(context, type, title, url);
        } else {
            // Any other link, such as /casem/item?casemId=1, is resolved by the router, which
            // picks the target screen from the path.
            MedRouterHelper.withUrl(url).queryTarget().navigation(context);
        }
    }

    public static void openUrl(Context context, String url) {
        // A plain page with an empty title. Non-web links take the router path above.
        openUrl(context, 1, "", url);
    }

    /**
     * 合作伙伴（百医）介绍页、临床能力评分页（旧版个人主页的入口）：网页，标题取网页的。
     */
    public static void startPartnerDetail(Context context, int userId) {
        // Example: userId 42 gives PARTNER_DETAIL_URL + "?userId=42". The query is appended by
        // plain string joining, so the base URL is expected to carry no query of its own.
        startWebPage(context, 1, "", ApiUrls.PARTNER_DETAIL_URL + "?userId=" + userId, true);
    }

    public static void openBaiyiPage(Context context, int userId) {
        startPartnerDetail(context, userId);
    }

    public static void startClinicalScore(Context context, int userId) {
        // Built the same way as the partner page, on CLINICAL_SCORE_URL. receiveH5Title true lets
        // the page's own title replace the empty one.
        startWebPage(context, 1, "", ApiUrls.CLINICAL_SCORE_URL + "?userId=" + userId, true);
    }

    /**
     * H5 页面的评论框。
     */
    public static void openCommentPage(Context context) {
        startActivity(context, PublishCommentH5Activity.class, null);
    }

    // ---------------------------------------------------------------- content details

    private static Bundle idBundle(int id) {
        // The content id goes in as an int under BUNDLE_ID. The case, question, live and reward
        // helpers below all start from this bundle.
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_ID", id);
        return bundle;
    }

    public static void openCaseDetail(Context context, int caseId) {
        startActivity(context, CaseDetailActivity.class, idBundle(caseId));
    }

    public static void openQuestionDetail(Context context, int questionId) {
        startActivity(context, QuestionActivity.class, idBundle(questionId));
    }

    public static void openPostDetail(Context context, int postId) {
        // Posts, and feeds through openFeedDetail, open on the question screen with their id
        // passed unchanged.
        openQuestionDetail(context, postId);
    }

    public static void startQuestionDetail(Context context, int questionId) {
        openQuestionDetail(context, questionId);
    }

    public static void openFeedDetail(Context context, int feedId) {
        openQuestionDetail(context, feedId);
    }

    /**
     * 直播：HandleLiveActivity 按直播状态打开预告、主播、观众或回放页。
     */
    public static void openLiveDetail(Context context, int liveId, int from) {
        Bundle bundle = idBundle(liveId);
        // Only this form adds from. openLive and navigateToLive send the id alone.
        bundle.putInt("from", from);
        startActivity(context, HandleLiveActivity.class, bundle);
    }

    public static void openLive(Context context, int liveId) {
        startActivity(context, HandleLiveActivity.class, idBundle(liveId));
    }

    public static void navigateToLive(Context context, int liveId) {
        openLive(context, liveId);
    }

    /**
     * 话题（社区分类）页，tab 为打开的列表（最新/热门）。
     */
    public static void startTopicDetail(Context context, TopicEntity topic, int tab) {
        Bundle bundle = new Bundle();
        // The whole topic goes in as a Parcelable, together with the tab under BUNDLE_PARAMS.
        bundle.putParcelable("BUNDLE_DATA", topic);
        bundle.putInt("BUNDLE_PARAMS", tab);
        startActivity(context, CommunityActivity.class, bundle);
    }

    public static void startTopic(Context context, int topicId, String topicName, int tab) {
        // Only the id and the name are set. Every other field keeps TopicEntity's defaults, so the
        // community screen starts from these two alone.
        TopicEntity topic = new TopicEntity();
        topic.setTopicId(topicId);
        topic.setTopicName(topicName);
        startTopicDetail(context, topic, tab);
    }

    /**
     * 打赏（赞赏）名单：type 为内容类型（BUNDLE_TYPE），id 为内容 id。
     */
    public static void openRewardPage(Context context, int dataId, int dataType) {
        Bundle bundle = idBundle(dataId);
        // dataType is put under BUNDLE_TYPE beside the id under BUNDLE_ID. Each alias name below
        // opens this same list.
        bundle.putInt("BUNDLE_TYPE", dataType);
        startActivity(context, CommonAdmirationActivity.class, bundle);
    }

    public static void startRewardList(Context context, int dataId, int dataType) {
        openRewardPage(context, dataId, dataType);
    }

    public static void openGiftList(Context context, int dataId, int dataType) {
        openRewardPage(context, dataId, dataType);
    }

    public static void startAdmire(Context context, int dataId, int dataType) {
        openRewardPage(context, dataId, dataType);
    }

    public static void startAdmireList(Context context, int dataId, int dataType) {
        openRewardPage(context, dataId, dataType);
    }

    /**
     * 举报（PeachActivity）：举报成功时以 RESULT_OK 返回 requestCode（大于 0 且从 Activity 打开时）。
     */
    public static void openReport(Context context, ReportApi.ReportType type, long userId, int dataId, int requestCode) {
        Bundle bundle = new Bundle();
        // The report type travels as a Serializable and the reported user as a long under ruserId,
        // while the content id is an int under dataId.
        bundle.putSerializable("BUNDLE_TYPE", type);
        bundle.putInt("dataId", dataId);
        bundle.putLong("ruserId", userId);
        // Example: requestCode 0 or -1 starts the report screen without waiting for a result. A
        // code such as 5 yields a result only when the context is an Activity.
        if (requestCode > 0) {
            startForResult(context, PeachActivity.class, bundle, requestCode);
        } else {
            startActivity(context, PeachActivity.class, bundle);
        }
    }

    public static void startReport(Context context, ReportApi.ReportType type, long userId, int dataId, int requestCode) {
        // This method and jumpToReportMessageActivity are other names for openReport with the same
        // arguments.
        openReport(context, type, userId, dataId, requestCode);
    }

    public static void jumpToReportMessageActivity(Context context, ReportApi.ReportType type, long userId, int dataId, int requestCode) {
        openReport(context, type, userId, dataId, requestCode);
    }

    // ---------------------------------------------------------------- editors

    /**
     * 发表评论（PublishCommentActivity）：type 为 CommentManager 的评论类型，mainId 为被评论内容。
     */
    public static void openCommentEditor(Context context, int targetId, int type, int mainId, String hint, Parcelable detail) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putInt("type", type);
        bundle.putInt("main_id", mainId);
        bundle.putString("hint", hint);
        // The Bundle also accepts a null detail, which is then stored as null.
        bundle.putParcelable("detail_data", detail);
        startActivity(context, PublishCommentActivity.class, bundle);
    }

    /**
     * 回复评论：mainId 为所回复的评论，targetUserId 为被回复的人，commentId 为所回复的回复（0 为直接回复评论）。
     */
    public static void openReplyEditor(Context context, int targetId, int type, int mainId, long targetUserId, int commentId,
                                       boolean havePhoto, String hint, Parcelable detail, String replyName, String replyContent) {
        // Shares target_id, type, main_id, hint and detail_data with openCommentEditor. It adds
        // the replied user, the replied reply, have_photo, and the quoted name and content.
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", targetId);
        bundle.putInt("type", type);
        bundle.putInt("main_id", mainId);
        bundle.putLong("target_user_id", targetUserId);
        bundle.putInt("comment_id", commentId);
        bundle.putBoolean("have_photo", havePhoto);
        bundle.putString("hint", hint);
        bundle.putParcelable("detail_data", detail);
        bundle.putString("reply_name", replyName);
        bundle.putString("reply_content", replyContent);
        startActivity(context, PublishCommentActivity.class, bundle);
    }

    public static void startCaseComment(Context context, int targetId, int type, int mainId, String hint, Parcelable detail) {
        // The case-named and generic names here and below lead to the same two editors, so each
        // key is set in only one place.
        openCommentEditor(context, targetId, type, mainId, hint, detail);
    }

    public static void startComment(Context context, int targetId, int type, int mainId, String hint, Parcelable detail) {
        openCommentEditor(context, targetId, type, mainId, hint, detail);
    }

    public static void startCaseReply(Context context, int targetId, int type, int mainId, long targetUserId, int commentId,
                                      boolean havePhoto, String hint, Parcelable detail, String replyName, String replyContent) {
        openReplyEditor(context, targetId, type, mainId, targetUserId, commentId, havePhoto, hint, detail, replyName, replyContent);
    }

    public static void startCommentReply(Context context, int targetId, int type, int mainId, long targetUserId, int commentId,
                                         boolean havePhoto, String hint, Parcelable detail, String replyName, String replyContent) {
        openReplyEditor(context, targetId, type, mainId, targetUserId, commentId, havePhoto, hint, detail, replyName, replyContent);
    }

    /**
     * 编辑已发表的病例：转成草稿后在发表页打开。
     */
    public static void startEditCase(Context context, CaseDetailEntity caseDetail) {
        Bundle bundle = new Bundle();
        // The published case is converted to an upload draft, and the publish screen receives that
        // draft under BUNDLE_ARGE.
        bundle.putParcelable("BUNDLE_ARGE", DraftUtils.toUploadEntity(caseDetail));
        startActivity(context, CasePublishActivity.class, bundle);
    }

    /**
     * 编辑已发表的提问：转成草稿后在提问页打开。
     */
    public static void openEditQuestion(Context context, QuestionEntity question) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_ARGE", PostDraftUtils.convertQuestion(question));
        // Unlike the case editor, the question editor also receives FROM_HOME under
        // EXTRA_INTENT_FROM.
        bundle.putString("EXTRA_INTENT_FROM", "FROM_HOME");
        startActivity(context, PostPublishActivity.class, bundle);
    }

    /**
     * 选择话题（直播），结果以 BUNDLE_ARGE_TWO 返回 requestCode 4。
     */
    public static void openTopicChooser(Fragment fragment, ArrayList<TopicEntity> topics) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BUNDLE_ARGE", topics);
        // page_type 3 opens the label screen in its live-topic mode. The request code is fixed at
        // 4, which is the code the fragment's onActivityResult receives.
        bundle.putInt("page_type", 3);
        startForResult(fragment, LabelAddActivity.class, bundle, 4);
    }

    /**
     * 选一张图片（裁剪），路径以 BUNDLE_PARAMS 返回 requestCode 14。
     */
    public static void openCoverPicker(Fragment fragment, View view) {
        // The request code is fixed at 14 here. pickImage and choosePhoto instead take the
        // caller's code and deliver the result only to an Activity.
        startForResult(fragment, ClipPhotoPickerActivity.class, null, 14);
    }

    public static void pickImage(Context context, View view, int requestCode) {
        startForResult(context, ClipPhotoPickerActivity.class, null, requestCode);
    }

    public static void choosePhoto(Context context, View view, int requestCode) {
        startForResult(context, ClipPhotoPickerActivity.class, null, requestCode);
    }

    // ---------------------------------------------------------------- chat

    /**
     * 聊天窗口。
     */
    public static void open(Context context, String sessionId) {
        Intent intent = new Intent(context, ChatSessionActivity.class);
        // The session id is the only extra and is passed on unchecked, null included.
        intent.putExtra("sessionId", sessionId);
        startIntent(context, intent);
    }

    // ---------------------------------------------------------------- user home

    public static void startUserHome(Context context, UserBaseEntity user, int inviteId, int sourceType, boolean fromLink) {
        // A null user opens nothing, silently.
        if (user == null) {
            return;
        }
        Intent intent = new Intent();
        // The class name is resolved only when the activity is started, so a missing class fails
        // there with ActivityNotFoundException.
        intent.setClassName(context, USER_HOME_ACTIVITY);
        intent.putExtra("BUNDLE_DATA", user);
        intent.putExtra("BUNDLE_ID", inviteId);
        intent.putExtra("BUNDLE_TYPE", sourceType);
        intent.putExtra("isFromLink", fromLink);
        startIntent(context, intent);
    }

    public static void startUserHome(Context context, UserBaseEntity user) {
        // Defaults are invite id 0, source type 0 and not opened from a link. Each alias below
        // lands here with these defaults.
        startUserHome(context, user, 0, 0, false);
    }

    public static void toUserHome(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void openUserHome(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void openUserPage(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void openUserProfile(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void startUserDetail(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void toUserDetail(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    public static void navigateToUser(Context context, UserBaseEntity user) {
        startUserHome(context, user);
    }

    /**
     * 只知道 id、类型（和 IM 的引用类型，主页不需要）时。
     */
    public static void openUserPage(Context context, long userId, int type, int reference) {
        // The page starts from a user entity holding only an id and a type, with no other profile
        // fields set.
        UserBaseEntity user = new UserBaseEntity();
        user.setId(userId);
        user.setType(type);
        startUserHome(context, user);
    }

    public static void openUserProfile(Context context, long userId, int type, int reference) {
        openUserPage(context, userId, type, reference);
    }

    public static void startUserDetail(Context context, long userId, int type, int reference) {
        openUserPage(context, userId, type, reference);
    }

    // ---------------------------------------------------------------- old screens, opened by name

    /**
     * 贡献榜（home.ContributionChartsActivity）：id 为 BUNDLE_ID，dataType 为 BUNDLE_DATA。
     */
    public static void openContribution(Context context, int id, String dataType) {
        Intent intent = new Intent();
        intent.setClassName(context, "net.milalio.milalio.businese.home.ContributionChartsActivity");
        // The id is widened to long, matching ContributorChartsListener, which opens the same
        // screen by class.
        intent.putExtra("BUNDLE_ID", (long) id);
        intent.putExtra("BUNDLE_DATA", dataType);
        startIntent(context, intent);
    }

    /**
     * 求助详情：发布者本人进 visit.PublisherHelpDetailActivity，其他人进 visit.VisiterHelpDetailActivity；
     * from 为详情接口的来源参数。
     */
    public static void navigateTo(Context context, int helpId, long publisherId, String from) {
        Intent intent = new Intent();
        // Example: if the signed-in user's id is 7, publisherId 7 opens the publisher screen and 8
        // opens the visitor screen.
        intent.setClassName(context, publisherId == AccountUtil.getUserId()
                ? "net.milalio.milalio.visit.PublisherHelpDetailActivity"
                : "net.milalio.milalio.visit.VisiterHelpDetailActivity");
        // helpId is put as an int, unlike the long id that openContribution sends.
        intent.putExtra("BUNDLE_ID", helpId);
        intent.putExtra("from", from);
        startIntent(context, intent);
    }

    public static void navigateTo(Context context, int helpId, long publisherId) {
        // from is null in this form, and the extra is stored as null.
        navigateTo(context, helpId, publisherId, null);
    }
}
