/*
 * Sends HTTP requests for hybrid pages through one shared OkHttpClient, and checks the hybrid
 * version. request turns a HybridParamAjax into either a GET with query parameters or a POST form.
 * It adds the session cookie only when the target host equals the API host, and hands the body
 * text to a ValueCallback on the main thread. checkVersion fetches the version endpoint with the
 * cookie and stores the returned string in preferences, from OkHttp's worker thread.
 */
package com.milalio.hybridsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milalio.hybridsdk.param.HybridParamAjax;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.app.MilalioApp;
import net.milalio.milalio.utils.SpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Hybrid 的原生网络请求: 页面的 get/post 由原生发出 (发往应用 API 时带上当前会话), 以及 Hybrid 版本检测
 */
public class HybridAjaxService {
    /**
     * Preference key under which checkVersion stores the server's version string.
     */
    public static final String KEY_HYBRID_VERSION = "hybrid_version";
    /**
     * One client serves every call, so OkHttp can pool its connections and threads.
     */
    private static final OkHttpClient sClient = new OkHttpClient();
    /**
     * Main-looper handler used by post, so that answers reach WebView code on the UI thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks the server for the current hybrid version and keeps it under KEY_HYBRID_VERSION. A
     * failed request keeps the stored value.
     */
    public static void checkVersion(final Context context) {
        // The application context is kept so that the async callback does not hold on to the
        // caller, which may be an Activity.
        final Context appContext = context.getApplicationContext();
        Request request = new Request.Builder()
                .url(ApiConfig.apiBaseUrl + "/hybrid/version")
                .header("Cookie", sessionCookie())
                .build();
        sClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        // A body that is not a JSON object throws JSONException, which is caught
                        // below, so nothing is stored.
                        String version = new JSONObject(response.body().string()).optString("version");
                        SpUtils.putString(appContext, KEY_HYBRID_VERSION, version);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the connection even when reading or parsing
                    // fails.
                    response.close();
                }
            }
        });
    }

    /**
     * Sends the page's request (param.param as query for GET, as form for POST) and hands the
     * response text to answer on the main thread, or null when the request fails.
     */
    public static void request(HybridParamAjax param, final ValueCallback<String> answer) {
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, such
        // as a relative path. The page is then answered null at once, on the calling thread.
        HttpUrl url = HttpUrl.parse(param.url);
        if (url == null) {
            answer.onReceiveValue(null);
            return;
        }
        Request.Builder builder = new Request.Builder();
        HttpUrl api = HttpUrl.parse(ApiConfig.apiBaseUrl);
        // The host comparison is exact, so a subdomain of the API host gets no cookie. If
        // apiBaseUrl itself does not parse, no request carries the cookie.
        if (api != null && api.host().equals(url.host())) {
            builder.header("Cookie", sessionCookie());
        }
        // A missing param object is treated as empty, which gives a bare GET or an empty POST
        // form.
        JsonObject params = param.param == null ? new JsonObject() : param.param;
        // Only POST builds a body; every other tagname, including GET and null, takes the query
        // route.
        if (param.tagname == HybridParamAjax.ACTION.POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                form.add(entry.getKey(), valueOf(entry.getValue()));
            }
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = url.newBuilder();
            for (Map.Entry<String, JsonElement> entry : params.entrySet()) {
                // addQueryParameter encodes each pair and appends it to any query already in the
                // URL. For example, ?a=1 with {"b":2} becomes ?a=1&b=2.
                query.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
            }
            builder.url(query.build());
        }
        sClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure answers null rather than a body.
                post(answer, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read fully on the OkHttp thread, and only the finished string
                    // goes to the main thread. Responses outside the 2xx range still deliver their
                    // text.
                    post(answer, response.body().string());
                } catch (IOException e) {
                    post(answer, null);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Primitives give their plain text, so the string "x" is sent as x. Objects and arrays send
     * their JSON text, so {"a":1} stays {"a":1}. A JSON null is sent as the text null.
     */
    private static String valueOf(JsonElement value) {
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    /**
     * Builds one Cookie header from the application's two session values, in the sess/sessName
     * form.
     */
    private static String sessionCookie() {
        MilalioApp app = MilalioApp.getApplication();
        return "sess=" + app.getSesstion() + "; sessName=" + app.getOrigSesstion();
    }

    /**
     * Answers produced on the network thread pass through here, so the callback runs on the main
     * looper.
     */
    private static void post(final ValueCallback<String> answer, final String value) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                answer.onReceiveValue(value);
            }
        });
    }
}
