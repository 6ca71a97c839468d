/*
 * News-channel requests through a single shared instance; saving a choice sends the chosen ids as
 * one comma-separated string.
 */
package net.milalio.milalio.api;

import java.util.HashMap;
import java.util.List;

import net.milalio.milalio.callback.ResponseListener;
import net.milalio.milalio.common.EntityRequest;
import net.milalio.milalio.entity.DataEntity;
import net.milalio.milalio.entity.NewsChannelEntity;

/**
 * The news channels: all of them, the user's subscribed ones, and saving the user's choice.
 */
public class ChannelApi {

    /**
     * Another name for ApiUrls.NEWS_CHANNEL_LIST.
     */
    public static final String URL_CHANNELS = ApiUrls.NEWS_CHANNEL_LIST;
    public static final String URL_SUBSCRIBED_CHANNELS = ApiConfig.apiBaseUrl + "/news/channel/subscribed/list";

    private static final ChannelApi INSTANCE = new ChannelApi();

    public static ChannelApi getInstance() {
        return INSTANCE;
    }

    /** Subscribes the user to exactly these channels, in this order. */
    public EntityRequest saveChannels(List<NewsChannelEntity> channels, ResponseListener listener) {
        // Ids follow the list's order, so channels 4, 1 and 9 give "4,1,9"; an empty list sends
        // "".
        StringBuilder ids = new StringBuilder();
        for (NewsChannelEntity channel : channels) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(channel.getId());
        }
        HashMap<String, String> params = RequestManager.getInstance().getCommonParams();
        params.put("channelIds", ids.toString());
        // Posts to ApiUrls.SUBSCRIBE_NEWS_CHANNEL and starts the request before returning it.
        EntityRequest request = new EntityRequest<>(ApiUrls.SUBSCRIBE_NEWS_CHANNEL, params, DataEntity.class, listener);
        request.load();
        return request;
    }
}
