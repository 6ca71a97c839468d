/*
 * Keeps the signed-in account's state and answers questions about it. The current user is looked
 * up first in the application object, then in two JSON copies held in shared preferences. The role
 * and certification checks map that user's integer codes onto the enums at the end of the class.
 * checkLogin and checkCertified may open the login or certify screen and record a tracking source
 * when they return false. saveUser writes the preference copy and the in-memory user together
 * before onLoginSuccess runs, and onLoginSuccess reads that user back to send out login events.
 * Per-user counters and cached feeds hang off the same current user.
 */
package net.milalio.milalio.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

import net.milalio.milalio.R;
import net.milalio.milalio.api.DeviceTokenApi;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.NoticeManager;
import net.milalio.milalio.businese.login.LoginActivity;
import net.milalio.milalio.businese.login.TaggedValue;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.track.TrackManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.UserBaseEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.network.RxTransformers;
import net.milalio.milalio.reactnative.ReactNativeEventHelper;

/**
 * 账号相关工具类
 */
public class AccountUtil {
  /**
   * Falls back from the in-memory user to the "userInfo" copy, then to the "visitor_user_info"
   * copy. A parsed copy is not stored back in the application. So while the in-memory user is
   * null, each call parses preferences again and returns a new object, and edits to that object
   * are lost unless it is saved.
   */
  public static UserDetailEntity getCurrentUser2() {
    UserDetailEntity retEntity = MilalioApp.getApplication().getCurrentUser();
    if(retEntity == null) {
      Gson gson = new Gson();
      String userStr = SpUtils.getString(MilalioApp.getApplication(),"userInfo");
      retEntity = gson.fromJson(userStr, UserDetailEntity.class);
    }
    if(retEntity == null) {
      Gson gson = new Gson();
      String userStr = SpUtils.getString(MilalioApp.getApplication(),"visitor_user_info");
      retEntity = gson.fromJson(userStr, UserDetailEntity.class);
    }
    return retEntity;
  }
    /**
     * Reads only the in-memory user and returns null without one. Type code 1 is shared by both
     * doctor kinds, so isSurgeon decides: 2 gives CHARGE_DOCTOR, anything else NORMAL_DOCTOR.
     * Codes 2 to 6 map to their own kinds, and any other code falls to NEW_VISITOR; for example,
     * type 7 reads as NEW_VISITOR.
     */
    public static UserType getUserType(Context context) {
        UserDetailEntity curUser = MilalioApp.getApplication().getCurrentUser();
        return
                curUser == null ? null :
                        curUser.getType() == UserType.CHARGE_DOCTOR.getCode() ? (curUser.getIsSurgeon() == SurgeonType.CHARGE_DOCTOR.getCode() ? UserType.CHARGE_DOCTOR : UserType.NORMAL_DOCTOR)
                                : (curUser.getType() == UserType.AGENCY.getCode() ? UserType.AGENCY
                                : (curUser.getType() == UserType.REGISTER_PHONE_EMAIL.getCode() ? UserType.REGISTER_PHONE_EMAIL
                                : (curUser.getType() == UserType.NEW_VISITOR.getCode() ? UserType.NEW_VISITOR
                                : (curUser.getType() == UserType.REGISTER_WECHAT.getCode() ? UserType.REGISTER_WECHAT
                                : (curUser.getType() == UserType.REGISTER_QQ.getCode() ? UserType.REGISTER_QQ : UserType.NEW_VISITOR
                )))));
    }

    /**
     * Calls getCurrentUser2 twice, and returns "" when no user is found in memory or in either
     * preference copy.
     */
    public static String getUserPhone() {
        return getCurrentUser2() != null ? getCurrentUser2().getUserPhoneNo() : "";
    }

    /**
     * Applies the same mapping as the one-argument overload to a given user; a null user or a null
     * context yields null.
     */
    public static UserType getUserType(Context context, UserBaseEntity curUser) {
        UserType type = null;
        if (curUser != null && context != null) {
            type = curUser.getType() == UserType.CHARGE_DOCTOR.getCode() ? (curUser.getIsSurgeon() == SurgeonType.CHARGE_DOCTOR.getCode() ? UserType.CHARGE_DOCTOR : UserType.NORMAL_DOCTOR)
                    : (curUser.getType() == UserType.AGENCY.getCode() ? UserType.AGENCY
                    : (curUser.getType() == UserType.REGISTER_PHONE_EMAIL.getCode() ? UserType.REGISTER_PHONE_EMAIL
                    : (curUser.getType() == UserType.NEW_VISITOR.getCode() ? UserType.NEW_VISITOR
                    : (curUser.getType() == UserType.REGISTER_WECHAT.getCode() ? UserType.REGISTER_WECHAT
                    : (curUser.getType() == UserType.REGISTER_QQ.getCode() ? UserType.REGISTER_QQ : UserType.NEW_VISITOR
            )))));
        }
        return type;
    }

