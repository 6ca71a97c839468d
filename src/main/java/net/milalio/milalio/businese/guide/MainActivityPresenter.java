/*
 * Runs the startup and background work for MainActivity, which it keeps in a field and uses as
 * context and fragment host. runStartupTasks starts the video download service, deletes other
 * users' play records, resets download states, makes sure a visitor session exists, schedules a
 * delayed LebianSdk update query and checks for new floating guidance. checkUpgrade does this work
 * only when a network is connected: it refreshes the user and asks UpgradeUtil for an upgrade. A
 * successful refresh for a doctor account starts two more requests, and each saves its result back
 * through AccountUtil. removeFragments clears the activity's fragments, and Tab maps each bottom
 * tab to its radio button id.
 */
package net.milalio.milalio.businese.guide;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;
import com.excelliance.lbsdk.LebianSdk;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.R;
import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.api.UserApi;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.businese.login.helper.LoginHelper;
import net.milalio.milalio.businese.mine.adapter.VideoDownloadService;
import net.milalio.milalio.db.diseasetag.DBDiseasetag;
import net.milalio.milalio.db.download.video.VideoDownloadManager;
import net.milalio.milalio.db.videorecord.VideoRecordDBManager;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.entity.BaseListEntity;
import net.milalio.milalio.entity.FeedWrapperItemEntity;
import net.milalio.milalio.entity.UpgradeInfoResponseEntity;
import net.milalio.milalio.entity.UserAddInfoEntity;
import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.entity.float_guidance.FloatingGuidence;
import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.LogUtils;
import net.milalio.milalio.utils.NetworkUtils;
import net.milalio.milalio.utils.UpgradeUtil;

public class MainActivityPresenter {

    private MainActivity activity;

