package com.milalio.im.pomelo;

import java.util.EventObject;

import org.json.JSONObject;

/**
 * What a PomeloClient hands its listeners: a frame the server pushed on a route (the whole frame,
 * with "route" and "body"), or a connection event ("connected", "disconnect").
 */
public class DataEvent extends EventObject {

    private final JSONObject message;

    public DataEvent(Object source, JSONObject message) {
        super(source);
        this.message = message;
    }

    public JSONObject getMessage() {
        return message;
    }
}
