/*
 * Handles the chat server's reply to a request to create a circle group chat. The reply is handled
 * on the UI thread, and the loading dialog is hidden first whatever the outcome. A code other than
 * 200 shows its error and stops. Otherwise a group entity is built from the reply's gid, name and
 * avatar, that group's chat page opens, and the picker finishes.
 */
package net.milalio.milalio.hub.manage;

import android.os.Bundle;

import com.milalio.im.pomelo.IServerResponseCallback;

import java.util.List;

import net.milalio.milalio.entity.UserDetailEntity;
import net.milalio.milalio.msg.MsgChatActivity;
import net.milalio.milalio.utils.ActivityNavigator;
import net.milalio.milalio.utils.ErrorHandler;

import org.json.JSONObject;

/**
 * Answer of the chat server to creating a circle group chat: on code 200 the new group's chat
 * opens and the picker closes.
 */
class CreateGroupCallback extends IServerResponseCallback {

    private final CircleSelectActivity activity;
    private final List<Integer> ids;

    CreateGroupCallback(CircleSelectActivity activity, List<Integer> ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void onResponse(final JSONObject jsonObject) {
        // The views and the navigation are touched inside this runnable, so all the work is posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideDialogLoading();
                try {
                    // getInt and getString throw when a key is missing. The catch below only
                    // prints the stack trace, so the dialog stays hidden and the picker stays
                    // open.
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        ErrorHandler.showErrorByCode(code);
                        return;
                    }
                    UserDetailEntity group = new UserDetailEntity();
                    group.setId(jsonObject.getInt("gid"));
                    group.setName(jsonObject.getString("name"));
                    group.setAvatar(jsonObject.getString("avatar"));
                    group.setType(100);
                    // The picked users plus the creator.
                    group.setGroupNo(ids.size() + 1);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("user", group);
                    bundle.putInt("BUNDLE_TYPE", 1001);
                    ActivityNavigator.start(activity, MsgChatActivity.class, bundle);
                    // The picker finishes after the chat starts, so it is no longer in the back
                    // stack behind the chat.
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