    /**
     * Maps the additional-info certifyStatus codes 1 to 4 onto their states. A missing user,
     * missing additional info or any other code gives NOT_VISITOR, whose code is 0.
     */
    public static CertifyStatus getCertifyStatus2() {
        CertifyStatus type = CertifyStatus.NOT_VISITOR;
        if (getCurrentUser2() != null && getCurrentUser2().getAddtionalInfo() != null) {
            type = getCurrentUser2().getAddtionalInfo().getCertifyStatus() == CertifyStatus.CERTIFY_FAIL.getCode() ? CertifyStatus.CERTIFY_FAIL
                    : (getCurrentUser2().getAddtionalInfo().getCertifyStatus() == CertifyStatus.CERTIFY_SUCC.getCode() ? CertifyStatus.CERTIFY_SUCC
                    : (getCurrentUser2().getAddtionalInfo().getCertifyStatus() == CertifyStatus.CERTIFY_DEALING.getCode() ? CertifyStatus.CERTIFY_DEALING
                    : (getCurrentUser2().getAddtionalInfo().getCertifyStatus() == CertifyStatus.CERTIFY_UNDO.getCode() ? CertifyStatus.CERTIFY_UNDO
                    : CertifyStatus.NOT_VISITOR
            )));
        }
        return type;
    }

    /** The prefix of preference keys kept per user: the user's id and "_". */
    public static String getUserKeyPrefix() {
        // Example: user id 42 gives "42_"; with no user the prefix is "0_".
        return getUserId() + "_";
    }

    /**
     * Returns 0 when getCurrentUser2 finds no user, so getUserKeyPrefix and other callers see 0 in
     * that case.
     */
    public static long getUserId() {
        long userId = 0;
        UserBaseEntity curUser = getCurrentUser2();
        if (curUser != null) {
            userId = curUser.getId();
        }
        return userId;
    }

    /**
     * Requires type code 1 plus isSurgeon 2. Like the other role checks down to isAgency, it looks
     * only at the in-memory user and ignores the preference copies.
     */
    public static boolean isChargeDoctor() {
        return MilalioApp.getApplication().getCurrentUser() != null && MilalioApp.getApplication().getCurrentUser().getType() == UserType.CHARGE_DOCTOR.getCode()
                && MilalioApp.getApplication().getCurrentUser().getIsSurgeon() == SurgeonType.CHARGE_DOCTOR.getCode();
    }

    /**
     * Requires type code 1 plus isSurgeon 1, so a charge doctor is excluded.
     */
    public static boolean isNormalDoctor() {
        return MilalioApp.getApplication().getCurrentUser() != null && MilalioApp.getApplication().getCurrentUser().getType() == UserType.NORMAL_DOCTOR.getCode()
                && MilalioApp.getApplication().getCurrentUser().getIsSurgeon() == SurgeonType.NORMAL_DOCTOR.getCode();
    }

    /**
     * Checks type code 1 alone, so charge doctors also pass.
     */
    public static boolean isNormalDoctorType() {
        return MilalioApp.getApplication().getCurrentUser() != null && MilalioApp.getApplication().getCurrentUser().getType() == UserType.NORMAL_DOCTOR.getCode();
    }

    public static boolean isAgency() {
        // Type code 2.
        return MilalioApp.getApplication().getCurrentUser() != null && MilalioApp.getApplication().getCurrentUser().getType() == UserType.AGENCY.getCode();
    }

    /**
     * 是否为普通医生或机构
     */
    public static boolean isDoctorOrAgency() {
        // Charge doctors are not counted, since isNormalDoctor requires isSurgeon 1.
        return isNormalDoctor() || isAgency();
    }

    public static boolean isNewVisitor() {
        // Uses the full fallback chain, so a stored visitor copy with type 4 also counts, and
        // finding no user at all counts as a visitor.
        return getCurrentUser2() == null || (getCurrentUser2() != null && UserType.NEW_VISITOR.getCode() == getCurrentUser2().getType());
    }

