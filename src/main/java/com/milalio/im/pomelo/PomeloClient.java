/*
 * Keeps one socket to a server. A single writer thread connects, writes frames and closes, and a
 * daemon reader thread turns incoming frames into callbacks or listener events. request() numbers
 * each call from a shared counter and parks its callback until a frame with that id comes back.
 * Frames that carry a route go to the listeners on that route. A failed connect, write or read
 * goes through dropped(), and a caller's close goes through disconnect(); both share the closed
 * flag, so "disconnect" is raised at most once. init() must come before any request, since a write
 * that runs before the connect has set out is skipped.
 */
package com.milalio.im.pomelo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * One socket to a Pomelo server (gate or connector). A request goes out as Protocol.encode(id,
 * route, msg), a frame being a 4-byte big-endian length and the UTF-8 text. The server answers with
 * JSON frames: {"id":n,"body":{...}} answers request n, {"route":r,...} is a push on route r.
 * Listeners and callbacks run on the main thread; "connected" and "disconnect" are raised for the
 * socket itself.
 */
public class PomeloClient {

    private static final String TAG = "PomeloClient";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * In milliseconds; a connect that takes longer than 10 s ends in an IOException and so in
     * dropped().
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private final String host;
    private final int port;
    private final Map<String, List<IDataListener>> listeners = new HashMap<String, List<IDataListener>>();
    /**
     * Maps a request id to its callback; an entry is removed when a frame with that id arrives.
     */
    private final Map<Integer, IServerResponseCallback> callbacks = new HashMap<Integer, IServerResponseCallback>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Writes run one after another, the connect first, so requests made before it wait for it. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Guarded by the callbacks lock, not by this object; the first request gets id 1.
     */
    private int reqId;
    /**
     * These three are volatile because the writer thread sets them while the reader and caller
     * threads read them.
     */
    private volatile Socket socket;
    private volatile DataOutputStream out;
    private volatile boolean closed;

    public PomeloClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void init() {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
                    // socket and out are set before the reader starts, so a later close() or
                    // write() finds them.
                    socket = s;
                    out = new DataOutputStream(s.getOutputStream());
                    startReader(new DataInputStream(s.getInputStream()));
                    emit("connected", new JSONObject());
                } catch (IOException e) {
                    Log.i(TAG, "connect " + host + ":" + port + " failed: " + e.getMessage());
                    dropped();
                }
            }
        });
    }

    public void request(String route, JSONObject msg, IServerResponseCallback callback) {
        final int id;
        synchronized (callbacks) {
            // An id is taken even when callback is null, so an answer to that id finds no entry
            // and is dropped in onFrame.
            id = ++reqId;
            if (callback != null) {
                callbacks.put(id, callback);
            }
        }
        send(Protocol.encode(id, route, msg));
    }

    /**
     * Adds a listener to the route; the same listener added twice is kept once.
     */
    public void addDataListener(String route, IDataListener listener) {
        synchronized (listeners) {
            List<IDataListener> list = listeners.get(route);
            if (list == null) {
                list = new ArrayList<IDataListener>();
                listeners.put(route, list);
            }
            // contains() compares by equals, so an equal listener counts as already added.
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    /**
     * Makes the listener the only one on the route.
     */
    public void setDataListener(String route, IDataListener listener) {
        synchronized (listeners) {
            List<IDataListener> list = new ArrayList<IDataListener>();
            list.add(listener);
            listeners.put(route, list);
        }
    }

    /**
     * Closes the socket once the writes already queued are sent, and raises "disconnect" at once,
     * on the calling thread.
     */
    public synchronized void disconnect() {
        if (closed) {
            return;
        }
        // closed is set before the socket closes, so send() stops queueing and the reader loop
        // ends.
        closed = true;
        close();
        // Unlike dropped(), this fires directly, so the listeners run on the caller's thread
        // before disconnect() returns.
        fire("disconnect", new JSONObject());
    }

    /** Dropped once the socket is closed, like a request the network lost. */
    private void send(final String text) {
        if (closed) {
            return;
        }
        // Once close() has shut the writer down, execute() throws RejectedExecutionException; this
        // catches a send that passed the closed check just before a close.
        try {
            write(text);
        } catch (RejectedExecutionException e) {
            Log.i(TAG, "closed, request dropped");
        }
    }

    private void write(final String text) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                DataOutputStream stream = out;
                // out stays null until the connect succeeds, so a write queued before then is
                // skipped.
                if (stream == null) {
                    return;
                }
                try {
                    byte[] bytes = text.getBytes(UTF8);
                    // For the text {} this writes the length 2 as four big-endian bytes, then the
                    // two bytes of text.
                    stream.writeInt(bytes.length);
                    stream.write(bytes);
                    stream.flush();
                } catch (IOException e) {
                    dropped();
                }
            }
        });
    }

    private void startReader(final DataInputStream in) {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (!closed) {
                        // readFully blocks until the whole frame is in. End of stream, or a socket
                        // closed by close(), throws an IOException, which leads to dropped();
                        // after a disconnect() it returns at once because closed is already set.
                        byte[] frame = new byte[in.readInt()];
                        in.readFully(frame);
                        onFrame(new String(frame, UTF8));
                    }
                } catch (IOException e) {
                    dropped();
                }
            }
        }, TAG + "-" + port);
        // As a daemon, a reader still blocked in a read does not hold up the VM's exit.
        reader.setDaemon(true);
        reader.start();
    }

    private void onFrame(String text) {
        try {
            JSONObject frame = new JSONObject(text);
            if (frame.has("id")) {
                final IServerResponseCallback callback;
                synchronized (callbacks) {
                    // remove() means each id is answered once; a second frame with the same id
                    // finds no callback.
                    callback = callbacks.remove(frame.getInt("id"));
                }
                final JSONObject body = frame.optJSONObject("body");
                // An answer without a "body" object still takes the callback out of the map but
                // never calls it.
                if (callback != null && body != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onIResponse(body);
                        }
                    });
                }
            } else if (frame.has("route")) {
                // Listeners get the whole frame, not only its body.
                emit(frame.getString("route"), frame);
            }
        } catch (Exception e) {
            // Catches parse errors and a non-numeric id alike; the bad frame is logged and the
            // reader goes on to the next.
            Log.i(TAG, "bad frame: " + text);
        }
    }

    /** The socket went away without disconnect(): close it and tell the listeners once. */
    private synchronized void dropped() {
        if (closed) {
            return;
        }
        closed = true;
        close();
        // Posted, so listeners hear "disconnect" later, on the main thread.
        emit("disconnect", new JSONObject());
    }

    private void close() {
        // The close is queued behind any pending writes; shutdown() then lets queued tasks finish
        // but refuses new ones.
        writer.execute(new Runnable() {
            @Override
            public void run() {
                Socket s = socket;
                if (s != null) {
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
        writer.shutdown();
    }

    private void emit(final String route, final JSONObject message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(route, message);
            }
        });
    }

    private void fire(String route, JSONObject message) {
        List<IDataListener> list;
        synchronized (listeners) {
            List<IDataListener> current = listeners.get(route);
            if (current == null) {
                return;
            }
            // Copied under the lock, so a listener that adds or replaces listeners while being
            // called does not change the current round.
            list = new ArrayList<IDataListener>(current);
        }
        DataEvent event = new DataEvent(this, message);
        for (IDataListener listener : list) {
            listener.receiveData(event);
        }
    }
}
