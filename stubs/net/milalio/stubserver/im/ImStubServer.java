// Stand-in for the app's Pomelo IM server (gate and connector), which can't be had here.
package net.milalio.stubserver.im;

import com.google.protobuf.ByteString;
import com.google.protobuf.UnknownFieldSet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

import net.milalio.stubserver.ChatGroups;
import net.milalio.stubserver.FriendRequests;

/**
 * Speaks the frames of com.milalio.im.pomelo.PomeloClient on a loopback port: the gate request is
 * answered with this server's own host and port, the login (connector entry) and every other
 * request with code 200. A group operation makes, joins or leaves a group kept in ChatGroups (which
 * the API stand-in answers) and answers that group's id ("groupId", "gid"), name and its members'
 * avatars. A chat message ({"msg": base64 of a protocol Message}) is acknowledged with a new mid
 * and pushed as sent, with that mid, on "onChat" to each connection of the user it was sent to, on
 * "onGroupChat" to each connection of the group's other members (its group with the name, the
 * members' avatars and the number that group/info answers); a withdraw naming a mid goes the
 * same way to whom that message went (other commands are only acknowledged); a message for a user with no
 * connection is kept for his next /offline (which the API stand-in answers) until a withdraw takes it out. An agreement to a
 * friend request, and a member added to a group (a join agreed), is kept in FriendRequests for the
 * connection's user (which the API stand-in answers). Entering a live (t 1) puts the connection in
 * its room, answering how many are in it (sum) and how many entries it had (watchNum, which closing
 * the live, t 9, answers too); leaving it (t 2) takes the connection out. The room's other
 * connections are pushed, on "onChatRoomChat", each event of the room (a JSON text with mt, liveId,
 * the sender's sid, sn and sa from its login, c and params): an entry, a leave or a connection that
 * goes away as 300 / 301 with the room's sum and isRefresh 1 (the room then reads its list of
 * people again, which the API stand-in answers from here in the order they entered, so the pages its
 * load-more appends go on from the first: see roomUsers()); a message
 * (chat.chatHandler.live: 333, 340, 343) as
 * sent; the host's media (t 3), slides (t 4, 5), gag (t 6) and a laud (t 8) as 302 to 305 and 307
 * (299 + t) with what was sent as params; the close (t 9) as 308 (liveState 3, watchNum); one user's
 * gag (t 14) as 335 naming that user (sid, singleGag).
 * Run: java net.milalio.stubserver.im.ImStubServer [port] (default: setting milalio.im.port, 3014).
 */
