// Stand-in for the app's Pomelo IM server (gate and connector), which can't be had here.
package net.milalio.stubserver.im;

import com.google.protobuf.UnknownFieldSet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Speaks the frames of com.milalio.im.pomelo.PomeloClient on a loopback port: the gate request is
 * answered with this server's own host and port, the login (connector entry) and every other
 * request with code 200 (a group operation also with a new "groupId"). A chat message ({"msg":
 * base64 of a protocol Message}) is acknowledged and then pushed back on "onChat" / "onGroupChat"
 * as the peer's answer (commands are only acknowledged): in a private chat from the user it was
 * sent to, in a group from the member numbered after the sender. A group operation's answer also
 * carries the avatars of the members it names.
 * Run: java net.milalio.stubserver.im.ImStubServer [port] (default: setting milalio.im.port, 3014).
 */
public class ImStubServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final ServerSocket server;
    private final AtomicLong nextMid = new AtomicLong(System.currentTimeMillis());

    public ImStubServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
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
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final java.util.Map<Integer, Integer> liveViewers = new java.util.concurrent.ConcurrentHashMap<>();

    /** A request is Protocol.encode's text: 4 chars of id, 1 of route length, the route, the JSON. */
    private void answer(Socket socket, DataOutputStream out, String text) throws Exception {
        int id = (text.charAt(0) << 24) | (text.charAt(1) << 16) | (text.charAt(2) << 8) | text.charAt(3);
        int routeLength = text.charAt(4);
        String route = text.substring(5, 5 + routeLength);
        JSONObject msg = new JSONObject(text.substring(5 + routeLength));
        JSONObject body = new JSONObject().put("code", 200);
        JSONObject push = null;
        if (route.equals("gate.gateHandler.queryEntry")) {
            body.put("host", socket.getLocalAddress().getHostAddress()).put("port", String.valueOf(getPort()));
        } else if (route.equals("connector.entryHandler.group")) {
            // a group operation; a group made by it (e.g. adding members to group 0) takes this id
            body.put("groupId", nextMid.incrementAndGet());
            // and the avatars of the members it names ("uidList"), a JSON list as the app reads it;
            // the sample users have none
            JSONArray avatars = new JSONArray();
            for (int i = 0; msg.has("uidList") && i < msg.getJSONArray("uidList").length(); i++) {
                avatars.put("");
            }
            body.put("avatar", avatars);
        } else if (route.equals("connector.entryHandler.live") && msg.optInt("t") == 1) {
            // entering a live: its room (one per live) is open, shows video, and counts who entered
            int liveId = msg.optInt("liveId");
            Integer sum = liveViewers.get(liveId);
            liveViewers.put(liveId, sum = sum == null ? 1 : sum + 1);
            body.put("data", new JSONObject().put("roomId", liveId).put("mediaType", 1).put("liveState", 1)
                    .put("sum", sum).put("watchNum", sum));
        } else if (route.equals("chat.chatHandler.sendByP2P") || route.equals("chat.chatHandler.sendByGroup")) {
            boolean group = route.endsWith("Group");
            body.put("mid", nextMid.incrementAndGet());
            long mid = nextMid.incrementAndGet();
            String answer = msg.has("msg") ? peerAnswer(msg.getString("msg"), mid, group) : null;
            if (answer != null) {
                push = new JSONObject().put("route", group ? "onGroupChat" : "onChat").put("mid", mid)
                        .put("body", new JSONObject().put("mid", mid).put("msg", answer));
            }
        }
        write(out, new JSONObject().put("id", id).put("body", body));
        if (push != null) {
            write(out, push);
        }
    }

    /**
     * The message with a new id (field 1) and its sender (2) and receiver (3) swapped; null for a
     * command (login, withdraw, group or friend operation), which only chat content (fields 5 to 12)
     * is answered.
     */
    private static String peerAnswer(String base64, long mid, boolean group) throws IOException {
        UnknownFieldSet message = UnknownFieldSet.parseFrom(Base64.getDecoder().decode(base64));
        boolean chat = false;
        for (int field = 5; field <= 12; field++) {
            chat |= message.hasField(field);
        }
        if (!chat) {
            return null;
        }
        UnknownFieldSet.Builder answer = UnknownFieldSet.newBuilder(message)
                .clearField(1).addField(1, UnknownFieldSet.Field.newBuilder().addVarint(mid).build());
        UnknownFieldSet.Field from = message.getField(2);
        if (group) {
            UnknownFieldSet sender = UnknownFieldSet.parseFrom(from.getLengthDelimitedList().get(0));
            long senderId = sender.getField(1).getVarintList().isEmpty() ? 0 : sender.getField(1).getVarintList().get(0);
            // only the member's id: the app keeps the name and avatar it has for that member
            UnknownFieldSet member = UnknownFieldSet.newBuilder()
                    .addField(1, UnknownFieldSet.Field.newBuilder().addVarint(senderId + 1).build()).build();
            answer.clearField(2).addField(2, UnknownFieldSet.Field.newBuilder().addLengthDelimited(member.toByteString()).build());
        } else {
            answer.clearField(2).clearField(3).addField(2, message.getField(3)).addField(3, from);
        }
        return Base64.getEncoder().encodeToString(answer.build().toByteArray());
    }

    private static synchronized void write(DataOutputStream out, JSONObject frame) throws IOException {
        byte[] bytes = frame.toString().getBytes(UTF8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }
}
