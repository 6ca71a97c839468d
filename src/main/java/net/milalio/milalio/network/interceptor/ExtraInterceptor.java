package net.milalio.milalio.network.interceptor;

import java.io.IOException;

import net.milalio.milalio.utils.LogUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each call the app makes and the status it gets (added at both application and network
 * level, so a call that reaches the network is logged at both).
 */
public class ExtraInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        LogUtils.d2("http", request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
