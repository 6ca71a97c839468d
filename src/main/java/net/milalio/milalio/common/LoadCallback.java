package net.milalio.milalio.common;

import com.android.volley.VolleyError;

/**
 * 加载回调（链接数据回调页面视图）
 */
public interface LoadCallback {

    /**
     * 开始加载
     */
    void onLoadStart();

    /**
     * 加载失败
     */
    void onLoadError(VolleyError error);

    /**
     * 加载完成
     */
    void onLoadFinished(boolean hasData);
    
    /**
     * 错误码信息
     */
    void onTipCode(int errorCode);
}
