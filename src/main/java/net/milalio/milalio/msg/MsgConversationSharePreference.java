/*
 * Caches the conversation list as one string per account in a private preferences file named with
 * ".conversation" appended to the package name. The key is "conversation_data" plus the current
 * user id, and reading returns null until a value is stored.
 */
package net.milalio.milalio.msg;

import android.content.Context;
import android.content.SharedPreferences;

import net.milalio.milalio.utils.AccountUtil;

public class MsgConversationSharePreference {

    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor mEditor;

    private static final String CONVERSATION_DATA = "conversation_data";


    public MsgConversationSharePreference(Context context) {
        this.mContext = context;
        mSharedPreferences = mContext.getSharedPreferences(mContext.getPackageName() + ".conversation", Context.MODE_PRIVATE);
        mEditor = mSharedPreferences.edit();
    }

    public void clearAllData() {
        // Removes the entries of all accounts at once.
        mEditor.clear().commit();
    }

    public String getConversationData() {
        return mSharedPreferences.getString(CONVERSATION_DATA + AccountUtil.getUserId(), null);
    }


    public void setConversationData(String data) {
        mEditor.putString(CONVERSATION_DATA + AccountUtil.getUserId(), data);
        mEditor.commit();
    }
}
