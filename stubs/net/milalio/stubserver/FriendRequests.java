// Stand-in part, shared by the API and IM stand-ins (ApiStubServer, im.ImStubServer): the friend requests and group joins agreed over IM.
package net.milalio.stubserver;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The friend requests that the IM stand-in's users agreed to (a friend operation 2), kept per user as the ids of
 * those who asked, and the joins to groups that they agreed to (a member added to a group), kept per user as
 * "group/applicant"; answered by the API stand-in in user/get-new-apply-list and user/friend-list.
 */
public final class FriendRequests {
    private static final Map<Long, Set<Long>> agreed = new ConcurrentHashMap<>();
    private static final Map<Long, Set<String>> joins = new ConcurrentHashMap<>();
    /** the fields of a user/friend-list row */
    private static final String[] FIELDS = {"userId", "name", "type", "titleName", "avatar", "hospital", "sectionId", "sectionName", "ext"};

    private FriendRequests() {
    }

    /** The user agreed to the request of the one who asked. */
    public static void agree(long user, long asker) {
        agreed.putIfAbsent(user, Collections.newSetFromMap(new ConcurrentHashMap<Long, Boolean>()));
        agreed.get(user).add(asker);
    }

    /** The user agreed to the applicant's join to the group. */
    public static void admit(long user, long group, long applicant) {
        joins.putIfAbsent(user, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
        joins.get(user).add(group + "/" + applicant);
    }

    /**
     * The file's user/get-new-apply-list answer for the user of the request's session: the requests and the group joins
     * he agreed to agreed (applyStatus 1).
     */
    static String answer(String file, String userId) throws JSONException {
        JSONObject list = new JSONObject(file);
        Set<Long> askers = userId == null ? null : agreed.get(Long.valueOf(userId));
        JSONArray requests = list.getJSONObject("data").getJSONArray("friendApplyList");
        for (int i = 0; askers != null && i < requests.length(); i++) {
            if (askers.contains(requests.getJSONObject(i).getJSONObject("from").getLong("userId"))) {
                requests.getJSONObject(i).put("applyStatus", 1);
            }
        }
        Set<String> joined = userId == null ? null : joins.get(Long.valueOf(userId));
        JSONArray applies = list.getJSONObject("data").getJSONArray("groupApplyList");
        for (int i = 0; joined != null && i < applies.length(); i++) {
            JSONObject apply = applies.getJSONObject(i);
            if (joined.contains(apply.getJSONObject("group").getLong("id") + "/" + apply.getJSONObject("from").getLong("userId"))) {
                apply.put("applyStatus", 1);
            }
        }
        return list.toString();
    }

    /**
     * The file's user/friend-list answer with, after its rows, each one not listed there whom the user of the request's
     * session agreed to (the file's agreed rows of user/get-new-apply-list, then those kept here), as its rows look,
     * from his details.
     */
    static String friends(ApiStubServer api, Map<String, String> params, String userId) throws IOException, JSONException {
        JSONObject page = new JSONObject(api.answer("/user/friend-list", params));
        JSONArray list = page.getJSONObject("data").getJSONArray("list");
        Set<String> ids = new LinkedHashSet<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).optString("userId"));
        }
        Set<String> friends = new LinkedHashSet<>();
        JSONArray requests = new JSONObject(api.answer("/user/get-new-apply-list", params)).getJSONObject("data").getJSONArray("friendApplyList");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).optInt("applyStatus") == 1) {
                friends.add(requests.getJSONObject(i).getJSONObject("from").optString("userId"));
            }
        }
        for (Long asker : userId == null ? Collections.<Long>emptySet() : agreed.getOrDefault(Long.valueOf(userId), Collections.<Long>emptySet())) {
            friends.add(String.valueOf(asker));
        }
        for (String id : friends) {
            JSONObject details = api.user(id);
            if (details.has("userId") && ids.add(id)) {
                list.put(new JSONObject(details, FIELDS).put("isFriend", 1));
            }
        }
        page.getJSONObject("data").put("total", list.length());
        return page.toString();
    }
}
