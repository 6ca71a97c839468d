/*
 * Turns one raw playback line into an MLLivePlaybackMessage. The first 13 characters must be a
 * decimal msgTime, and the rest a JSON object whose "body" string is stored as data and is itself
 * JSON holding an "mt" type. Returns null for empty or shorter input, a non-numeric prefix, or
 * missing "body" or "mt".
 */
package net.milalio.milalio.businese.media.liveplayback.cache;

import android.text.TextUtils;

import net.milalio.milalio.db.MLLivePlaybackMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaybackMessageParser {

    public static MLLivePlaybackMessage parse(int liveId, String msg) {
        if (!TextUtils.isEmpty(msg) && msg.length() >= 13) {
            try {
                MLLivePlaybackMessage message = new MLLivePlaybackMessage();
                message.setLiveId(liveId);
                long msgTime = Long.parseLong(msg.substring(0, 13));
                JSONObject json = new JSONObject(msg.substring(13));
                String body = json.getString("body");
                message.setData(body);
                message.setMsgTime(msgTime);
                message.setInsertTime(System.currentTimeMillis());
                json = new JSONObject(body);
                String type = json.getString("mt");
                try {
                    // A non-numeric mt only leaves the type unset; the message is still returned.
                    int msgType = Integer.parseInt(type);
                    message.setMsgType(msgType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                return message;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
