/*
 * Handles the chat server's answer to adding members to a group from CircleSelectActivity. The
 * work is moved to the UI thread, where the loading dialog is hidden first. A code other than 200
 * shows its error. On 200 the group gets the returned avatars and a new member count, is posted as
 * event 1101, and the picker closes.
 */
package net.milalio.milalio.hub.manage;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.milalio.im.pomelo.IServerResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.eventbus.EventMsg;
import net.milalio.milalio.utils.ErrorHandler;

import org.json.JSONObject;

/**
 * Answer of the chat server to adding members to a group: on code 200 the group gets its new
 * avatars and member count, goes out as event 1101, and the picker closes.
 */
class AddMembersCallback extends IServerResponseCallback {

    private final CircleSelectActivity activity;
    /**
     * Ids of the users just added; only their count is used.
     */
    private final List<Integer> ids;

    AddMembersCallback(CircleSelectActivity activity, List<Integer> ids) {
        this.activity = activity;
        this.ids = ids;
    }

    @Override
    public void onResponse(final JSONObject jsonObject) {
        // The answer touches the dialog, the group and the activity, so it is handled on the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideDialogLoading();
                try {
                    // A missing or non-number code throws and ends in the catch below.
                    int code = jsonObject.getInt("code");
                    if (code != 200) {
                        ErrorHandler.showErrorByCode(code);
                        return;
                    }
                    // The avatar field holds a JSON array of strings as text, parsed with Gson.
                    ArrayList<String> avatars = new Gson().fromJson(jsonObject.getString("avatar"),
                            new TypeToken<ArrayList<String>>() {
                            }.getType());
                    activity.group.setAvatars(avatars);
                    // Having no existing members counts as zero; 3 added and 5 existing give 8.
                    int existing = activity.existingMembers == null ? 0 : activity.existingMembers.size();
                    activity.group.setGroupMemberCount(ids.size() + existing);
                    EventBus.getDefault().post(new EventMsg<>(1101, activity.group));
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