public class ImStubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ServerSocket server;
    private final AtomicLong nextMid = new AtomicLong(System.currentTimeMillis());
    /** the IM stand-in in this JVM, whose rooms the API stand-in lists (lives/users/list) */
    private static volatile ImStubServer running;

    public ImStubServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        running = this;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("milalio.im.port", 3014);
        ImStubServer stub = new ImStubServer(port);
        System.out.println("IM stand-in on " + stub.getPort());
        stub.run();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Serves in a background thread. */
    public ImStubServer start() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ImStubServer.this.run();
            }
        }, "ImStubServer");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void run() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread connection = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "ImStubServer-" + socket.getPort());
                connection.setDaemon(true);
                connection.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                answer(socket, out, new String(frame, UTF8));
            }
        } catch (Exception e) {
            connectionUsers.remove(socket);
            connectionLogins.remove(socket);
            try {
                for (Integer liveId : liveInRoom.keySet()) {
                    inRoom(liveId, socket, false);
                }
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }

    private final java.util.Map<Integer, Integer> liveViewers = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Integer, java.util.Set<Socket>> liveInRoom = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Socket, Long> connectionUsers = new java.util.concurrent.ConcurrentHashMap<>();
    private final java.util.Map<Socket, JSONObject> connectionLogins = new java.util.concurrent.ConcurrentHashMap<>();
    /** whom each chat message went to, by its mid: its sender ("from"), route ("onChat", "onGroupChat") and receivers ("to") */
    private final java.util.Map<Long, JSONObject> delivered = new java.util.concurrent.ConcurrentHashMap<>();
    /** the chat messages sent to a user who had no connection (less those withdrawn), kept by user (of every IM stand-in in this JVM) for the API stand-in's /offline */
    private static final java.util.Map<Long, JSONArray> kept = new java.util.concurrent.ConcurrentHashMap<>();

    /** A request is Protocol.encode's text: 4 chars of id, 1 of route length, the route, the JSON. */
    private void answer(Socket socket, DataOutputStream out, String text) throws Exception {
        int id = (text.charAt(0) << 24) | (text.charAt(1) << 16) | (text.charAt(2) << 8) | text.charAt(3);
        int routeLength = text.charAt(4);
        String route = text.substring(5, 5 + routeLength);
        JSONObject msg = new JSONObject(text.substring(5 + routeLength));
        JSONObject body = new JSONObject().put("code", 200);
        if (route.equals("gate.gateHandler.queryEntry")) {
            body.put("host", socket.getLocalAddress().getHostAddress()).put("port", String.valueOf(getPort()));
        } else if (route.equals("connector.entryHandler.entry")) {
            // the login names the connection's user
            connectionUsers.put(socket, msg.optLong("uid"));
            connectionLogins.put(socket, msg);
        } else if (route.equals("connector.entryHandler.group")) {
            // a group operation, by the connection's user; the avatars are a JSON list as the app reads it
            long user = connectionUsers.containsKey(socket) ? connectionUsers.get(socket) : 0;
            JSONObject group = msg.has("msg") ? operate(msg.getString("msg"), user) : operate(msg, user);
            body.put("groupId", group.getLong("id")).put("gid", group.getLong("id")).put("name", group.getString("name"))
                    .put("avatar", ChatGroups.avatars(group));
        } else if (route.equals("connector.entryHandler.live") && msg.optInt("t") == 1) {
            // entering a live: its room (one per live) is open, shows video, and counts who entered and who is in
            int liveId = msg.optInt("liveId");
            Integer sum = liveViewers.get(liveId);
            liveViewers.put(liveId, sum = sum == null ? 1 : sum + 1);
            body.put("data", new JSONObject().put("roomId", liveId).put("mediaType", 1).put("liveState", 1)
                    .put("sum", inRoom(liveId, socket, true)).put("watchNum", sum));
        } else if (route.equals("connector.entryHandler.live") && msg.optInt("t") == 2) {
            // leaving a live: the connection is no longer in its room
            inRoom(msg.optInt("liveId"), socket, false);
        } else if (route.equals("connector.entryHandler.live") && msg.optInt("t") == 9) {
            // closing a live: how many entered its room; the room is told it ended
            int watchNum = liveViewers.getOrDefault(msg.optInt("liveId"), 0);
            body.put("data", new JSONObject().put("watchNum", watchNum));
            toRoom(msg.optInt("liveId"), socket, new JSONObject().put("mt", 308)
                    .put("params", new JSONObject().put("liveState", 3).put("watchNum", watchNum)));
        } else if (route.equals("connector.entryHandler.live") && msg.optInt("t") == 14) {
            // gagging (gag 2) or ungagging one user: the room is told whom (sid)
            toRoom(msg.optInt("liveId"), socket, new JSONObject().put("mt", 335).put("sid", msg.optLong("userId"))
                    .put("params", new JSONObject().put("singleGag", msg.optInt("gag"))));
        } else if (route.equals("connector.entryHandler.live") && java.util.Arrays.asList(3, 4, 5, 6, 8).contains(msg.optInt("t"))) {
            // the host's media (t 3), slides (4 upload, 5 control), the room's gag (6), a laud (8): the room reads 302 to 305, 307 (299 + t)
            toRoom(msg.optInt("liveId"), socket, new JSONObject().put("mt", 299 + msg.optInt("t")).put("params", msg));
        } else if (route.equals("chat.chatHandler.live")) {
            // a message to the room (333 chat, 340 the host's notice, 343 a reward): the room gets it as sent
            toRoom(msg.optInt("liveId"), socket, msg);
        } else if (route.equals("chat.chatHandler.sendByP2P") || route.equals("chat.chatHandler.sendByGroup")) {
            boolean group = route.endsWith("Group");
            if (!group && msg.has("msg") && connectionUsers.containsKey(socket)) {
                agree(msg.getString("msg"), connectionUsers.get(socket));
            }
            long mid = nextMid.incrementAndGet();
            body.put("mid", mid);
            if (msg.has("msg")) {
                toReceivers(msg.getString("msg"), mid, group, connectionUsers.getOrDefault(socket, 0L));
            }
        }
        write(out, new JSONObject().put("id", id).put("body", body));
    }

    /** The connection (a viewer) enters or leaves the live's room, which the room's others are told (300 / 301) in the same step; how many are in it, as told. */
    private int inRoom(int liveId, Socket socket, boolean enters) throws Exception {
        java.util.Set<Socket> in = liveInRoom.computeIfAbsent(liveId, live -> new java.util.concurrent.CopyOnWriteArraySet<>());
        synchronized (in) {
            if (enters ? in.add(socket) : in.remove(socket)) {
                toRoom(liveId, socket, new JSONObject().put("mt", enters ? 300 : 301).put("params", new JSONObject().put("sum", in.size()).put("isRefresh", 1)));
            }
            return in.size();
        }
    }

    /** Pushes the event on "onChatRoomChat" to the live's room but the sender, as LiveImHelper reads it: a JSON text, with its live and sender. */
    private void toRoom(int liveId, Socket sender, JSONObject event) throws Exception {
        JSONObject login = connectionLogins.getOrDefault(sender, new JSONObject());
        event.put("mid", nextMid.incrementAndGet()).put("liveId", liveId).put("sid", event.optLong("sid", login.optLong("uid")))
                .put("sn", login.optString("name")).put("sa", login.optString("avatar"));
        JSONObject push = new JSONObject().put("route", "onChatRoomChat").put("body", event.toString());
        for (Socket other : liveInRoom.getOrDefault(liveId, java.util.Collections.<Socket>emptySet())) {
            try {
                if (other != sender) {
                    write(new DataOutputStream(other.getOutputStream()), push);
                }
            } catch (IOException ignored) {
                // gone: its own connection's thread takes it out of the room
            }
        }
    }

    /** The page (from start, limit long) of the live's room that lives/users/list answers: its connections' logins' id, name and avatar. */
    public static String roomUsers(int liveId, int start, int limit) throws org.json.JSONException {
        List<Socket> in = new java.util.ArrayList<>(running == null ? java.util.Collections.<Socket>emptySet()
                : running.liveInRoom.getOrDefault(liveId, java.util.Collections.<Socket>emptySet()));
        JSONArray list = new JSONArray();
        for (Socket socket : in.subList(Math.min(start, in.size()), Math.min(start + limit, in.size()))) {
            JSONObject login = running.connectionLogins.getOrDefault(socket, new JSONObject());
            list.put(new JSONObject().put("userId", login.optLong("uid")).put("name", login.optString("name")).put("avatar", login.optString("avatar")));
        }
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONObject().put("hasMore", start + limit < in.size())
                .put("start", String.valueOf(start + list.length())).put("total", in.size()).put("list", list)).toString();
    }

    /** A protocol group operation (the Message's field 17): 1 adds its members (to group 0: makes a group of them; to a group: their joins agreed by the user), 2 removes them. */
    private static JSONObject operate(String base64, long user) throws Exception {
        UnknownFieldSet message = UnknownFieldSet.parseFrom(Base64.getDecoder().decode(base64));
        UnknownFieldSet operation = UnknownFieldSet.parseFrom(message.hasField(17)
                ? message.getField(17).getLengthDelimitedList().get(0) : ByteString.EMPTY);
        JSONArray members = new JSONArray();
        for (ByteString bytes : operation.getField(4).getLengthDelimitedList()) {
            UnknownFieldSet member = UnknownFieldSet.parseFrom(bytes);
            List<ByteString> name = member.getField(2).getLengthDelimitedList();
            members.put(new JSONObject().put("userId", varint(member, 1)).put("name", name.isEmpty() ? "" : name.get(0).toStringUtf8()));
        }
        long op = varint(operation, 1), group = varint(operation, 2);
        for (int i = 0; op == 1 && group != 0 && i < members.length(); i++) {
            FriendRequests.admit(user, group, members.getJSONObject(i).getLong("userId"));
        }
        return op == 1 && group == 0 ? ChatGroups.make(user, members, "")
                : ChatGroups.change(group, op == 1 ? members : new JSONArray(), op == 2 ? members : new JSONArray());
    }

    /** An old-version group operation {t, gid, uidList, name}: 1 makes a group, 2 adds, 3 removes, 7 leaves, 8 joins (QR code). */
    private static JSONObject operate(JSONObject msg, long user) throws Exception {
        JSONArray members = new JSONArray(), self = new JSONArray().put(new JSONObject().put("userId", user).put("name", ""));
        for (int i = 0; msg.has("uidList") && i < msg.getJSONArray("uidList").length(); i++) {
            members.put(new JSONObject().put("userId", msg.getJSONArray("uidList").getLong(i)).put("name", ""));
        }
        int t = msg.optInt("t");
        return t == 1 ? ChatGroups.make(user, members, msg.optString("name"))
                : ChatGroups.change(msg.optLong("gid"), t == 2 ? members : t == 8 ? self : new JSONArray(),
                t == 3 ? members : t == 7 ? self : new JSONArray());
    }

    /** A protocol friend operation (the Message's field 18) 2, the agreement to the request of the user it names (opposite), kept for the user. */
    private static void agree(String base64, long user) throws Exception {
        UnknownFieldSet message = UnknownFieldSet.parseFrom(Base64.getDecoder().decode(base64));
        UnknownFieldSet operation = UnknownFieldSet.parseFrom(message.hasField(18)
                ? message.getField(18).getLengthDelimitedList().get(0) : ByteString.EMPTY);
        if (varint(operation, 1) == 2) {
            FriendRequests.agree(user, varint(operation, 2));
        }
    }

    private static long varint(UnknownFieldSet fields, int field) {
        List<Long> values = fields.getField(field).getVarintList();
        return values.isEmpty() ? 0 : values.get(0);
    }

    /**
     * Pushes the chat message as sent, with the mid as its id (field 1), to each connection of its receiver (field 3),
     * in a group (field 4, filled as group/info answers it) of each other member, and a withdraw (field 16) by the sender
     * of the message whose mid it names to whom that went, on its route; a receiver with none keeps the message for his
     * next /offline, out of which the withdraw takes it. Another command (login, group or friend operation), which has no chat content (fields 5 to 12), goes to no one.
     */
    private void toReceivers(String base64, long mid, boolean group, long sender) throws Exception {
        UnknownFieldSet message = UnknownFieldSet.parseFrom(Base64.getDecoder().decode(base64));
        boolean chat = false;
        for (int field = 5; field <= 12; field++) {
            chat |= message.hasField(field);
        }
        long named = message.hasField(16) ? varint(UnknownFieldSet.parseFrom(message.getField(16).getLengthDelimitedList().get(0)), 1) : 0L;
        JSONObject delivery = delivered.get(named);
        if (!chat && (delivery == null || delivery.getLong("from") != sender)) {
            return;
        }
        if (delivery == null) {
            long to = varint(UnknownFieldSet.parseFrom(message.getField(group ? 4 : 3).getLengthDelimitedList().get(0)), 1);
            delivery = new JSONObject().put("from", sender).put("route", group ? "onGroupChat" : "onChat")
                    .put("to", new JSONArray(group ? ChatGroups.others(to, sender) : java.util.Collections.singletonList(to)));
            delivered.put(mid, delivery);
        }
        UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder(message).clearField(1)
                .addField(1, UnknownFieldSet.Field.newBuilder().addVarint(mid).build());
        if (group && message.hasField(4)) {
            builder.addField(4, UnknownFieldSet.Field.newBuilder().addLengthDelimited(filled(message.getField(4).getLengthDelimitedList().get(0))).build());
        }
        String sent = Base64.getEncoder().encodeToString(builder.build().toByteArray());
        JSONObject push = new JSONObject().put("route", delivery.getString("route")).put("mid", mid)
                .put("body", new JSONObject().put("mid", mid).put("msg", sent));
        for (int i = 0; i < delivery.getJSONArray("to").length(); i++) {
            long receiver = delivery.getJSONArray("to").getLong(i);
            boolean connected = false;
            for (java.util.Map.Entry<Socket, Long> connection : connectionUsers.entrySet()) {
                if (connection.getValue() == receiver) {
                    connected = true;
                    try {
                        write(new DataOutputStream(connection.getKey().getOutputStream()), push);
                    } catch (IOException ignored) {
                        // gone: its own connection's thread forgets it
                    }
                }
            }
            if (!connected && chat) {
                kept.merge(receiver, new JSONArray().put(sent), (list, one) -> list.put(sent));
            } else if (!connected) {
                // a withdraw is not kept: the message it names is taken out of his kept ones
                JSONArray his = kept.getOrDefault(receiver, new JSONArray());
                for (int k = his.length() - 1; k >= 0; k--) {
                    if (varint(UnknownFieldSet.parseFrom(Base64.getDecoder().decode(his.getString(k))), 1) == named) {
                        his.remove(k);
                    }
                }
            }
        }
    }

    /** A protocol Group with its name (field 3), its members' avatars (4) and its number (5) as group/info answers them (ChatGroups.info). */
    private static ByteString filled(ByteString bytes) throws Exception {
        UnknownFieldSet group = UnknownFieldSet.parseFrom(bytes);
        JSONObject info = ChatGroups.info(varint(group, 1));
        UnknownFieldSet.Field.Builder avatars = UnknownFieldSet.Field.newBuilder();
        for (int i = 0; i < info.getJSONArray("avatarList").length(); i++) {
            avatars.addLengthDelimited(ByteString.copyFromUtf8(info.getJSONArray("avatarList").getString(i)));
        }
        return UnknownFieldSet.newBuilder(group).addField(3, UnknownFieldSet.Field.newBuilder().addLengthDelimited(ByteString.copyFromUtf8(info.getString("name"))).build())
                .addField(4, avatars.build()).addField(5, UnknownFieldSet.Field.newBuilder().addVarint(info.getInt("number")).build()).build().toByteString();
    }

    /** The API stand-in's /offline answer with, after its list, the chat messages kept for the session's user, handed over now. */
    public static String offline(String answer, String userId) throws org.json.JSONException {
        JSONObject offline = new JSONObject(answer);
        JSONArray taken = userId == null ? null : kept.remove(Long.valueOf(userId));
        for (int i = 0; taken != null && i < taken.length(); i++) {
            offline.getJSONObject("data").getJSONArray("list").put(taken.get(i));
        }
        return offline.toString();
    }

    private static synchronized void write(DataOutputStream out, JSONObject frame) throws IOException {
        byte[] bytes = frame.toString().getBytes(UTF8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
