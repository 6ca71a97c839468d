/*
 * Toggles the user's subscription to the topic. The flag given at construction is the current
 * state, and a click asks the server for the opposite. The button is disabled while the request
 * runs and enabled again on any reply, which blocks a second request. Only a success changes the
 * topic's flag and the title bar.
 */
package net.milalio.milalio.topic;

import android.view.View;

import com.android.volley.VolleyError;

import net.milalio.milalio.api.TopicApi;
import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.entity.BaseEntity;
import net.milalio.milalio.utils.ErrorHandler;

/**
 * The title bar's subscribe button: subscribes to the topic, or ends the subscription, and shows
 * the new state once the server agreed.
 */
class TopicSubscribeListener implements View.OnClickListener {

    private final TopicMainActivity activity;
    /**
     * The state when this listener was made. It is never updated here, so every click asks for the
     * opposite of this value.
     */
    private final boolean subscribed;

    TopicSubscribeListener(TopicMainActivity activity, boolean subscribed) {
        this.activity = activity;
        this.subscribed = subscribed;
    }

    @Override
    public void onClick(View v) {
        v.setEnabled(false);
        final View button = v;
        TopicApi.subscribe(activity.topicId, !subscribed, new ResponseListener<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                // Re-enabled before the finishing check, so the button never stays disabled, even
                // when the screen is closing.
                button.setEnabled(true);
                if (activity.isFinishing()) {
                    return;
                }
                if (response != null && response.isSuccess()) {
                    activity.topic.setIsSelect(!subscribed);
                    activity.updateTitleAndSubscribe(activity.topic.getTopicName(), !subscribed);
                } else if (response != null) {
                    ErrorHandler.showErrorByCode(response.getCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                button.setEnabled(true);
                ErrorHandler.showNetworkError(error);
            }
        });
    }
}
