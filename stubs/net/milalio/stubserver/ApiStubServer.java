// Stand-in for the app's API server, which can't be had here: answers on a loopback port from the JSON files in stubs/apidata.
package net.milalio.stubserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

import net.milalio.stubserver.im.ImStubServer;

/**
 * For a request to /a/b it answers the file apidata/a/b.json. A file may hold "require" (parameters
 * that must have these values, e.g. the sample account for a login; "{signed-in}" takes any session that
 * a login or a registration handed out), "reject" (the answer when they don't) and "answer" (the answer
 * when they do); or "cases" (each a "require" and its "answer", the first that matches answers) and
 * "reject" (when none does); or "select" (a parameter) and "answers" (the answer for each of its values,
 * "reject" for any other); a file without them is the answer itself.
 * "{server}" in an answer is this server's address. Another file under apidata (a video) is served
 * as it is; a live's page (/web/lives/ID.html) is made from its detail (see livePage()). A path with no file gets
 * the plain success answer, so what the app posts is accepted.
 * Each request is printed with its parameters.
 * It is the file storage too (see storage()): it takes Qiniu's form upload, keeps the file and
 * serves it back, and registers the uploaded keys as the app's files.
 * It keeps the users that registered or changed their details or password here, signs them in again by their phone
 * and password, and makes the lives started and the cases and posts published here, and answers a user's content
 * and what he follows (see account()).
 */
public class ApiStubServer extends NanoHTTPD {
    static final String SUCCESS = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";

