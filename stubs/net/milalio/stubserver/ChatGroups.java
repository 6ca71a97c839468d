// Stand-in part, shared by the API and IM stand-ins (ApiStubServer, im.ImStubServer): the chat groups made, joined and left over IM, and renamed.
package net.milalio.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chat groups that the IM stand-in makes, joins and leaves, kept with their id, name, owner and members ({userId,
 * name}, the owner first), renamed by the API stand-in (group/set-group-name) and answered by it (group/info,
 * group/user-list, chat/groups/base/get, chat/groups/members/list; their name and number in user/contact-group-list). A
 * group of the sample data (group/info, group/user-list) is taken from there when first changed, an unknown one as
 * empty. A member's name and avatar are those of the API stand-in's user data (users/details/get and the users it
 * keeps), else the name the IM request gave.
 */
public final class ChatGroups {
    private static final Map<Long, JSONObject> groups = new ConcurrentHashMap<>();
    /** the groups made here: the sample groups are 301 and 302 */
    private static final AtomicLong nextId = new AtomicLong(302);
    /** the API stand-in in this JVM, whose data names the users */
    static volatile ApiStubServer api;

    private ChatGroups() {
    }

    /** A new group of the owner and the members, named so or else after the members. */
    public static synchronized JSONObject make(long owner, JSONArray members, String name) throws IOException, JSONException {
        JSONObject group = new JSONObject().put("id", nextId.incrementAndGet()).put("owner", owner)
                .put("insertTime", System.currentTimeMillis() / 1000)
                .put("members", new JSONArray().put(new JSONObject().put("userId", owner).put("name", "")));
        change(group, members, new JSONArray());
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < group.getJSONArray("members").length(); i++) {
            names.append(names.length() == 0 ? "" : "、").append(user(group.getJSONArray("members").getJSONObject(i)).optString("name"));
        }
        groups.put(group.getLong("id"), group.put("name", name.isEmpty() ? names.toString() : name));
        return group;
    }

    /** The group with the id, kept from now on, with these users joined and those left. */
    public static synchronized JSONObject change(long id, JSONArray joined, JSONArray left) throws IOException, JSONException {
        groups.put(id, find(id));
        return change(groups.get(id), joined, left);
    }

    /** The group with the id: kept, or else as the sample data has it, or else empty. */
    private static JSONObject find(long id) throws IOException, JSONException {
        if (groups.containsKey(id)) {
            return groups.get(id);
        }
        JSONObject info = api == null ? new JSONObject() : new JSONObject(api.answer("/group/info", Collections.singletonMap("groupId", String.valueOf(id))));
        JSONObject group = info.optInt("code", -1) == 0 ? info.getJSONObject("data") : new JSONObject().put("id", id).put("name", "").put("owner", 0);
        if (group.has("ownerUser")) {
            group.put("owner", group.getJSONObject("ownerUser").getLong("userId")).remove("ownerUser");
        }
        JSONObject list = group.getLong("owner") == 0 ? null
                : new JSONObject(api.answer("/group/user-list", Collections.singletonMap("groupId", String.valueOf(id)))).optJSONObject("data");
        return group.put("members", list != null ? list.getJSONArray("list") : new JSONArray());
    }

    private static JSONObject change(JSONObject group, JSONArray joined, JSONArray left) throws JSONException {
        JSONArray members = new JSONArray();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            JSONObject member = group.getJSONArray("members").getJSONObject(i);
            if (index(joined, member.getLong("userId")) < 0 && index(left, member.getLong("userId")) < 0) {
                members.put(member);
            }
        }
        for (int i = 0; i < joined.length(); i++) {
            members.put(joined.getJSONObject(i));
        }
        // the owner first; an owner who left hands the group to the next member
        return group.put("members", members).put("owner", members.length() > 0 ? members.getJSONObject(0).getLong("userId") : 0);
    }

    private static int index(JSONArray users, long id) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getLong("userId") == id) {
                return i;
            }
        }
        return -1;
    }

    /** The members of the group other than the user. */
    public static synchronized List<Long> others(long id, long user) throws IOException, JSONException {
        JSONArray members = find(id).getJSONArray("members");
        List<Long> others = new ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getLong("userId") != user) {
                others.add(members.getJSONObject(i).getLong("userId"));
            }
        }
        return others;
    }

    /** The avatars of the group's members, as the user data has them. */
    public static JSONArray avatars(JSONObject group) throws IOException, JSONException {
        JSONArray avatars = new JSONArray();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            avatars.put(user(group.getJSONArray("members").getJSONObject(i)).optString("avatar"));
        }
        return avatars;
    }

    /** The group's name, number and its members' avatars (avatarList), as group/info answers them of a kept group. */
    public static synchronized JSONObject info(long id) throws IOException, JSONException {
        JSONObject group = find(id);
        return new JSONObject().put("name", group.getString("name")).put("number", group.getJSONArray("members").length()).put("avatarList", avatars(group));
    }

    /** The member's details from the user data, or else as the group keeps them. */
    private static JSONObject user(JSONObject member) throws IOException, JSONException {
        JSONObject user = api == null ? member : api.user(String.valueOf(member.getLong("userId")));
        return user.has("userId") ? user : member;
    }

    /**
     * The API stand-in's answer about a kept group to the user of the request's session (a rename keeps the group), or
     * the groups' list, or null.
     */
    static synchronized String answer(String path, Map<String, String> params, String userId) throws IOException, JSONException {
        Long id = params.containsKey("groupId") && params.get("groupId").matches("\\d+") ? Long.valueOf(params.get("groupId")) : null;
        if (id != null && path.equals("/group/set-group-name") && params.containsKey("name")) {
            // kept from now on (a sample group as its files have it) with the new name
            groups.put(id, find(id).put("name", params.get("name")));
            return ApiStubServer.SUCCESS;
        }
        if (path.equals("/user/contact-group-list")) {
            // the file's list, each kept group with its kept name and number
            JSONObject list = new JSONObject(api.answer(path, params));
            for (int i = 0; i < list.getJSONObject("data").getJSONArray("list").length(); i++) {
                JSONObject row = list.getJSONObject("data").getJSONArray("list").getJSONObject(i), kept = groups.get(row.getLong("id"));
                if (kept != null) {
                    row.put("name", kept.getString("name")).put("number", kept.getJSONArray("members").length());
                }
            }
            return list.toString();
        }
        JSONObject group = id == null ? null : groups.get(id);
        if (group == null) {
            return null;
        }
        JSONArray members = new JSONArray();
        int number = group.getJSONArray("members").length();
        for (int i = 0; i < number; i++) {
            members.put(user(group.getJSONArray("members").getJSONObject(i)));
        }
        boolean member = userId != null && index(members, Long.parseLong(userId)) >= 0;
        JSONObject data;
        if (path.equals("/group/info")) {
            data = new JSONObject(group.toString()).put("number", number).put("avatarList", avatars(group)).put("joinStatus", member ? 1 : 0)
                    .put("ownerUser", number > 0 ? members.getJSONObject(0) : null);
            data.remove("members");
        } else if (path.equals("/group/user-list") || path.equals("/rest/v1/chat/groups/members/list")) {
            data = new JSONObject().put("hasMore", false).put("total", number).put("list", members);
        } else if (path.equals("/rest/v1/chat/groups/base/get")) {
            data = new JSONObject().put("gid", group.getLong("id")).put("delFlag", 1).put("name", group.getString("name"))
                    .put("avatar", avatars(group)).put("creatorUserId", group.getLong("owner")).put("managerUserId", group.getLong("owner"))
                    .put("ctime", group.optLong("insertTime")).put("mtime", group.optLong("insertTime")).put("membersNum", number)
                    .put("circleId", 0).put("isMember", member).put("isFull", false);
        } else {
            return null;
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data).toString();
    }
}
