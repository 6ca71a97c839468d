/*
 * A callback pair for a network request: the parsed success value or a Volley error.
 */
package net.milalio.milalio.callback;

import com.android.volley.VolleyError;

/**
 * 
 * 网络请求返回监听器
 *
 */

public interface ResponseListener<T> {
	
	public void onResponse(T t);

	public void onErrorResponse(VolleyError error);
}
