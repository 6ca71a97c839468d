/*
 * Caches three contact lists (local, mobile and work-mate) per signed-in account as JSON strings
 * in preferences. Each list has its own key prefix, and the current user's id is appended to it.
 * The static Gson and PrefsHelper are created lazily on first use and shared by all six methods.
 * Each save returns early on null or empty input, so an empty list never overwrites an earlier
 * save. Each load returns a new empty list when nothing is stored.
 */
package net.milalio.milalio.businese.msg.sender;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.entity.UserLetterEntity;
import net.milalio.milalio.utils.AccountUtil;
import net.milalio.milalio.utils.PrefsHelper;

/**
 * 通讯录的本地缓存类
 *
 */
public class ContactCache {
    static Gson gson;
    static PrefsHelper storage;

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private static PrefsHelper getStorage() {
        if (storage == null) {
            storage = new PrefsHelper(MilalioApp.getApplication());
        }
        return storage;
    }

    /**
     * 保存本地通讯录到缓存中去
     */
    public static void saveLocalContacts(List<UserLetterEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // The key is the prefix plus the user id, so user 42 writes "local_contact_list42". Saves
        // for one account never touch another account's entry.
        getStorage().saveString("local_contact_list" + AccountUtil.getCurrentUser2().getId(), getGson().toJson(data));
    }

    /**
     * 返回本地通讯录的缓存
     */
    public static List<UserLetterEntity> loadLocalContacts() {
        // Reads under the same per-user key that the save wrote. The default "" stands for nothing
        // saved yet and leads to the empty-list return.
        String json = getStorage().getString("local_contact_list" + AccountUtil.getCurrentUser2().getId(), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds UserLetterEntity objects rather than generic maps.
        return getGson().fromJson(json, new TypeToken<ArrayList<UserLetterEntity>>() {
        }.getType());
    }

    /**
     * 保存手机联系人
     */
    public static void saveMobileContacts(List<UserLetterEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        getStorage().saveString("mobile_contact" + AccountUtil.getCurrentUser2().getId(), getGson().toJson(data));
    }

    /**
     * 返回手机通讯录的缓存
     */
    public static List<UserLetterEntity> loadMobileContacts() {
        String json = getStorage().getString("mobile_contact" + AccountUtil.getCurrentUser2().getId(), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return getGson().fromJson(json, new TypeToken<ArrayList<UserLetterEntity>>() {
        }.getType());
    }

    /**
     * 保存同事通讯录到缓存中去
     */
    public static void saveWorkMatesContacts(List<UserLetterEntity> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        getStorage().saveString("work_mates_contact" + AccountUtil.getCurrentUser2().getId(), getGson().toJson(data));
    }

    /**
     * 返回同事通讯录的缓存
     */
    public static List<UserLetterEntity> loadWorkMatesContacts() {
        String json = getStorage().getString("work_mates_contact" + AccountUtil.getCurrentUser2().getId(), "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return getGson().fromJson(json, new TypeToken<ArrayList<UserLetterEntity>>() {
        }.getType());
    }
}