    /**
     * Types 3, 5 and 6 (phone or email, WeChat, QQ) count; doctors, agencies, visitors and a
     * missing user do not.
     */
    public static boolean isRegistered() {
        UserDetailEntity currentUser = getCurrentUser2();
        int curUserType = 0;
        boolean result = false;
        if (currentUser != null) {
            curUserType = currentUser.getType();
            if (curUserType == UserType.REGISTER_PHONE_EMAIL.getCode()
                    || curUserType == UserType.REGISTER_WECHAT.getCode()
                    || curUserType == UserType.REGISTER_QQ.getCode()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * A subset of isRegistered covering the WeChat and QQ types only.
     */
    public static boolean isThirdPartyRegistered() {
        UserDetailEntity currentUser = getCurrentUser2();
        int curUserType = 0;
        boolean result = false;
        if (currentUser != null) {
            curUserType = currentUser.getType();
            if (curUserType == UserType.REGISTER_WECHAT.getCode()
                    || curUserType == UserType.REGISTER_QQ.getCode()) {
                result = true;
            }
        }
        return result;
    }

    public static boolean hasSection() {
        // A section id of 0 means no section.
        return getCurrentUser2() != null && getCurrentUser2().getSectionId() != 0;
    }

    public static String getSession() {
        return MilalioApp.getApplication().getSesstion();
    }

    /**
     * Shows an organisation level on its icon: the level picks the frame of the view's level-list drawable.
     */
    public static void setLevelIcon(ImageView levelIcon, int orgLevel) {
        levelIcon.setImageLevel(orgLevel);
    }

    /**
     * The word for a sex code: 1 male, 2 female, anything else (unset) empty.
     */
    public static String getSexDesc(Context context, int sex) {
        return sex == 1 ? context.getString(R.string.sex_mail) : sex == 2 ? context.getString(R.string.sex_femail) : "";
    }

    public static String getTypeTitle(int type) {
        String title = "";
        switch (type) {
        }
        return title;
    }

    /**
     * 医生头衔评分
     */
    public static HashMap<String, Integer> getDocTitleScores(Context context) {
        // The scores are not in array order: entries 0 to 4 get 9, 7, 5, 3 and 2, and entries 5 to
        // 8 get 8, 6, 4 and 1. For instance, the sixth title (8) outranks the second (7). A
        // non-empty array must hold at least nine titles.
        String[] titleStrs = context.getResources().getStringArray(R.array.arr_doc_title);
        HashMap<String, Integer> tmpMap = new HashMap<>();
        if (titleStrs != null && titleStrs.length > 0) {
            tmpMap.put(titleStrs[0], 9);
            tmpMap.put(titleStrs[1], 7);
            tmpMap.put(titleStrs[2], 5);
            tmpMap.put(titleStrs[3], 3);
            tmpMap.put(titleStrs[4], 2);
            tmpMap.put(titleStrs[5], 8);
            tmpMap.put(titleStrs[6], 6);
            tmpMap.put(titleStrs[7], 4);
            tmpMap.put(titleStrs[8], 1);
        }
        return tmpMap;
    }


    @Deprecated
    public static boolean isNotLoggedIn(final Context context) {
        // Same as !checkLogin, so it also opens the login screen for a visitor.
        return !checkLogin(context);
    }

    public static boolean isVisitor(Context context, String visitorFrom) {
        // Returns true for a visitor. Because toLogin is true, it also opens the login screen with
        // visitorFrom recorded as the tracking source.
        return !checkLogin(context, true, visitorFrom);
    }

    public static boolean checkLogin(final Context context) {
        return checkLogin(context, true, null);
    }

    /**
     * Only the NEW_VISITOR type blocks, and the source is passed to TrackManager before
     * LoginActivity starts. When no user is held in memory, getUserType returns null, which is not
     * NEW_VISITOR, so the check passes.
     */
    public static boolean checkLogin(final Context context, boolean toLogin, String from) {
        UserType type = getUserType(context);
        boolean canEnter = true;
        if (UserType.NEW_VISITOR == type) {
            if (toLogin) {
                if (from != null) {
                    TrackManager.getInstance().setFrom2(from);
                }
                ActivityNavigator.startActivity(context, LoginActivity.class);
            }
            canEnter = false;
        }
        return canEnter;
    }

    public static boolean checkCertified(final Context context) {
        return checkCertified(context, null);
    }

    /**
     * Blocks visitors through checkLogin, then blocks phone/email, WeChat and QQ registrants.
     * Charge doctors, normal doctors, agencies and a null type pass.
     */
    public static boolean checkCertified(final Context context, String from) {
        boolean canEnter = false;
        if (checkLogin(context)) {
            canEnter = true;
            UserType type = getUserType(context);
            if (UserType.REGISTER_PHONE_EMAIL == type
                    || UserType.REGISTER_WECHAT == type
                    || UserType.REGISTER_QQ == type) {
                // While review is pending, the source is logged as an event and a toast is shown
                // instead of reopening the certify screen; otherwise the source is set before the
                // certify screen opens.
                if (CertifyStatus.CERTIFY_DEALING == getCertifyStatus2()) {
                    if (from != null) {
                        TrackManager.getInstance().onEvent(from);
                    }
                    ToastUtils.show(MilalioApp.getApplication(), MilalioApp.getApplication().getString(R.string.certify_dealing_toast));
                } else {
                    if (from != null) {
                        TrackManager.getInstance().setFrom2(from);
                    }
                    ActivityNavigator.startCertify(context);
                }
                canEnter = false;
            }
        }
        return canEnter;
    }

    public static boolean isCertifySuccess() {
        // True only for status code 2.
        if(getCertifyStatus2() == AccountUtil.CertifyStatus.CERTIFY_SUCC) {
            return true;
        }
        return false;
    }

    public static void saveUser(final Context context, UserDetailEntity userEntity) {
        saveUser(context, userEntity, false);
    }

    /**
     * A null user is dropped by the filter, so nothing is saved and onLoginSuccess is not called.
     * The save step runs before the subscriber, so onLoginSuccess reads the new user through
     * getCurrentUser2. Failures are only printed.
     */
    public static void saveUser(final Context context, UserDetailEntity userEntity, final boolean notifyLogin) {
        Observable.just(userEntity)
                // 过滤掉为空的entity
                .filter(new Predicate<UserDetailEntity>() {
                    @Override
                    public boolean test(UserDetailEntity userDetailEntity) throws Exception {
                        return userDetailEntity != null;
                    }
                })
                // 保存用户信息到APP缓存
                .doOnNext(new Consumer<UserDetailEntity>() {
                    @Override
                    public void accept(UserDetailEntity userDetailEntity) throws Exception {
                        Gson gson = MilalioApp.getGson();
                        String userStr = gson.toJson(userDetailEntity);
                        // Written under "userInfo", the key that getCurrentUser2 reads as its
                        // first fallback.
                        SpUtils.putString(context, "userInfo", userStr);
                        MilalioApp.getApplication().setCurrentUser(userDetailEntity);
                    }
                })
                .compose(RxTransformers.<UserDetailEntity>applySchedulers())
                .subscribe(new Consumer<UserDetailEntity>() {
                    @Override
                    public void accept(UserDetailEntity userDetailEntity) throws Exception {
                        if (notifyLogin) {
                            onLoginSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    public static void saveSession(final Context context, String session, String origSession) {
        // An empty session is ignored. Both values are stored under the keys spelled "sesion" and
        // "origsesion"; renaming the keys would leave values already saved on the device behind.
        if (!TextUtils.isEmpty(session)) {
            try {
                SpUtils.putString(context, "sesion", session);
                SpUtils.putString(context, "origsesion", origSession);
                MilalioApp.getApplication().setSesstion(session, origSession);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveShareCardUrl(String shareCardUrl) {
        // Ignored when empty; write errors are printed and swallowed.
        if (!TextUtils.isEmpty(shareCardUrl)) {
            try {
                SpUtils.putString(MilalioApp.getApplication(), "key_share_card_url", shareCardUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void saveVisitorSession(final Context context, String visitor_session) {
        // An empty session is ignored, leaving any earlier one in place.
        if (!TextUtils.isEmpty(visitor_session)) {
            SpUtils.putString(context, "visitor_session", visitor_session);
        }
    }

    public static void saveVisitorUser(final Context context, UserDetailEntity visitorUser) {
        // A null user is ignored. The visitor becomes the in-memory user only when none is set, so
        // it does not replace a logged-in user. Its JSON is still written under
        // "visitor_user_info", the last fallback of getCurrentUser2.
        if (visitorUser != null) {
            if(MilalioApp.getApplication().getCurrentUser() == null) {
                MilalioApp.getApplication().setCurrentUser(visitorUser);
            }
            Gson gson = new Gson();
            String userStr = gson.toJson(visitorUser);
            SpUtils.putString(context, "visitor_user_info", userStr);
        }
    }

    public static boolean hasVisitorSession(final Context context) {
        String visitor_session = SpUtils.getString(context, "visitor_session");
        String visitor_user_info = SpUtils.getString(context, "visitor_user_info");
        // Needs both the visitor session and the visitor user JSON to be non-empty.
        if (!TextUtils.isEmpty(visitor_session) && !TextUtils.isEmpty(visitor_user_info)) {
            return true;
        }
        return false;
    }

    /**
     * Adds delta to the count and clamps at zero: a count of 3 with delta -5 gives 0. The change
     * is made on the object from getCurrentUser2 and is not saved here. The adjust methods below
     * follow the same pattern on their own counters.
     */
    public static void adjustCasesNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newCaseNo = delta + curUser.getCasemsNo();
            if (newCaseNo < 0) {
                newCaseNo = 0;
            }
            curUser.setCasemsNo(newCaseNo);
        }
    }

    public static void adjustQuestionNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newQuestionNo = delta + curUser.getQuestionNo();
            if (newQuestionNo < 0) {
                newQuestionNo = 0;
            }
            curUser.setQuestionNo(newQuestionNo);
        }
    }

    public static void adjustAnswerNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newAnswerNo = delta + curUser.getAnswerNo();
            if (newAnswerNo < 0) {
                newAnswerNo = 0;
            }
            curUser.setAnswerNo(newAnswerNo);
        }
    }

    public static void adjustConcernDocsNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newConcernDocsNo = delta + curUser.getConcernDocsNo();
            if (newConcernDocsNo < 0) {
                newConcernDocsNo = 0;
            }
            curUser.setConcernDocsNo(newConcernDocsNo);
        }
    }

    public static void adjustConcernCasesNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newConcernCasesNo = delta + curUser.getConcernCasesNo();
            if (newConcernCasesNo < 0) {
                newConcernCasesNo = 0;
            }
            curUser.setConcernCasesNo(newConcernCasesNo);
        }
    }

    public static void adjustConcernQuestionNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newConcernQuestionNo = delta + curUser.getConcernQuestionNo();
            if (newConcernQuestionNo < 0) {
                newConcernQuestionNo = 0;
            }
            curUser.setConcernQuestionNo(newConcernQuestionNo);
        }
    }

    public static void adjustConcernVideosNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newConcernVideosNo = delta + curUser.getConcernVideosNo();
            if (newConcernVideosNo < 0) {
                newConcernVideosNo = 0;
            }
            curUser.setConcernVideosNo(newConcernVideosNo);
        }
    }

    public static void adjustConcernVideoCoursesNo(final int delta) {
        UserDetailEntity curUser = getCurrentUser2();
        if (curUser != null) {
            int newConcernVideoCoursesNo = delta + curUser.getConcernVideoCoursesNo();
            if (newConcernVideoCoursesNo < 0) {
                newConcernVideoCoursesNo = 0;
            }
            curUser.setConcernVideoCoursesNo(newConcernVideoCoursesNo);
        }
    }

    /**
     * Expects the new user to be set already, since the TaggedValue event carries getCurrentUser2.
     * It clears the stored subscribed labels and registers the push token with RequestManager's
     * device id, channel and user token. It then configures Realm, reloads the IM config, signals
     * React Native, resets and re-requests notices, and finally posts event 8011.
     */
    public static void onLoginSuccess() {
        LogUtils.d2("AccountUtil", " loginSuccessed tag im");
        SpUtils.remove(MilalioApp.getApplication(), "KEY_SUBSCRIBE_LABELS");
        DeviceTokenApi.getInstance().registerPushToken(RequestManager.getInstance().getDeviceId(), RequestManager.getInstance().getChannel(), RequestManager.getInstance().getUserToken());
        EventBusUtils.post(new TaggedValue(1).setValue(getCurrentUser2()));
        RealmUtils.configureRealm();
        MilalioApp.getApplication().loadImConfigInfo();
        ReactNativeEventHelper.setEvent("newUserLogin", null);
        NoticeManager.INSTANCE.resetNotices();
        NoticeManager.INSTANCE.requestNotices();
        EventBusUtils.post(8011);
    }

    /**
     * Assumes getThirdParty is non-null; the change is persisted through saveUser without a login
     * notification.
     */
    public static void setWechatBound(boolean bindSuccess){
        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
        if(userDetailEntity != null){
            userDetailEntity.getThirdParty().setWechat(bindSuccess);
            AccountUtil.saveUser(MilalioApp.getApplication(),userDetailEntity);
        }
    }

    /**
     * Same as setWechatBound, for the QQ flag.
     */
    public static void setQqBound(boolean bindSuccess){
        UserDetailEntity userDetailEntity = AccountUtil.getCurrentUser2();
        if(userDetailEntity != null){
            userDetailEntity.getThirdParty().setQQ(bindSuccess);
            AccountUtil.saveUser(MilalioApp.getApplication(),userDetailEntity);
        }
    }

    /**
     * The key joins the user id and "key_good_case" with no separator; for example, id 42 gives
     * "42key_good_case", so a current user must exist. A non-empty list is serialized and written
     * on the io scheduler, so it may not be stored yet when this returns. A null or empty list
     * removes the key at once.
     */
    public static void saveGoodCases(final ArrayList<FeedWrapperItemEntity> goodCases) {
        if (goodCases != null && goodCases.size() > 0){
            Observable.just(goodCases)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<ArrayList<FeedWrapperItemEntity>, String>() {
                        @Override
                        public String apply(ArrayList<FeedWrapperItemEntity> feedWrapperItemEntities) throws Exception {
                            return new Gson().toJson(feedWrapperItemEntities);
                        }
                    })
                    .doOnNext(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                            SpUtils.putString(MilalioApp.getApplication(), getCurrentUser2().getId() + "key_good_case", s);
                        }
                    })
                    .subscribe();
        } else {
            SpUtils.remove(MilalioApp.getApplication(), getCurrentUser2().getId() + "key_good_case");
        }
    }

    public static ArrayList<FeedWrapperItemEntity> getGoodCases() {
        // Reads the same per-user key as saveGoodCases, and returns a new empty list when nothing
        // is stored.
        String feeds = SpUtils.getString(MilalioApp.getApplication(), getCurrentUser2().getId() + "key_good_case", "");
        if (!TextUtils.isEmpty(feeds)) {
            return new Gson().fromJson(feeds, new TypeToken<ArrayList<FeedWrapperItemEntity>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * Returns without calling the listener at all for a visitor. On a response, the caller's
     * listener runs first, then successful data is saved through saveUser without a login
     * notification. Errors are printed and forwarded.
     */
    public static void refreshUser(final ResponseListener<BaseEntity<UserDetailEntity>> responseListener) {
        if (isNewVisitor()) {
            return;
        }

        UserApi.getInstance().getUserDetail(getUserId(), new ResponseListener<BaseEntity<UserDetailEntity>>() {
            @Override
            public void onResponse(BaseEntity<UserDetailEntity> response) {
                if (responseListener != null) {
                    responseListener.onResponse(response);
                }
                if (response.isSuccess()) {
                    UserDetailEntity userDetailEntity = response.getData();
                    AccountUtil.saveUser(MilalioApp.getApplication().getApplicationContext(), userDetailEntity);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (responseListener != null) {
                    responseListener.onErrorResponse(error);
                }
            }
        });
    }

    /**
     * Codes 1 to 4 come from the user's additional info; NOT_VISITOR (0) is the fallback used by
     * getCertifyStatus2.
     */
    public enum CertifyStatus {
        CERTIFY_FAIL(1), CERTIFY_SUCC(2), CERTIFY_DEALING(3), CERTIFY_UNDO(4), NOT_VISITOR(0);
        private int code;

        public int getCode() {
            return code;
        }

        CertifyStatus(int code) {
            this.code = code;
        }
    }

    /**
     * CHARGE_DOCTOR and NORMAL_DOCTOR share code 1 and are told apart by SurgeonType, so comparing
     * getCode alone cannot separate them.
     */
    public enum UserType {
        CHARGE_DOCTOR(1), NORMAL_DOCTOR(1), AGENCY(2), REGISTER_PHONE_EMAIL(3), NEW_VISITOR(4), REGISTER_WECHAT(5), REGISTER_QQ(6);
        private int code;

        public int getCode() {
            return code;
        }

        UserType(int code) {
            this.code = code;
        }
    }

    /**
     * Values of the user's isSurgeon field: 2 for a charge doctor, 1 for a normal doctor.
     */
    public enum SurgeonType {
        CHARGE_DOCTOR(2), NORMAL_DOCTOR(1);
        private int code;

        public int getCode() {
            return code;
        }

        SurgeonType(int code) {
            this.code = code;
        }
    }


}
