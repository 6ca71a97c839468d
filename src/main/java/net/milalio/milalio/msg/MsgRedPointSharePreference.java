package net.milalio.milalio.msg;

import android.content.Context;
import android.content.SharedPreferences;

import net.milalio.milalio.utils.AccountUtil;

/**
 * Message tab red point state in package name + ".redpoint", keyed per user id: the tab status
 * (1 unread messages, 2 only unread system notices, 3 nothing unread), the unread count, and
 * whether the visit red point may show.
 */
public class MsgRedPointSharePreference {

    private static final String MSG_TAB_STATUS = "msg_tab_status";
    private static final String MSG_TAB_UNREAD_NUMBER = "msg_tab_unread_number";
    private static final String REDPOINT_VISIT_ENABLE = "redpoint_visit_enable";

    private SharedPreferences mSharedPreferences;

    public MsgRedPointSharePreference(Context context) {
        mSharedPreferences = context.getSharedPreferences(context.getPackageName() + ".redpoint", Context.MODE_PRIVATE);
    }

    public void setMsgTabStatus(int status) {
        mSharedPreferences.edit().putInt(MSG_TAB_STATUS + AccountUtil.getUserId(), status).commit();
    }

    public void setMsgTabUnreadNumber(int number) {
        mSharedPreferences.edit().putInt(MSG_TAB_UNREAD_NUMBER + AccountUtil.getUserId(), number).commit();
    }

    public void setRedpointVisitEnable(boolean enable) {
        mSharedPreferences.edit().putBoolean(REDPOINT_VISIT_ENABLE + AccountUtil.getUserId(), enable).commit();
    }
}