    private final File dataDir;
    /** The sessions that got the file's offline messages: a server hands each over once. */
    private final java.util.Set<String> offlineTaken = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());
    /** the uploaded files by key */
    private final Map<String, byte[]> stored = new ConcurrentHashMap<>();
    private final AtomicInteger nextFileId = new AtomicInteger(5000);
    /** the files that file/create registered, by file id */
    private final Map<String, JSONObject> fileEntries = new ConcurrentHashMap<>();
    /** the user of each session that a login or a registration handed out, by session */
    private final Map<String, String> sessionUsers = new ConcurrentHashMap<>();
    /** the details of the users that registered or changed them here, by user id */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** the passwords that users/passwords/update set, by user id (a kept user's is the sample account's until set, none for a registered user) */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(2000100);
    /** the lives started here: the sample lives are 401 to 403 */
    private final AtomicInteger nextLiveId = new AtomicInteger(403);
    private final Map<String, JSONObject> lives = new ConcurrentHashMap<>();
    /** the cases and posts published here, by id: the sample cases are 101 and 102, the sample posts 201 and 202 */
    private final Map<String, JSONObject> cases = new ConcurrentHashMap<>(), posts = new ConcurrentHashMap<>();
    private final AtomicInteger nextCaseId = new AtomicInteger(102), nextPostId = new AtomicInteger(202);
    /** the good cases that users/casemmasterpiece/add made, by user and case id ("2000001/101"): the case, surgery and complications */
    private final Map<String, JSONObject> goodCases = new ConcurrentHashMap<>();
    /** the comments and answers posted here, oldest first, by item ("case/101", "question/201", "video/301") */
    private final Map<String, JSONArray> comments = new ConcurrentHashMap<>();
    /** the replies posted here, oldest first, by the comment or answer they reply to ("case/1012", "question/601", "video/3011") */
    private final Map<String, JSONArray> replies = new ConcurrentHashMap<>();
    private final AtomicInteger nextCommentId = new AtomicInteger(7000);
    /** what users favourited or followed or unfollowed here, by user: the item ("casem/101", "user/2005") to whether he follows it, the latest last */
    private final Map<String, Map<String, Boolean>> follows = new ConcurrentHashMap<>();
    /** the reads that video/read/count counted here, by video id */
    private final Map<String, Integer> reads = new ConcurrentHashMap<>();
    /** who followed or unfollowed what here ("2000001 user/2004"), the latest last */
    private final List<String> followOrder = java.util.Collections.synchronizedList(new java.util.ArrayList<String>());
    /** set while this thread counts a user's follows: the details that the counted lists' rows are made from get no counts */
    private final ThreadLocal<Boolean> counting = new ThreadLocal<>();
    /**
     * Each kind of item that users follow: its name, the folder of its follow and unfollow and their parameter, its
     * details and their parameter, its feed row's type, and the lists of the followed ones (a user's: and of his followers).
     */
    private static final String[][] FOLLOWED = {
            {"casem", "/rest/v1/casems/", "caseId", "/rest/v1/case/detail", "casemId", "1", "/rest/v1/users/follows/casems/list"},
            {"question", "/rest/v1/question/", "questionId", "/rest/v1/question/detail", "questionId", "2", "/rest/v1/users/follows/questions/list"},
            {"video", "/rest/v1/video/", "videoId", "/rest/v1/video/detail", "videoId", "20", "/rest/v1/videos/follow/list"},
            {"user", "/rest/v1/user/", "userId", "/rest/v1/users/details/get", "userId", "", "/rest/v1/focus/list", "/rest/v1/user/followings", "/rest/v1/user/followers", "/rest/v1/fans/list"}};

    public ApiStubServer(int port, File dataDir) {
        super("127.0.0.1", port);
        this.dataDir = dataDir;
        ChatGroups.api = this;
    }

    @Override
    public Response serve(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                session.parseBody(files);
            }
        } catch (IOException | ResponseException e) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", e.getMessage());
        }
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, List<String>> entry : session.getParameters().entrySet()) {
            params.put(entry.getKey(), entry.getValue().isEmpty() ? "" : entry.getValue().get(0));
        }
        String path = session.getUri();
        System.out.println("[api] " + session.getMethod() + " " + path + " " + params
                + (files.containsKey("postData") ? " body=" + files.get("postData") : "")
                + (files.size() > (files.containsKey("postData") ? 1 : 0) ? " files=" + files.keySet() : ""));
        File raw = new File(dataDir, path);
        if (!path.contains("..") && !path.endsWith(".json") && raw.isFile()) {
            try {
                return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(path),
                        new java.io.FileInputStream(raw), raw.length());
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
            }
        }
        try {
            // a chat group kept over IM
            String group = ChatGroups.answer(path, params, sessionUsers.get(String.valueOf(params.get("sess"))));
            if (group != null) {
                return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", group);
            }
            Response storage = storage(session.getMethod(), path, params, files);
            if (storage != null) {
                return storage;
            }
            if (path.matches("/web/lives/\\d+\\.html")) {
                return newFixedLengthResponse(Response.Status.OK, "text/html; charset=utf-8", livePage(path.replaceAll("\\D", "")));
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", rowCounts(new JSONObject(account(path, params)), false).toString());
        } catch (IOException | JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
    }

    String answer(String path, Map<String, String> params) throws IOException, JSONException {
        File file = new File(dataDir, path.replaceAll("^/+", "") + ".json");
        if (path.contains("..") || !file.isFile()) {
            return SUCCESS;
        }
        JSONObject data = new JSONObject(read(file)
                .replace("{server}", "http://127.0.0.1:" + getListeningPort()));
        if (data.has("select")) {
            JSONObject answer = data.getJSONObject("answers").optJSONObject(String.valueOf(params.get(data.getString("select"))));
            return (answer != null ? answer : data.getJSONObject("reject")).toString();
        }
        if (!data.has("answer") && !data.has("cases")) {
            return data.toString();
        }
        JSONArray cases = data.optJSONArray("cases");
        for (int i = 0; cases != null && i < cases.length(); i++) {
            if (matches(cases.getJSONObject(i).optJSONObject("require"), params)) {
                return cases.getJSONObject(i).getJSONObject("answer").toString();
            }
        }
        if (cases != null || !matches(data.optJSONObject("require"), params)) {
            return data.getJSONObject("reject").toString();
        }
        return data.getJSONObject("answer").toString();
    }

    private boolean matches(JSONObject require, Map<String, String> params) throws JSONException {
        if (require != null) {
            for (java.util.Iterator<String> keys = require.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!require.getString(key).equals(params.get(key))
                        && !(require.getString(key).equals("{signed-in}") && sessionUsers.containsKey(String.valueOf(params.get(key))))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The answer, with the users this server keeps: a registration (user/register, whose file holds the new user's
     * template and the "titles") makes a user from its fields with a new id and session; a login's or a registration's
     * answer tells the user of its session; an accepted users/doctors/update keeps its fields for its session's user,
     * and so does users/cellphones/change; users/details/get answers a kept user's details as they now are;
     * users/passwords/update keeps its password for its session's user; a login (verify/code/login, user/login) by a
     * kept user's phone, with the sample account's code or the user's kept password (the sample account's until he sets
     * one; none for a registered user who never set one), answers that user with a new session, and any other login as
     * a kept user (his old number, another password) is refused as the file refuses; a live started now
     * (lives/rtmp/immediate/add, whose file holds the live's template) or a fore-show (lives/addLive, likewise) gets a
     * new id, the request's title, start time (or now), end time and content (where it has them) and the time left
     * till it, the session's user as its host, and lives/detail answers it with the time left now (0 once begun); its
     * stop (lives/rtmp/push/stop) answers whether the session's user may delete the replay (the host may) and the
     * live's rewards (see reward()); a published case or post (case/publish, question/add) gets a new id, and its
     * details are answered from the request (see item()); users/content/list answers a user's cases and posts,
     * user/cases his cases and users/questions/list his posts, and his answers too when asked by userId alone (of the
     * user asked for, targetUserId, else userId; see contents()); search/v6 answers the items known here that hold the
     * keyword (see search()); user/get-new-apply-list answers the friend requests that its session's user agreed to
     * over IM as agreed (see FriendRequests); lives/user/publish/list answers the lives started here by the user asked
     * for (userId; see publishedLives()), lives/users/list a page of the people in the live's IM room (see
     * ImStubServer.roomUsers()), each with the hospital and type of his details, and a live started here has its
     * page here as its webUrl (see livePage()); a
     * comment or answer posted on a case, post or video is kept for its item and its list answers it first (see
     * comments()); a case, post, video or doctor followed or unfollowed (casems/, question/, video/, user/ follow or
     * unfollow) is kept for the session's user, his lists of the followed answer what he follows here first, and the
     * item's details say whether he follows it (see follows() and followed()); user/followers (and fans/list) lists who follows a user
     * here first; details count the follows, a user's for whoever asks, and say whether he follows an item's author (see
     * followsInDetails()), their comments and a video its reads (see commentsInDetails(), reads()); user/friend-list
     * adds whom the session's user agreed to (see FriendRequests); a reply to a comment or an answer is kept and listed under it (see comments());
     * contributions/head/get answers a signed-in user's own row with his name, avatar and hospital as his details have them (my:
     * the file's contributions and rank for the file's user, none for any other), and casems/top/list each row likewise
     * (a user with no details here, see user(), keeps the file's).
     */
    private String account(String path, Map<String, String> params) throws IOException, JSONException {
        JSONObject kept = path.equals("/rest/v1/users/details/get") ? users.get(String.valueOf(params.get("userId")))
                : path.equals("/rest/v1/case/detail") ? cases.get(String.valueOf(params.get("casemId")))
                : path.equals("/rest/v1/question/detail") ? posts.get(String.valueOf(params.get("questionId")))
                : path.equals("/rest/v1/lives/detail") ? lives.get(String.valueOf(params.get("liveId"))) : null;
        if (kept != null) {
            if (path.equals("/rest/v1/lives/detail")) {
                kept.put("countdown", Math.max(kept.getLong("startTime") - System.currentTimeMillis() / 1000, 0));
            }
            follows(path, params, sessionUsers.get(String.valueOf(params.get("sess"))), kept = new JSONObject(kept.toString()));
            commentsInDetails(path, params, kept);
            return new JSONObject().put("code", 0).put("msg", "ok").put("data", kept).toString();
        }
        if (path.equals("/rest/v1/users/content/list") || path.equals("/rest/v1/user/cases") || path.equals("/rest/v1/users/questions/list")) {
            return contents(String.valueOf(params.containsKey("targetUserId") ? params.get("targetUserId") : params.get("userId")),
                    path.endsWith("/cases") ? Arrays.asList(cases) : path.endsWith("/questions/list") ? Arrays.asList(posts) : Arrays.asList(cases, posts),
                    path.endsWith("/questions/list") && !params.containsKey("targetUserId"));
        }
        if (path.equals("/rest/v1/search/v6")) {
            return search(String.valueOf(params.get("keyword")), String.valueOf(params.get("type")));
        }
        if (path.equals("/user/get-new-apply-list")) {
            return FriendRequests.answer(answer(path, params), sessionUsers.get(String.valueOf(params.get("sess"))));
        }
        if (path.equals("/offline")) {
            // the file's list once for each session of the sample account (the login file's user) or of no user signed in here (a visitor,
            // whom its message names), then the chat messages that the IM stand-in kept for its user
            String user = sessionUsers.get(String.valueOf(params.get("sess")));
            boolean files = user == null || user.equals(new JSONObject(read(new File(dataDir, "rest/v1/user/login.json"))).getJSONObject("answer")
                    .getJSONObject("data").getJSONObject("user").optString("userId"));
            return ImStubServer.offline(files && offlineTaken.add(String.valueOf(params.get("sess"))) ? answer(path, params)
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"start\":0,\"list\":[]}}", user);
        }
        if (path.equals("/user/friend-list")) {
            return FriendRequests.friends(this, params, sessionUsers.get(String.valueOf(params.get("sess"))));
        }
        if (path.equals("/rest/v1/lives/user/publish/list")) {
            return publishedLives(String.valueOf(params.get("userId")));
        }
        if (path.equals("/rest/v1/lives/users/list")) {
            JSONObject page = new JSONObject(ImStubServer.roomUsers(Integer.parseInt(params.getOrDefault("liveId", "0")),
                    Integer.parseInt(params.getOrDefault("start", "0")), Integer.parseInt(params.getOrDefault("limit", "15"))));
            JSONArray rows = page.getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject details = user(rows.getJSONObject(i).optString("userId"));
                rows.getJSONObject(i).put("hospital", details.optString("hospital")).put("type", details.optInt("type"));
            }
            return page.toString();
        }
        String followed = followed(path, params);
        if (followed != null) {
            return followed;
        }
        JSONObject answer = new JSONObject(answer(path, params));
        String login = path.equals("/rest/v1/verify/code/login") ? "phone" : path.equals("/rest/v1/user/login") ? "username" : null;
        String known = null;
        for (Map.Entry<String, JSONObject> user : users.entrySet()) {
            if (login != null && user.getValue().optString("cellphone").equals(params.get(login))) {
                known = user.getKey();
            }
        }
        JSONObject fileUser = answer.optJSONObject("data") == null ? null : answer.getJSONObject("data").optJSONObject("user");
        if (known != null || login != null && fileUser != null && users.containsKey(String.valueOf(fileUser.opt("userId")))) {
            // a kept user signs in by his kept phone only, with the sample account's code or his kept password
            JSONObject require = new JSONObject(read(new File(dataDir, path.substring(1) + ".json"))).getJSONObject("require");
            Map<String, String> asSample = new HashMap<>(params);
            asSample.put(login, known == null ? "" : require.getString(login));
            if (known != null && login.equals("username") && (passwords.containsKey(known) || user(known).optInt("isSetPassword") != 1)) {
                asSample.put("password", String.valueOf(params.get("password")).equals(passwords.get(known)) ? require.getString("password") : "");
            }
            answer = new JSONObject(answer(path, asSample));
            if (answer.optInt("code", -1) == 0) {
                String session = "session-" + known + "-" + sessionUsers.size();
                answer.getJSONObject("data").put("sess", session).put("sessName", session).put("user", user(known));
            }
        }
        JSONObject data = answer.optJSONObject("data");
        if (answer.optInt("code", -1) != 0 || data == null) {
            return answer.toString();
        }
        if (path.equals("/rest/v1/user/register")) {
            String id = String.valueOf(nextUserId.incrementAndGet());
            data.put("sess", "session-" + id).put("sessName", "session-" + id);
            users.put(id, update(data.getJSONObject("user").put("userId", Long.parseLong(id)), params));
        }
        if (data.has("sess") && data.optJSONObject("user") != null && !path.equals("/rest/v1/visitor/add")) {
            sessionUsers.put(data.getString("sess"), String.valueOf(data.getJSONObject("user").get("userId")));
        }
        String id = sessionUsers.get(String.valueOf(params.get("sess")));
        if ((path.equals("/rest/v1/users/doctors/update") || path.equals("/rest/v1/users/cellphones/change")) && id != null) {
            users.put(id, update(user(id), params));
        }
        if (path.startsWith("/rest/v1/users/casemmasterpiece/") && id != null) {
            return goodCases(path, params, id, answer);
        }
        if (path.equals("/rest/v1/users/passwords/update") && id != null) {
            users.put(id, user(id).put("isSetPassword", 1));
            passwords.put(id, params.get("password"));
        }
        if ((path.equals("/rest/v1/lives/rtmp/immediate/add") || path.equals("/rest/v1/lives/addLive")) && id != null) {
            long now = System.currentTimeMillis() / 1000;
            long start = params.containsKey("startTime") ? Long.parseLong(params.get("startTime")) : now;
            data.put("id", nextLiveId.incrementAndGet()).put("title", params.get("title")).put("startTime", start).put("insertTime", now)
                    .put("countdown", start - now).put("user", new JSONObject().put("userId", Long.parseLong(id)).put("name", user(id).getString("name")));
            data.putOpt("content", params.get("content")).putOpt("endTime", params.containsKey("endTime") ? Long.valueOf(params.get("endTime")) : null);
            data.put("webUrl", "http://127.0.0.1:" + getListeningPort() + "/web/lives/" + data.get("id") + ".html");
            lives.put(String.valueOf(data.get("id")), data);
        }
        if (path.equals("/rest/v1/lives/rtmp/push/stop") && id != null) {
            JSONObject live = lives.containsKey(params.get("liveId")) ? lives.get(params.get("liveId"))
                    : new JSONObject(answer("/rest/v1/lives/detail", params)).getJSONObject("data");
            data.put("replayVideo", id.equals(live.getJSONObject("user").optString("userId")) ? 1 : 0).put("reward", reward(params.get("liveId")));
        }
        if ((path.equals("/rest/v1/case/publish") || path.equals("/rest/v1/question/add")) && id != null) {
            data.put("id", item(path, params, id).get("id"));
        }
        follows(path, params, id, data);
        if (path.equals("/rest/v1/contributions/head/get") && id != null) {
            JSONObject my = id.equals(data.getJSONObject("my").optString("userId")) ? data.getJSONObject("my") : new JSONObject().put("userId", Long.parseLong(id))
                    .put("contributions", 0).put("up", 0).put("ranking", 0).put("hasFollowed", 0).put("todayContributions", 0).put("todayBeyond", 0);
            data.put("my", my.put("name", user(id).optString("name")).put("avatar", user(id).optString("avatar")).put("hospital", user(id).optString("hospital")));
        }
        for (int i = 0; path.equals("/rest/v1/casems/top/list") && i < data.getJSONArray("list").length(); i++) {
            JSONObject row = data.getJSONArray("list").getJSONObject(i), details = user(row.optString("userId"));
            row.putOpt("name", details.opt("name")).putOpt("avatar", details.opt("avatar")).putOpt("hospital", details.opt("hospital"));
        }
        reads(path, params, data);
        commentsInDetails(path, params, data);
        if (path.matches("/rest/v1/(casems/comments/(add|reply)|answers/(comments/)?add|videos/comments/(add|reply)|(case|question|video)/answer/with/comment/list)")) {
            return comments(path, params, id, answer);
        }
        return answer.toString();
    }

    /**
     * The comments on a case (casems/comments/add by caseId), the answers to a post (answers/add by questionId) and the
     * comments on a video (videos/comments/add by videoId): a signed-in session's is kept for its item with a new id,
     * the request's time and text and the user (his name, title, avatar and hospital, as his details have them), and
     * answered with its id and time; the item's list (case/answer/with/comment/list by casemId, question/... by
     * questionId, video/... by videoId) answers the kept ones, newest first, then the file's rows. A signed-in session's
     * reply (casems/comments/reply by the comment's id in caseId, answers/comments/add by answerId, videos/comments/reply
     * by the comment's id in videoId) is kept likewise for that comment or answer, with the user and the one he replies
     * to (targetUserId), and the list puts it after the row's own replies, as the sample reply 1013 is.
     */
    private String comments(String path, Map<String, String> params, String userId, JSONObject answer) throws IOException, JSONException {
        String kind = path.contains("case") ? "case" : path.contains("video") ? "video" : "question";
        String item = kind + "/" + params.get(kind.equals("case") ? (path.endsWith("/list") ? "casemId" : "caseId")
                : path.startsWith("/rest/v1/answers/comments/") ? "answerId" : kind + "Id");
        String rowId = kind.equals("case") ? "casemCommentId" : kind.equals("video") ? "videoCommentId" : "answerId";
        JSONObject data = answer.getJSONObject("data");
        if (!path.endsWith("/list")) {
            if (userId != null && path.matches(".*/(comments/reply|answers/comments/add)")) {
                int id = nextCommentId.incrementAndGet();
                long on = Long.parseLong(item.substring(kind.length() + 1));
                String[] named = {"userId", "name", "avatar"};
                replies.putIfAbsent(item, new JSONArray());
                replies.get(item).put(new JSONObject().put("id", id).put("content", params.get("content")).put("parentId", on)
                        .put("targetUserId", Long.parseLong(params.get("targetUserId"))).put("userId", Long.parseLong(userId)).put(rowId, on)
                        .put("user", new JSONObject(user(userId), named)).put("pUser", new JSONObject(user(params.get("targetUserId")), named)));
                data.put("id", id).put("commentId", id);
            } else if (userId != null) {
                int id = nextCommentId.incrementAndGet();
                long now = System.currentTimeMillis() / 1000;
                comments.putIfAbsent(item, new JSONArray());
                comments.get(item).put(new JSONObject().put("id", id).put("commentId", id).put(rowId, id)
                        .put(kind.equals("case") ? "casemId" : kind + "Id", Long.parseLong(item.substring(kind.length() + 1)))
                        .put("userId", Long.parseLong(userId)).put("content", params.get("content")).put("insertTime", now)
                        .put("upDownStatus", 0).put("user", new JSONObject(user(userId), new String[]{"userId", "name", "titleName", "avatar", "hospital"}))
                        .put("counter", new JSONObject().put("up", 0).put("down", 0).put("comment", 0)).put("replyList", new JSONArray()));
                data.put("id", id).put("commentId", id).put("insertTime", now);
            }
            return answer.toString();
        }
        JSONArray kept = comments.containsKey(item) ? comments.get(item) : new JSONArray(), rows = data.optJSONArray("list"), list = new JSONArray();
        int keptReplies = 0;
        for (int i = kept.length() - 1; i >= 0; i--) {
            list.put(kept.get(i));
        }
        for (int i = 0; rows != null && i < rows.length(); i++) {
            list.put(rows.get(i));
        }
        for (int i = 0; i < list.length(); i++) {
            JSONArray own = replies.get(kind + "/" + list.getJSONObject(i).opt("id"));
            if (own != null) {
                keptReplies += own.length();
                JSONObject row = new JSONObject(list.getJSONObject(i).toString());
                JSONArray replyList = row.has("replyList") ? row.getJSONArray("replyList") : new JSONArray();
                for (int j = 0; j < own.length(); j++) {
                    replyList.put(own.get(j));
                }
                list.put(i, row.put("replyList", replyList));
            }
        }
        data.put("list", list).put("hasMore", data.optBoolean("hasMore")).put("total", data.optInt("total", rows == null ? 0 : rows.length()) + kept.length() + keptReplies)
                .put("start", String.valueOf(Integer.parseInt(data.optString("start", "0")) + kept.length()));
        return answer.toString();
    }

    /**
     * Makes and keeps the details of a case or a post published by the user: the publish file's "detail" template
     * with a new id, the request's time, the user (the fields that the sample items' authors have, as his details have
     * them), and the request's title, text and pictures (a case's sections with their files, a post's text with the
     * files its fileList names).
     */
    private JSONObject item(String path, Map<String, String> params, String userId) throws IOException, JSONException {
        boolean isCase = path.equals("/rest/v1/case/publish");
        long now = System.currentTimeMillis() / 1000;
        JSONObject item = new JSONObject(read(new File(dataDir, path.substring(1) + ".json"))).getJSONObject("detail")
                .put("id", (isCase ? nextCaseId : nextPostId).incrementAndGet()).put("insertTime", now).put("modifyTime", now)
                .put("user", new JSONObject(user(userId), new String[]{"userId", "name", "titleName", "avatar", "hospital", "sectionId",
                        "sectionName", "hasFollowed", "ext"}));
        JSONArray files = item.getJSONArray("fileList");
        if (isCase) {
            item.put("userId", Long.parseLong(userId)).put("title", params.get("casemTitle"));
            for (String part : new String[]{"contentOne", "contentTwo", "contentThree", "contentFour"}) {
                if (String.valueOf(params.get(part)).startsWith("{")) {
                    JSONObject content = new JSONObject(params.get(part));
                    JSONArray partFiles = content.getJSONArray("fileList");
                    item.put(part, new JSONObject().put("content", content.optString("content")).put("fileList", partFiles));
                    for (int i = 0; i < partFiles.length(); i++) {
                        files.put(partFiles.get(i));
                    }
                }
            }
            cases.put(String.valueOf(item.get("id")), item);
        } else {
            item.put("title", params.get("title")).put("content", params.get("content"));
            JSONArray ids = new JSONArray(params.containsKey("fileList") ? params.get("fileList") : "[]");
            for (int i = 0; i < ids.length(); i++) {
                if (fileEntries.containsKey(ids.getString(i))) {
                    files.put(fileEntries.get(ids.getString(i)));
                }
            }
            posts.put(String.valueOf(item.get("id")), item);
        }
        return item;
    }

    /**
     * The lives that the user started or announced here, newest first, as feed rows {id, type 22, live}, each with the
     * time left till it now (0 once begun).
     */
    private String publishedLives(String userId) throws JSONException {
        JSONArray list = new JSONArray();
        for (int id = nextLiveId.get(); lives.containsKey(String.valueOf(id)); id--) {
            JSONObject live = lives.get(String.valueOf(id));
            if (userId.equals(live.getJSONObject("user").optString("userId"))) {
                live.put("countdown", Math.max(live.getLong("startTime") - System.currentTimeMillis() / 1000, 0));
                list.put(new JSONObject().put("id", id).put("type", 22).put("live", live));
            }
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("hasMore", false)
                .put("start", String.valueOf(list.length())).put("total", list.length()).put("list", list)).toString();
    }

    /** A live's page (its webUrl): its title and its description (content) as lives/detail answers them. */
    private String livePage(String liveId) throws IOException, JSONException {
        JSONObject live = new JSONObject(account("/rest/v1/lives/detail", java.util.Collections.singletonMap("liveId", liveId)))
                .getJSONObject("data");
        String title = live.optString("title").replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n<body><h1>" + title
                + "</h1><p>" + live.optString("content").replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>\n";
    }

    /**
     * A live's reward summary from the members that reward/list answers for it: how many, the sum of their amounts
     * ("0" for none) and who they are.
     */
    private JSONObject reward(String liveId) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        query.put("dataId", liveId);
        query.put("dataType", "22");
        JSONArray pages = new JSONObject(answer("/rest/v1/reward/list", query)).getJSONObject("data").getJSONArray("list");
        java.math.BigDecimal amounts = java.math.BigDecimal.ZERO;
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < pages.length(); i++) {
            JSONArray members = pages.getJSONObject(i).getJSONArray("rewardList");
            for (int j = 0; j < members.length(); j++) {
                amounts = amounts.add(new java.math.BigDecimal(members.getJSONObject(j).getString("amounts")));
                names.add(members.getJSONObject(j).getString("name"));
            }
        }
        return new JSONObject().put("totalCount", names.size()).put("totalAmounts", amounts.stripTrailingZeros().toPlainString())
                .put("rewardDescription", names.isEmpty() ? "" : String.join("、", names) + "等" + names.size() + "人赞赏");
    }

    /**
     * A user's content of the kinds asked for (cases, posts or both) as feed rows: those that he published here, newest
     * first, then the rows he wrote in the sample lists of those kinds: cases (user/cases), posts and, where answers are
     * asked for (我的问答's request, users/questions/list by userId alone), answers (users/questions/list): the other
     * lists show no answer row.
     * A post published here has its row's content without its picture tags (<med-img=id>); its kept details keep them.
     */
    private String contents(String userId, List<Map<String, JSONObject>> kinds, boolean answers) throws IOException, JSONException {
        JSONArray list = new JSONArray();
        for (Map<String, JSONObject> kept : kinds) {
            for (int id = (kept == cases ? nextCaseId : nextPostId).get(); kept.containsKey(String.valueOf(id)); id--) {
                JSONObject item = kept.get(String.valueOf(id));
                if (userId.equals(item.getJSONObject("user").optString("userId"))) {
                    list.put(new JSONObject().put("id", id).put("type", kept == cases ? 1 : 2).put(kept == cases ? "casem" : "question", kept == cases ? item
                            : new JSONObject(item.toString()).put("content", item.getString("content")
                            .replaceAll(net.milalio.milalio.utils.RichContentUtils.imgTagPattern, ""))));
                }
            }
        }
        for (Map<String, JSONObject> kept : kinds) {
            String[] mine = kept == cases ? new String[]{"/rest/v1/user/cases", "targetUserId"} : new String[]{"/rest/v1/users/questions/list", "userId"};
            JSONArray rows = new JSONObject(answer(mine[0], java.util.Collections.singletonMap(mine[1], userId))).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i), item = row.optJSONObject(row.has("casem") ? "casem" : row.has("question") ? "question" : answers ? "answer" : "");
                if (item != null && userId.equals(item.getJSONObject("user").optString("userId"))) {
                    list.put(row);
                }
            }
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("hasMore", false)
                .put("start", String.valueOf(list.length())).put("total", list.length()).put("list", list)).toString();
    }

    /**
     * The search (search/v6) for a tab's type: the items whose title (a user's name) holds the keyword, of the kinds
     * that v6.json lists for the tabs: the sample items (the answers of the kind's detail file) and those kept here (the
     * cases and posts published, the users registered or changed), highest id first, each as a row {id, type, item}
     * whose item has the fields of the kind's template, the item's own where it has them, and its jumpUrl. The 全部 tab
     * (type 0) gets each kind that found some as a category {type (the tab's), more, list}.
     */
    private String search(String keyword, String type) throws IOException, JSONException {
        JSONArray tabs = new JSONObject(read(new File(dataDir, "rest/v1/search/v6.json"))).getJSONArray("tabs"), list = new JSONArray();
        for (int t = 0; t < tabs.length(); t++) {
            JSONObject tab = tabs.getJSONObject(t), fields = tab.getJSONObject("fields");
            String item = tab.getString("item");
            if (!type.equals("0") && !type.equals(tab.getString("tab"))) {
                continue;
            }
            Map<Long, JSONObject> items = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
            JSONObject samples = new JSONObject(read(new File(dataDir, tab.getString("from").substring(1) + ".json"))).getJSONObject("answers");
            for (java.util.Iterator<String> ids = samples.keys(); ids.hasNext(); ) {
                String id = ids.next();
                items.put(Long.valueOf(id), samples.getJSONObject(id).getJSONObject("data"));
            }
            for (Map.Entry<String, JSONObject> kept : (item.equals("casem") ? cases : item.equals("question") ? posts
                    : item.equals("user") ? users : new HashMap<String, JSONObject>()).entrySet()) {
                items.put(Long.valueOf(kept.getKey()), kept.getValue());
            }
            JSONArray rows = new JSONArray();
            for (Map.Entry<Long, JSONObject> found : items.entrySet()) {
                if (found.getValue().optString(item.equals("user") ? "name" : "title").contains(keyword)) {
                    JSONObject row = new JSONObject();
                    for (java.util.Iterator<String> names = fields.keys(); names.hasNext(); ) {
                        String name = names.next();
                        row.put(name, found.getValue().has(name) ? found.getValue().get(name) : fields.get(name));
                    }
                    row.put("jumpUrl", fields.getString("jumpUrl").replace("{id}", String.valueOf(found.getKey())).replace("{type}", found.getValue().optString("type")));
                    rows.put(new JSONObject().put("id", found.getKey()).put("type", tab.getInt("type")).put(item, row));
                }
            }
            if (!type.equals("0")) {
                list = rows;
            } else if (rows.length() > 0) {
                list.put(new JSONObject().put("type", tab.getInt("tab")).put("more", 0).put("list", rows));
            }
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("hasMore", false)
                .put("start", String.valueOf(list.length())).put("total", list.length()).put("list", list)).toString();
    }

    /** A user's details as they now are: kept here, or else from the details file. */
    JSONObject user(String id) throws IOException, JSONException {
        return users.containsKey(id) ? users.get(id)
                : new JSONObject(answer("/rest/v1/users/details/get", java.util.Collections.singletonMap("userId", id))).getJSONObject("data");
    }

    /**
     * Puts the user's fields that the parameters carry into the user (a changed number, "phone", as its cellphone; the
     * birth date, intro and skills in its "ext"); a section and a title get their names too.
     */
    private JSONObject update(JSONObject user, Map<String, String> params) throws IOException, JSONException {
        for (String key : new String[]{"name", "hospital", "hospitalId", "sectionId", "titleId", "avatar", "sex", "medNumber", "cellphone"}) {
            if (params.containsKey(key)) {
                user.put(key, user.opt(key) instanceof Number ? (Object) Long.valueOf(params.get(key)) : params.get(key));
            }
        }
        if (params.containsKey("phone")) {
            user.put("cellphone", params.get("phone"));
        }
        for (String key : new String[]{"dateOfBirth", "intro", "skills"}) {
            if (params.containsKey(key)) {
                user.getJSONObject("ext").put(key, key.equals("skills") ? new JSONArray(params.get(key)) : params.get(key));
            }
        }
        if (params.containsKey("sectionId")) {
            user.put("sectionName", name(new JSONObject(read(new File(dataDir, "rest/v1/sync.json"))).getJSONObject("data")
                    .getJSONArray("register"), params.get("sectionId")));
        }
        if (params.containsKey("titleId")) {
            user.put("titleName", name(new JSONObject(read(new File(dataDir, "rest/v1/user/register.json"))).getJSONArray("titles"),
                    params.get("titleId")));
        }
        return user;
    }

    /** The name of the entry with the id in a list of {id, name, childList}, or "". */
    private static String name(JSONArray list, String id) throws JSONException {
        String name = "";
        for (int i = 0; i < list.length() && name.isEmpty(); i++) {
            JSONObject entry = list.getJSONObject(i);
            name = id.equals(entry.optString("id")) ? entry.getString("name")
                    : name(entry.has("childList") ? entry.getJSONArray("childList") : new JSONArray(), id);
        }
        return name;
    }

    /**
     * The good cases (users/casemmasterpiece/...): add keeps the session's user's case (casemId, its feed row's id)
     * with its surgery and complications and answers his profile's percent; delete drops his case by its id; list
     * answers a user's (targetUserId, else userId) as the case rows that the case's author's content lists (see
     * contents()).
     */
    private String goodCases(String path, Map<String, String> params, String id, JSONObject answer) throws IOException, JSONException {
        if (path.endsWith("/add")) {
            goodCases.put(id + "/" + params.get("casemId"), new JSONObject().put("userId", id).put("casemId", params.get("casemId"))
                    .put("surgicalMethodId", params.get("surgicalMethodId")).put("camplIds", new JSONArray(params.get("camplIds")))
                    .put("camplName", params.get("camplName")));
            answer.getJSONObject("data").put("profilePercent", user(id).optInt("profilePercent"));
        }
        if (path.endsWith("/delete")) {
            goodCases.remove(id + "/" + params.get("casemId"));
        }
        if (!path.endsWith("/list")) {
            return answer.toString();
        }
        String userId = String.valueOf(params.containsKey("targetUserId") ? params.get("targetUserId") : params.get("userId"));
        JSONObject page = new JSONObject(contents(userId, Arrays.asList(cases), false));
        JSONArray list = new JSONArray();
        for (JSONObject good : goodCases.values()) {
            String casemId = good.getString("casemId");
            if (userId.equals(good.getString("userId"))) {
                String author = new JSONObject(account("/rest/v1/case/detail", java.util.Collections.singletonMap("casemId", casemId)))
                        .getJSONObject("data").getJSONObject("user").optString("userId");
                JSONArray rows = new JSONObject(contents(author, Arrays.asList(cases), false)).getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < rows.length(); i++) {
                    if (rows.getJSONObject(i).has("casem") && casemId.equals(rows.getJSONObject(i).getJSONObject("casem").optString("id"))) {
                        list.put(rows.get(i));
                    }
                }
            }
        }
        page.getJSONObject("data").put("start", String.valueOf(list.length())).put("total", list.length()).put("list", list);
        return page.toString();
    }

    /**
     * Keeps a follow (casems/follow by caseId, question/follow by questionId, video/follow by videoId, user/follow by
     * userId) for the user, the latest last, and its unfollow as not followed (what details make of them: see
     * followsInDetails()).
     */
    private void follows(String path, Map<String, String> params, String userId, JSONObject details) throws IOException, JSONException {
        if (userId == null) {
            followsInDetails(path, params, null, details);
            return;
        }
        follows.putIfAbsent(userId, java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<String, Boolean>()));
        Map<String, Boolean> mine = follows.get(userId);
        for (String[] kind : FOLLOWED) {
            if (path.equals(kind[1] + "follow") || path.equals(kind[1] + "unfollow")) {
                mine.remove(kind[0] + "/" + params.get(kind[2]));
                mine.put(kind[0] + "/" + params.get(kind[2]), path.endsWith("/follow"));
                followOrder.remove(userId + " " + kind[0] + "/" + params.get(kind[2]));
                followOrder.add(userId + " " + kind[0] + "/" + params.get(kind[2]));
            }
        }
        followsInDetails(path, params, userId, details);
    }

    /**
     * What follows make of details asked by a user (userId, null without a session): a user's (users/details/get, whoever
     * asks) count his lists of the followed and of his followers (following, fc, fq, fv, fans: how many followed()
     * answers him); an item's (case/detail, question/detail, video/detail, lives/detail) say whether he, signed in, follows
     * its author (user.hasFollowed: his focus/list holds him), and a user's (and a disease's best contributor's,
     * contributions/users/list, and today's top one, contributions/head/get) whether he follows that user, and a
     * case's, post's or video's whether he follows it (as kept here, else as his list in the file has it), and its
     * follows (counter.follow) are the file's, plus one for each user's follow kept here that
     * the file's list of what he followed did not have, minus one for each unfollow kept here of one it had.
     */
    private void followsInDetails(String path, Map<String, String> params, String userId, JSONObject details) throws IOException, JSONException {
        String[] counts = {"fc", "fq", "fv", "following"};
        for (int k = 0; k < FOLLOWED.length; k++) {
            String[] kind = FOLLOWED[k];
            if (path.equals("/rest/v1/users/details/get") && counting.get() == null) {
                counting.set(true);
                try {
                    details.put(counts[k], new JSONObject(followed(kind[6], java.util.Collections.singletonMap("targetUserId", params.get("userId")))).getJSONObject("data").getInt("total"));
                    if (kind[5].isEmpty()) {
                        details.put("fans", new JSONObject(followed("/rest/v1/user/followers", java.util.Collections.singletonMap("targetUserId", params.get("userId")))).getJSONObject("data").getInt("total"));
                    }
                } finally {
                    counting.remove();
                }
            }
            if (path.equals(kind[3]) && !kind[5].isEmpty()) {
                JSONObject counter = details.optJSONObject("counter") == null ? new JSONObject() : details.getJSONObject("counter");
                int follow = counter.optInt("follow");
                for (Map.Entry<String, Map<String, Boolean>> theirs : follows.entrySet()) {
                    JSONArray rows = new JSONObject(answer(kind[6], java.util.Collections.singletonMap("targetUserId", theirs.getKey()))).getJSONObject("data").optJSONArray("list");
                    boolean filed = false;
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        filed |= rows.getJSONObject(i).optString("id").equals(params.get(kind[4]));
                    }
                    Boolean kept = theirs.getValue().get(kind[0] + "/" + params.get(kind[4]));
                    follow += kept == null || kept == filed ? 0 : kept ? 1 : -1;
                    if (theirs.getKey().equals(userId)) {
                        details.put(kind[0].equals("video") ? "followStatus" : "hasFollowed", (kept == null ? filed : kept) ? 1 : 0);
                    }
                }
                details.put("counter", counter.put("follow", follow));
            }
        }
        JSONObject author = userId != null && path.matches("/rest/v1/(case|question|video|lives)/detail") ? details.optJSONObject("user")
                : userId != null && path.matches("/rest/v1/(users/details/get|contributions/users/list)") ? details
                : userId != null && path.equals("/rest/v1/contributions/head/get") ? details.optJSONObject("today") : null;
        if (author != null) {
            author.put("hasFollowed", doctorsFollowed(userId).contains(author.optString("userId")) ? 1 : 0);
        }
    }

    /** The ids of the doctors that the user follows (the rows of his focus/list; none without a user). */
    private java.util.Set<String> doctorsFollowed(String userId) throws IOException, JSONException {
        java.util.Set<String> ids = new java.util.HashSet<>();
        JSONArray doctors = userId == null ? new JSONArray()
                : new JSONObject(followed("/rest/v1/focus/list", java.util.Collections.singletonMap("targetUserId", userId))).getJSONObject("data").getJSONArray("list");
        for (int i = 0; i < doctors.length(); i++) {
            ids.add(doctors.getJSONObject(i).optString("userId"));
        }
        return ids;
    }

    /**
     * Counts a read of a video (video/read/count by videoId), whoever reads it; its details (video/detail by videoId)
     * add the reads counted here to the file's counter.read.
     */
    private void reads(String path, Map<String, String> params, JSONObject details) throws JSONException {
        if (path.equals("/rest/v1/video/read/count")) {
            reads.merge(String.valueOf(params.get("videoId")), 1, Integer::sum);
        }
        JSONObject counter = path.equals("/rest/v1/video/detail") ? details.optJSONObject("counter") : null;
        if (counter != null) {
            counter.put("read", counter.optInt("read") + reads.getOrDefault(String.valueOf(params.get("videoId")), 0));
        }
    }

    /**
     * An item's comments in its details (case/detail, question/detail, video/detail): counter.comment (and counter.tcc,
     * which a video's page reads) is how many its list answers (see comments()), its rows and their replies, the file's
     * and those kept here.
     */
    private void commentsInDetails(String path, Map<String, String> params, JSONObject details) throws IOException, JSONException {
        if (path.matches("/rest/v1/(case|question|video)/detail")) {
            JSONArray rows = new JSONObject(account(path.replace("detail", "answer/with/comment/list"), params)).getJSONObject("data").getJSONArray("list");
            int count = rows.length();
            for (int i = 0; i < rows.length(); i++) {
                count += rows.getJSONObject(i).has("replyList") ? rows.getJSONObject(i).getJSONArray("replyList").length() : 0;
            }
            details.put("counter", (details.optJSONObject("counter") == null ? new JSONObject() : details.getJSONObject("counter")).put("comment", count).put("tcc", count));
        }
    }

    /**
     * The rows of cases (type 1), posts (2) and videos (20) wherever an answer lists them, under common, casem, question
     * or video: each row's counter takes its item's counts as its details give them (see commentsInDetails(), reads()),
     * comment, tcc and read; and each item under spread (homePage's cards) whose jumpUrl names a casemId or a videoId
     * takes that item's comment and read likewise.
     */
    private <T> T rowCounts(T json, boolean spread) throws IOException, JSONException {
        JSONObject row = json instanceof JSONObject ? (JSONObject) json : null;
        JSONArray inside = row != null ? row.names() : json instanceof JSONArray ? (JSONArray) json : null;
        for (int i = 0; inside != null && i < inside.length(); i++) {
            rowCounts(row != null ? row.get(inside.getString(i)) : inside.get(i), spread || row != null && inside.getString(i).equals("spread"));
        }
        for (String[] kind : FOLLOWED) {
            java.util.regex.Matcher card = java.util.regex.Pattern.compile("[?&]" + kind[4] + "=(\\d+)").matcher(spread && row != null && kind[0].matches("casem|video") ? row.optString("jumpUrl") : "");
            JSONObject counts = card.find() ? counts(kind, card.group(1)) : null;
            if (counts != null) {
                row.put("comment", counts.getInt("comment")).put("read", counts.optInt("read"));
            }
        }
        for (String key : new String[]{"common", "casem", "question", "video"}) {
            JSONObject item = row == null ? null : row.optJSONObject(key);
            for (String[] kind : FOLLOWED) {
                if (item != null && !kind[5].isEmpty() && kind[5].equals(row.optString("type", item.optString("type")))) {
                    JSONObject counts = counts(kind, item.optString("id", row.optString("id")));
                    JSONObject counter = item.optJSONObject("counter") == null ? new JSONObject() : item.getJSONObject("counter");
                    if (counts != null) {
                        item.put("counter", counter.put("comment", counts.getInt("comment")).put("tcc", counts.getInt("tcc")).put("read", counts.optInt("read")));
                    }
                }
            }
        }
        return json;
    }

    /** The counter of the item (of the kind, by its id) as its details give it; null where they refuse it. */
    private JSONObject counts(String[] kind, String id) throws IOException, JSONException {
        JSONObject details = new JSONObject(account(kind[3], java.util.Collections.singletonMap(kind[4], id)));
        return details.optInt("code", -1) == 0 ? details.getJSONObject("data").getJSONObject("counter") : null;
    }

    /**
     * A list of the followed (users/follows/casems/list, users/follows/questions/list, videos/follow/list; focus/list and
     * user/followings of doctors) of a user (targetUserId, else the session's): those that he follows here (see
     * follows()), the latest first, as the file's rows look, from their details (an item's with its author's details, as
     * contents() builds rows; a doctor's own), then the file's rows (the user's, by targetUserId) but those that he followed or unfollowed here;
     * his user/followers and fans/list likewise of those who follow him here (see fans()), each row's hasFollowed
     * whether the session's user follows him (his focus/list holds him).
     * Null for any other request.
     */
    private String followed(String path, Map<String, String> params) throws IOException, JSONException {
        for (String[] kind : FOLLOWED) {
            if (Arrays.asList(kind).subList(6, kind.length).contains(path)) {
                String owner = String.valueOf(params.containsKey("targetUserId") ? params.get("targetUserId") : sessionUsers.get(String.valueOf(params.get("sess"))));
                boolean fansList = path.equals("/rest/v1/user/followers") || path.equals("/rest/v1/fans/list");
                Map<String, Boolean> mine = fansList ? fans(owner) : follows.getOrDefault(owner, new HashMap<String, Boolean>());
                List<String> ids = new java.util.ArrayList<>();
                synchronized (mine) {
                    for (Map.Entry<String, Boolean> item : mine.entrySet()) {
                        if (item.getValue() && item.getKey().startsWith(kind[0] + "/")) {
                            ids.add(0, item.getKey().substring(kind[0].length() + 1));
                        }
                    }
                }
                JSONArray list = new JSONArray();
                String[] fields = {"userId", "name", "titleName", "avatar", "hospital", "sectionId", "sectionName", "hasFollowed", "ext"};
                for (String id : ids) {
                    JSONObject answer = new JSONObject(account(kind[3], java.util.Collections.singletonMap(kind[4], id))), item = answer.getJSONObject("data");
                    if (answer.optInt("code", -1) == 0 && kind[5].isEmpty()) {
                        list.put(new JSONObject(item, fields).put("hasFollowed", 1));
                    } else if (answer.optInt("code", -1) == 0) {
                        item.put("type", item.optInt("type", Integer.parseInt(kind[5]))).put("user", new JSONObject(user(item.getJSONObject("user").optString("userId")), fields))
                                .put("content", item.optString("content").replaceAll(net.milalio.milalio.utils.RichContentUtils.imgTagPattern, ""));
                        list.put(new JSONObject().put("id", item.get("id")).put("type", Integer.parseInt(kind[5])).put(kind[0], item));
                    }
                }
                JSONObject page = new JSONObject(answer(path, params));
                JSONArray rows = page.getJSONObject("data").optJSONArray("list");
                for (int i = 0; rows != null && i < rows.length(); i++) {
                    if (!mine.containsKey(kind[0] + "/" + rows.getJSONObject(i).optString(kind[5].isEmpty() ? "userId" : "id"))) {
                        list.put(rows.get(i));
                    }
                }
                java.util.Set<String> viewer = fansList ? doctorsFollowed(sessionUsers.get(String.valueOf(params.get("sess")))) : null;
                for (int i = 0; fansList && i < list.length(); i++) {
                    list.getJSONObject(i).put("hasFollowed", viewer.contains(list.getJSONObject(i).optString("userId")) ? 1 : 0);
                }
                page.getJSONObject("data").put("hasMore", false).put("start", String.valueOf(list.length())).put("total", list.length()).put("list", list);
                return page.toString();
            }
        }
        return null;
    }

    /** Who followed or unfollowed the user here, as a user's own follows are kept: "user/" and his id to whether he follows him, the latest last. */
    private Map<String, Boolean> fans(String userId) {
        Map<String, Boolean> fans = new java.util.LinkedHashMap<>();
        synchronized (followOrder) {
            for (String follow : followOrder) {
                if (follow.endsWith(" user/" + userId)) {
                    fans.put("user/" + follow.split(" ")[0], follows.get(follow.split(" ")[0]).get("user/" + userId));
                }
            }
        }
        return fans;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The file storage: Qiniu's form upload (a multipart POST with token, key and file) is kept and
     * answered as the storage service does, {key, hash}, with a picture's width and height (w, h); a GET
     * of a kept key serves the file; the app's file registration (file/create, files/create) answers
     * each uploaded key of its imgList with a new file id and the file's URL here, and keeps it. Null for any other
     * request.
     */
    private Response storage(Method method, String path, Map<String, String> params, Map<String, String> files)
            throws IOException, JSONException {
        if (method == Method.POST && params.containsKey("token") && files.containsKey("file")) {
            byte[] data = Files.readAllBytes(new File(files.get("file")).toPath());
            String hash = etag(data);
            String key = params.containsKey("key") ? params.get("key") : hash;
            stored.put(key, data);
            System.out.println("[upload] key=" + key + " bytes=" + data.length + " hash=" + hash);
            JSONObject answer = new JSONObject().put("key", key).put("hash", hash);
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new ByteArrayInputStream(data));
            if (image != null) {
                answer.put("w", image.getWidth()).put("h", image.getHeight());
            }
            Response response = newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
            response.addHeader("X-Reqid", hash);
            return response;
        }
        if (method == Method.GET && stored.containsKey(path.substring(1))) {
            byte[] data = stored.get(path.substring(1));
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(data), data.length);
        }
        if (path.equals("/rest/v1/file/create") || path.equals("/rest/v1/files/create")) {
            JSONArray list = new JSONArray(params.containsKey("imgList") ? params.get("imgList") : "[]");
            JSONArray success = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject file = list.getJSONObject(i);
                String key = file.optString("fileName");
                if (stored.containsKey(key)) {
                    String url = "http://" + getHostname() + ":" + getListeningPort() + "/" + key;
                    JSONObject entry = new JSONObject().put("fileId", nextFileId.incrementAndGet()).put("fileName", key)
                            .put("fileUrl", url).put("smallFileUrl", url).put("width", file.optInt("width"))
                            .put("height", file.optInt("height")).put("duration", file.optInt("duration"));
                    fileEntries.put(String.valueOf(entry.get("fileId")), entry);
                    success.put(entry);
                }
            }
            return newFixedLengthResponse(Response.Status.OK, "application/json; charset=utf-8", new JSONObject()
                    .put("code", 0).put("msg", "ok").put("data", new JSONObject().put("success", success)).toString());
        }
        return null;
    }

    /** Qiniu's hash of a file: SHA-1 of the file (of each 4 MB block's SHA-1 for a larger file), URL-safe base64. */
    private static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            byte prefix = 0x16;
            byte[] digest;
            if (data.length <= block) {
                digest = sha1.digest(data);
            } else {
                prefix = (byte) 0x96;
                for (int from = 0; from < data.length; from += block) {
                    sha1.update(MessageDigest.getInstance("SHA-1").digest(Arrays.copyOfRange(data, from, Math.min(data.length, from + block))));
                }
                digest = sha1.digest();
            }
            byte[] hash = new byte[digest.length + 1];
            hash[0] = prefix;
            System.arraycopy(digest, 0, hash, 1, digest.length);
            return Base64.getUrlEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** java net.milalio.stubserver.ApiStubServer [port [data folder]] */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File dir = new File(args.length > 1 ? args[1] : "stubs/apidata");
        new ApiStubServer(port, dir).start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("[api] stand-in API server on 127.0.0.1:" + port + " from " + dir);
    }
}
