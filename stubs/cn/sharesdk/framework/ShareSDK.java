// Stand-in for ShareSDK's entry point: finds the built-in and the app's registered platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<>();
    /**
     * This stub stores these timeouts and never reads them, whereas ShareSDK applies them to its
     * network requests.
     */
    private static int connTimeout;
    private static int readTimeout;

    static {
        add(new Wechat());
        add(new WechatMoments());
        add(new QQ());
        add(new SinaWeibo());
    }

    private static void add(Platform platform) {
        platforms.put(platform.getName(), platform);
    }

    public static void registerPlatform(Class<? extends CustomPlatform> type) {
        try {
            add(type.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create platform " + type.getName(), e);
        }
    }

    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static void setConnTimeout(int millis) {
        connTimeout = millis;
    }

    public static void setReadTimeout(int millis) {
        readTimeout = millis;
    }
}
