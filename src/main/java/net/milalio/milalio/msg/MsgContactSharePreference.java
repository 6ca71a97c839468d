/*
 * Caches contact data for the current account in a private SharedPreferences file named after the
 * package with ".contact" appended. Each key gets AccountUtil.getUserId() appended, so several
 * accounts share the one file without overwriting each other: for example, user 42 stores its list
 * under "contact_data42". Getters return null for a missing string and 0 for a missing version
 * time, and each setter commits at once.
 */
package net.milalio.milalio.msg;

import android.content.Context;
import android.content.SharedPreferences;

import net.milalio.milalio.utils.AccountUtil;

public class MsgContactSharePreference {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private static final String CONTACT_DATA = "contact_data";
    private static final String CONTACT_PHONE_LOCAL = "contact_phone_local"; //本地数据
    private static final String CONTACT_LOCAL_DATA = "contact_cocal_data"; //本地数据
    private static final String CONTACT_VERSION_TIME = "contact_version_time"; //版本号

    public MsgContactSharePreference(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + ".contact", Context.MODE_PRIVATE);
        // One editor is created here and reused by every setter and by clearAllData.
        mEditor = mSharedPreferences.edit();
    }

    public void clearAllData() {
        // Clears the whole file, so the data of every account is removed, not only the current
        // user's.
        mEditor.clear().commit();
    }

    public String getContactData() {
        return mSharedPreferences.getString(CONTACT_DATA + AccountUtil.getUserId(), null);
    }

    public String getContactLocalData() {
        return mSharedPreferences.getString(CONTACT_LOCAL_DATA + AccountUtil.getUserId(), null);
    }

    public String getContactPhoneLocal() {
        return mSharedPreferences.getString(CONTACT_PHONE_LOCAL + AccountUtil.getUserId(), null);
    }

    public long getContactVersionTime() {
        return mSharedPreferences.getLong(CONTACT_VERSION_TIME + AccountUtil.getUserId(), 0);
    }

    //将联系人的所有信息缓存到缓存中
    public void setContactData(String data) {
        mEditor.putString(CONTACT_DATA + AccountUtil.getUserId(), data);
        // commit writes synchronously on the calling thread before returning.
        mEditor.commit();
    }

    //将联系人的所有信息缓存到缓存中
    public void setContactLocalData(String data) {
        mEditor.putString(CONTACT_LOCAL_DATA + AccountUtil.getUserId(), data);
        mEditor.commit();
    }

    public void setContactPhoneLocal(String data) {
        mEditor.putString(CONTACT_PHONE_LOCAL + AccountUtil.getUserId(), data);
        mEditor.commit();
    }

    public void setContactVersionTime(long time) {
        mEditor.putLong(CONTACT_VERSION_TIME + AccountUtil.getUserId(), time);
        mEditor.commit();
    }
}
