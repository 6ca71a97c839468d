/*
 * Keeps the practice-tab red-dot flags in one process-wide enum instance. Each practice flag is
 * also stored in SharedPreferences under a key prefix with the current user id appended. Setters
 * write the field and the stored value together, so a later requestNotices for the same user reads
 * the same values back. resetNotices touches memory only, so a user switch needs resetNotices and
 * then requestNotices, or the fields keep the previous user's values.
 */
package net.milalio.milalio.businese;

import java.util.HashMap;
import java.util.Map;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.eventbus.EventBusUtils;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.SpUtils;

/**
 * 红点提醒的状态：执业页的通知、执业学院、接问诊、新通知（业务通知 1219），以及"我的"九宫格里各服务
 * 已点开时的 hashKey（statisticId -> hashKey）。执业相关的红点按用户存在本地：登录切换时 resetNotices
 * 清空内存，requestNotices 读回当前用户的状态。
 */
public enum NoticeManager {
    /**
     * The single instance; its fields live for the process and are shared by every caller.
     */
    INSTANCE;

    /**
     * Prefixes only; the user id is appended, e.g. user 42 gives "notice_zhiye_42", so each user's
     * flags are stored under separate keys.
     */
    private static final String KEY_ZHIYE_NOTICE = "notice_zhiye_";
    private static final String KEY_ZHIYE_XUEYUAN = "notice_zhiye_xueyuan_";
    private static final String KEY_ZHIYE_JIEWENZHEN = "notice_zhiye_jiewenzhen_";

    /**
     * getMineKeys hands out this map itself, so callers add and read entries directly;
     * resetNotices is what clears it.
     */
    private final Map<String, String> mineKeys = new HashMap<>();
    private boolean zhiyeNotice;
    private boolean zhiyeXueyuan;
    private boolean zhiyeJiewenzhen;
    private boolean hasNewNotice;

    public Map<String, String> getMineKeys() {
        return mineKeys;
    }

    /**
     * 读回当前用户存下的执业红点状态（页面绑定时读取）。
     */
    public void requestNotices() {
        // The id is read at call time, so the values loaded belong to whichever account
        // AccountUtil reports now.
        long userId = AccountUtil.getUserId();
        zhiyeNotice = SpUtils.getBoolean(MilalioApp.getApplication(), KEY_ZHIYE_NOTICE + userId);
        zhiyeXueyuan = SpUtils.getBoolean(MilalioApp.getApplication(), KEY_ZHIYE_XUEYUAN + userId);
        zhiyeJiewenzhen = SpUtils.getBoolean(MilalioApp.getApplication(), KEY_ZHIYE_JIEWENZHEN + userId);
    }

    /**
     * 换用户时清掉内存里的全部提醒状态（本地存的按用户分开，不动）。
     */
    public void resetNotices() {
        mineKeys.clear();
        zhiyeNotice = false;
        zhiyeXueyuan = false;
        zhiyeJiewenzhen = false;
        hasNewNotice = false;
    }

    /**
     * 其他业务通知都算执业通知：记下红点，发 8012 让执业页重绘头部。
     */
    public void handleNotify(int type) {
        // Every type takes this same path: the flag is set and stored before 8012 is posted, so a
        // listener that redraws on 8012 already reads true.
        setZhiyeNotice(true);
        EventBusUtils.post(8012);
    }

    public void setHasNewNotice(boolean hasNewNotice) {
        this.hasNewNotice = hasNewNotice;
    }

    public void clearEventNotice(boolean clear) {
        // Only a true argument clears the flag; false leaves it unchanged.
        if (clear) {
            hasNewNotice = false;
        }
    }

    public boolean isZhiyeNotice() {
        return zhiyeNotice;
    }

    public void setZhiyeNotice(boolean zhiyeNotice) {
        this.zhiyeNotice = zhiyeNotice;
        // Stored under the key of the account current at the time of the call, so a change made
        // before a user switch stays with the earlier user.
        save(KEY_ZHIYE_NOTICE, zhiyeNotice);
    }

    public boolean isZhiyeXueyuan() {
        return zhiyeXueyuan;
    }

    public void setZhiyeXueyuan(boolean zhiyeXueyuan) {
        this.zhiyeXueyuan = zhiyeXueyuan;
        save(KEY_ZHIYE_XUEYUAN, zhiyeXueyuan);
    }

    public boolean isZhiyeJiewenzhen() {
        return zhiyeJiewenzhen;
    }

    private void save(String key, boolean value) {
        // Appends the current user id to the prefix, which matches the keys requestNotices reads.
        SpUtils.putBoolean(MilalioApp.getApplication(), key + AccountUtil.getUserId(), value);
    }
}
