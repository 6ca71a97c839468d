// Stand-in part, shared by the API and IM stand-ins (ApiStubServer, im.ImStubServer): the friend requests agreed over IM.
package net.milalio.stubserver;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend requests that the IM stand-in's users agreed to (a friend operation 2), kept per user as the ids of
 * those who asked, and answered by the API stand-in in user/get-new-apply-list.
 */
public final class FriendRequests {
    private static final Map<Long, Set<Long>> agreed = new ConcurrentHashMap<>();

    private FriendRequests() {
    }

    /** The user agreed to the request of the one who asked. */
    public static void agree(long user, long asker) {
        agreed.putIfAbsent(user, Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>()));
        agreed.get(user).add(asker);
    }

    /** The file's user/get-new-apply-list answer for the user of the request's session: the requests he agreed to agreed (applyStatus 1). */
    static String answer(String file, String userId) throws JSONException {
        JSONObject list = new JSONObject(file);
        Set<Long> askers = userId == null ? null : agreed.get(Long.valueOf(userId));
        JSONArray requests = list.getJSONObject("data").getJSONArray("friendApplyList");
        for (int i = 0; askers != null && i < requests.length(); i++) {
            if (askers.contains(requests.getJSONObject(i).getJSONObject("from").getLong("userId"))) {
                requests.getJSONObject(i).put("applyStatus", 1);
            }
        }
        return list.toString();
    }
}
