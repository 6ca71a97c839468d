/*
 * Rewrites every outgoing OkHttp request before it continues down the chain. A fixed set of
 * device, client and session query parameters is appended to its URL, a User-Agent header is
 * added, and the rebuilt request is passed on.
 */
package net.milalio.milalio.network.interceptor;

import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;

import net.milalio.milalio.api.RequestManager;
import net.milalio.milalio.app.MilalioApp;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全局参数拦截器，添加一些通用参数
 */
public class CommonParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // OkHttp requests are immutable, so the rebuilt copy must replace the local variable
        // before proceed; passing the original would drop every added parameter.
        request = addCommonParams(request);
        return chain.proceed(request);
    }

    private Request addCommonParams(Request request) {
        // addQueryParameter appends rather than replaces, so a URL that already carries one of
        // these names ends up with both values.
        HttpUrl.Builder urlBuilder = request.url().newBuilder()
                .addQueryParameter("sys_p", "a")
                .addQueryParameter("x_platform", "a")
                .addQueryParameter("sys_m", Build.MODEL)
                .addQueryParameter("sys_v", Build.VERSION.RELEASE)
                .addQueryParameter("sys_vc", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("cli_c", RequestManager.getInstance().getClientType())
                .addQueryParameter("cli_v", RequestManager.getInstance().getAppVersion())
                .addQueryParameter("sess", MilalioApp.getApplication().getSesstion())
                .addQueryParameter("sys_d", RequestManager.getInstance().getDeviceId());
        // TextUtils.isEmpty treats null and "" alike, so sessName is left out in both cases.
        if (!TextUtils.isEmpty(MilalioApp.getApplication().getOrigSesstion())) {
            urlBuilder.addQueryParameter("sessName", MilalioApp.getApplication().getOrigSesstion());
        }
        HttpUrl httpUrl = urlBuilder.build();
        Request.Builder requestBuilder = request.newBuilder()
                .url(httpUrl)
                .addHeader("User-Agent", RequestManager.getInstance().getUserAgent());

        return requestBuilder.build();
    }

}