    public MainActivityPresenter(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Turns the server's upgrade action into a flag. Actions 1 and 2 give flag 1, which shows the
     * upgrade dialog. Any other action gives flag 2, and nothing is shown.
     */
    private UpgradeUtil.UpgradeCallback upgradeListener = new UpgradeUtil.UpgradeCallback() {
        @Override
        public void onUpgradeStatus(int status, UpgradeInfoResponseEntity dt) {
            int flag;
            // dt.getData() is dereferenced without a check, so the callback expects the response
            // to always carry data.
            switch (dt.getData().getAction()) {
                case 1:
                case 2:
                    flag = 1;
                    break;
                default:
                    flag = 2;
            }
            // The dialog is shown only while the activity is alive, because it goes through the
            // activity's fragment manager. For example, action 2 on a live activity shows the
            // dialog, while action 3 or a destroyed activity does nothing.
            if (!activity.hasDestroyed() && flag == 1) {
                UpgradeUtil.getInstance().showUpgradeDialog(activity.getApplicationContext(), activity.getSupportFragmentManager(), dt);
            }
        }
    };



    /**
     * With no connection, both the user refresh and the upgrade check are skipped and nothing is
     * retried here.
     */
    public void checkUpgrade() {
        if (NetworkUtils.isConnected(MilalioApp.getApplication())) {
            //从网络获取一下新用户信息
            refreshUserInfo();
            //检查更新
            UpgradeUtil.getInstance().checkUpgrade(upgradeListener);
        }
    }

    /**
     * 程序初始化的时候做的一些后台任务, 请务必注意时间
     */
    public void runStartupTasks() {
        //启动数据下载服务
        Intent intent = new Intent(activity, VideoDownloadService.class);
        // The service is started with the activity as context.
        activity.startService(intent);

        { // 清除其他用户的播放记录
            // These two database calls run directly inside this method, so their cost is added to
            // startup time, which the method's doc asks callers to watch.
            VideoRecordDBManager.getInstance().delOtherUserRecord();
            // 初始化状态(将下载中的状态修改为已暂停)
            VideoDownloadManager.getInstance().setPausedState();
        }
        //检测用户是否登录
        //未登录：创建一个游客身份获取用户的sessionId
        checkLogin();

        // The update query is delayed rather than run now, which keeps it off the startup path.
        scheduleLebianUpdate();

        //检查一下是否有新的小短文
        LifecycleTransformer transformer = activity.bindUntilEvent(ActivityEvent.STOP);
        // The transformer ends any stream it is composed into once the activity reaches STOP.
        FloatingGuidence.hasNewFloatingGuidenceEvent(activity.getApplicationContext(), transformer);
    }

    /**
     * 检测用户是否登录
     * 未登录：创建一个游客身份获取用户的sessionId
     */
    private void checkLogin() {
        // A new visitor session is created only when none is stored, so an existing session is
        // never replaced here.
        if (!AccountUtil.hasVisitorSession(MilalioApp.getApplication())) {
            LoginHelper loginHelper = new LoginHelper();
            loginHelper.createVisitorSession();
        }
    }

    /**
     * 乐变探测更新任务
     */
    private void scheduleLebianUpdate() {

        // timer emits a single value after 5 seconds. observeOn delivers that value on the main
        // thread before the SDK call.
        Observable.timer(5L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        queryLebianUpdate(aLong);
                    }

                    public void queryLebianUpdate(Long aLong) throws Exception {
                        LogUtils.v("mainActivity", " LebianSdk queryUpdate ");
                        // The query uses the application context and the client type held by
                        // RequestManager.
                        LebianSdk.queryUpdate(activity.getApplicationContext(), null, RequestManager.getInstance().getClientType());
                    }
                });
    }


    /**
     * 默认刷新一次用户信息
     */
    public void refreshUserInfo() {
        // Network errors are ignored, and any further work happens only when the response reports
        // success.
        AccountUtil.refreshUser(new ResponseListener<BaseEntity<UserDetailEntity>>() {
            @Override
            public void onResponse(BaseEntity<UserDetailEntity> userDetailEntityBaseEntity) {
                handleUserInfo(userDetailEntityBaseEntity);
            }

            public void handleUserInfo(BaseEntity<UserDetailEntity> userDetailEntityBaseEntity) {
                if (userDetailEntityBaseEntity.isSuccess()) {
                    // Only normal or charge doctor accounts start the two syncs. They are
                    // independent requests and may finish in either order.
                    if (AccountUtil.isNormalDoctor() || AccountUtil.isChargeDoctor()) {
                        syncExpertSections();
                        //同步精华案例id
                        syncCaseStatus();
                    }
                    // This event is posted after any successful refresh, whatever the account
                    // type.
                    EventBus.getDefault().post(new EventMsg(EventMsg.REFRESH_ANGEL_MINE, null));
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }

        });
    }

    /**
     * 获取医生擅长领域
     */
    private void syncExpertSections() {
        // Fetches the expert section tags for the current user id.
        UserApi.getInstance().getSurgicalMethods(AccountUtil.getUserId(), new ResponseListener<BaseListEntity<DBDiseasetag>>() {
            @Override
            public void onResponse(BaseListEntity<DBDiseasetag> dbDiseasetagBaseListEntity) {
                handleExpertSections(dbDiseasetagBaseListEntity);
            }

            public void handleExpertSections(BaseListEntity<DBDiseasetag> dbDiseasetagBaseListEntity) {
                if (dbDiseasetagBaseListEntity.isSuccess()) {
                    ArrayList<DBDiseasetag> expertSections = dbDiseasetagBaseListEntity.getData().getList();
                    // An empty or null list, or a missing current user, leaves the stored sections
                    // unchanged rather than clearing them.
                    if (expertSections != null && expertSections.size() > 0 && AccountUtil.getCurrentUser2() != null) {
                        // Creates the additional-info object when it is absent, so the setter
                        // below has an object to write into.
                        if (AccountUtil.getCurrentUser2().getAddtionalInfo() == null) {
                            UserAddInfoEntity userAddInfoEntity = new UserAddInfoEntity();
                            AccountUtil.getCurrentUser2().setAddtionalInfo(userAddInfoEntity);
                        }
                        if (expertSections != null && expertSections.size() > 0) {
                            int len = expertSections.size();
                            // Every returned tag gets status 2 before it is stored.
                            for (int i = 0; i < len; i++) {
                                expertSections.get(i).setStatus(2);
                            }
                        }
                        UserDetailEntity user = AccountUtil.getCurrentUser2();
                        user.getAddtionalInfo().setExpertSectionList(expertSections);
                        // Writes the modified current user back through AccountUtil so that the
                        // new section list is kept.
                        AccountUtil.saveUser(activity, user);
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only printed, and the stored sections stay as they were.
                volleyError.printStackTrace();
            }
        });
    }


    /**
     * 同步精华案例id
     */
    private void syncCaseStatus() {
        // This request is built and then started by execute() at the end of the call.
        UserApi.getInstance().getCasemMasterpieces(AccountUtil.getUserId(), new ResponseListener<BaseListEntity<FeedWrapperItemEntity>>() {
            @Override
            public void onResponse(BaseListEntity<FeedWrapperItemEntity> feedWrapperItemEntityBaseListEntity) {
                handleCaseStatus(feedWrapperItemEntityBaseListEntity);
            }

            public void handleCaseStatus(BaseListEntity<FeedWrapperItemEntity> feedWrapperItemEntityBaseListEntity) {
                if (feedWrapperItemEntityBaseListEntity.isSuccess()) {
                    ArrayList<FeedWrapperItemEntity> result = feedWrapperItemEntityBaseListEntity.getData().getList();
                    // When a current user exists, the result is saved even if it is null or empty.
                    // An empty server list therefore replaces the stored good cases.
                    if (AccountUtil.getCurrentUser2() != null) {
                        if (result != null && !result.isEmpty()) {
                            for (FeedWrapperItemEntity itemEntity : result) {
                                // getCasem() is dereferenced for each item, so every entry is
                                // expected to carry a case.
                                itemEntity.getCasem().setStatus(2);
                            }
                        }
                        AccountUtil.saveGoodCases(result);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }).execute();
    }

    /**
     * 移除Activity中的Fragment
     */
    public void removeFragments() {
        // Removes every non-null fragment in a single transaction.
        FragmentManager manager = activity.getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();
        // The guard covers getFragments returning null as well as an empty list.
        if (fragments != null && !fragments.isEmpty()) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    transaction.remove(fragment);
                }
            }
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // but the removal may then be lost when that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Each tab holds the view id of its radio button, in order from radio_1 to radio_5.
     */
    public enum Tab {
        FIRST_PAGE_INTEREST(R.id.radio_1),
        FIRST_PAGE_HOSPITAL(R.id.radio_2),
        FIRST_PAGE_ANGEL_HOME(R.id.radio_3),
        FIRST_PAGE_MSG(R.id.radio_4),
        FIRST_PAGE_MINE(R.id.radio_5);

        Tab(int resId) {
            this.resId = resId;
        }

        int resId;

        public int getResId() {
            return resId;
        }
    }

}
