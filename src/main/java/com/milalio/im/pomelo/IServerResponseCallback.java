/*
 * Base for server request callbacks: onIResponse screens each reply before passing it to the
 * subclass's onResponse, while onTimeoutException is an optional hook that does nothing by
 * default.
 */
package com.milalio.im.pomelo;

import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的结果处理类
 */
public abstract class IServerResponseCallback {

	/** The Constant LOGGER. */
    private final static Logger LOGGER = Logger.getLogger("org.netease.pomelo");
	
    void onIResponse(JSONObject jsonObj) {
	    try {
	        // Code 410 is treated as an expired session: the main connection is dropped through
	        // disconnectPomelo, which holds off automatic reconnect, and onResponse is not called.
	        // A reply without an integer code lands in the catch and is only printed.
	        if (jsonObj.getInt("code") == 410) {
	            PomeloManager.getInstance().disconnectPomelo();
	            LOGGER.warning("session过期"+ jsonObj);
	        } else {
	            onResponse(jsonObj);
	        }
	    } catch (JSONException e) {
	        e.printStackTrace();
	    }
	}

	public void onTimeoutException(){};
	
	public abstract void onResponse(JSONObject jsonObject);

}
