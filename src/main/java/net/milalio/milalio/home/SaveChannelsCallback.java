/*
 * Handles the server's answer to saving the subscribed channels. Unless the activity is destroyed,
 * both outcomes first dismiss the saving dialog. A success posts a sticky CHANGE_NEWS_CHNNEL
 * notice and finishes the editor. A failure code or a network error is shown, and the editor stays
 * open so the user can try again.
 */
package net.milalio.milalio.home;

import com.android.volley.VolleyError;

import de.greenrobot.event.EventBus;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.eventbus.NoticeEventMsg;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The answer to saving the subscribed channels: on success the channel lists are told and the
 * editor closes.
 */
class SaveChannelsCallback implements ResponseListener<BaseEntity> {

    private final NewsChannelAddActivity activity;

    SaveChannelsCallback(NewsChannelAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseEntity response) {
        if (activity.hasDestroyed()) {
            return;
        }
        activity.savingDialog.dismiss();
        if (response.isSuccess()) {
            // It is posted sticky, so a subscriber that registers only after this screen has
            // finished still receives the change notice.
            EventBus.getDefault().postSticky(new NoticeEventMsg(0, NoticeEventMsg.NoticeType.CHANGE_NEWS_CHNNEL));
            activity.finish();
        } else {
            ErrorHandler.showErrorByCode(response.getCode());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (!activity.hasDestroyed()) {
            activity.savingDialog.dismiss();
            ErrorHandler.showNetworkError(error);
        }
    }
}
