/*
 * Builds the Retrofit instances that the service interfaces run on, one per backend: the app API,
 * IM, D2D and passport servers. Each base URL getter returns ApiConfig.serverUrl in the local
 * environment and otherwise a host chosen by a constant switch. Every OkHttpClient built here
 * shares one disk cache, the same timeouts and the interceptors from InterceptorProvider. The app
 * API Retrofit is kept once built, while the other builders make a new one per call.
 */
package net.milalio.milalio.network;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import net.milalio.milalio.api.ApiConfig;
import net.milalio.milalio.network.interceptor.InterceptorProvider;
import net.milalio.milalio.utils.StorageUtils;

import okhttp3.Cache;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import retrofit2.Retrofit;

public class RetrofitClient {
    private static RetrofitClient sInstance;
    /**
     * Default Retrofit for the app API host. getRetrofit builds it on first use, and createService
     * reuses it.
     */
    private static Retrofit sRetrofit;
    /**
     * One cache object shared by every OkHttpClient this class builds.
     */
    private static Cache sCache;

    /**
     * Synchronized so that concurrent first calls create only one Cache. Its limit is 1024 * 1024
     * * 5 = 5,242,880 bytes, kept in the StorageUtils cache directory.
     */
    private static synchronized Cache getCache() {
        if (sCache == null) {
            sCache = new Cache(StorageUtils.getCacheDir(), 1024 * 1024 * 5);
        }
        return sCache;
    }

    private RetrofitClient() {

    }

    /**
     * APP API server
     */
    static String getApiBaseUrl() {
        // In the local environment all four getters return the same ApiConfig.serverUrl, so every
        // service talks to one server.
        if (ApiConfig.environment == ApiConfig.ENV_LOCAL) {
            return ApiConfig.serverUrl;
        }
        String url;

        // the host index is fixed at build time; 3 selects the https servers
        switch (3) {
            case 1:
                url = "http://app.test.pdt5.clinic.example";
                break;
            case 2:
                url = "http://app.sandbox.clinic.example";
                break;
            case 4:
                url = "http://app.qa.clinic.example";
                break;
            case 3:
                url = "https://app.clinic.example";
                break;
            case 0:
            default:
                url = "http://app.dev.pdt5.clinic.example";
                break;
        }

        return url;
    }

    /**
     * IM server
     */
    public static String getImBaseUrl() {
        if (ApiConfig.environment == ApiConfig.ENV_LOCAL) {
            return ApiConfig.serverUrl;
        }
        String url;

        switch (3) {
            case 1:
                url = "http://203.0.113.10:8000";
                break;
            case 2:
                url = "http://203.0.113.10:8000";
                break;
            case 4:
                url = "http://203.0.113.10:8000";
                break;
            case 3:
                url = "https://im-api.clinic.example";
                break;
            case 0:
            default:
                url = "http://203.0.113.10:8000";
                break;
        }

        return url;
    }

    /**
     * D2D server
     */
    public static String getD2dBaseUrl() {
        if (ApiConfig.environment == ApiConfig.ENV_LOCAL) {
            return ApiConfig.serverUrl;
        }
        String url;

        // Cases 1 and 0 share one host, and the constant selector takes case 3.
        switch (3) {
            case 1:
            case 0:
                url = " http://d2d.dev.pdt5.clinic.example";
                break;
            case 2:
                url = " https://d2d.clinic.example";
                break;
            case 4:
                url = "http://qa-d2d.clinic.example";
                break;
            case 3:
                url = " https://d2d.clinic.example";
                break;
            default:
                url = "http://203.0.113.10:8000";
                break;
        }

        return url;
    }

    /**
     * PASSPORT server
     */
    static String getPassportBaseUrl() {
        if (ApiConfig.environment == ApiConfig.ENV_LOCAL) {
            return ApiConfig.serverUrl;
        }
        String url;

        // Only case 3 has its own host here, and any other selector value gets the QA passport
        // host.
        switch (3) {
            case 3:
                url = "https://passport.clinic.example";
                break;
            default:
                url = "http://passport.qa.clinic.example";
                break;
        }

        return url;
    }

    /**
     * Lazy singleton. The instance holds no fields, because the Retrofit and cache state live in
     * static fields.
     */
    public static synchronized RetrofitClient getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitClient();
        }
        return sInstance;
    }

    /**
     * Each call builds a separate client with its own connection pool, and only the Cache from
     * getCache is shared.
     */
    private OkHttpClient createOkHttpClient() {
        // Use the modern TLS versions and cipher suites for the https servers, plain http for the others
        ConnectionSpec spec = ConnectionSpec.MODERN_TLS;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(30, TimeUnit.SECONDS);
        // Connect, read and write each get their own 30 s limit and no overall call timeout is
        // set, so one call can run longer than 30 s.
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        //设置缓存
        builder.cache(getCache());
        builder.retryOnConnectionFailure(true);
        // CLEARTEXT sits beside MODERN_TLS so the http hosts can be reached, because OkHttp
        // refuses plain http URLs without it. Only HTTP/1.1 is offered, so HTTP/2 is never
        // negotiated.
        builder.connectionSpecs(java.util.Arrays.asList(spec, ConnectionSpec.CLEARTEXT))
                .protocols(Collections.singletonList(Protocol.HTTP_1_1));

        // Application interceptors run in the order added, params first and then the extra one.
        // They run once per call, before the cache is consulted.
        builder.addInterceptor(InterceptorProvider.getInstance().getParamsInterceptor());

        builder.addInterceptor(InterceptorProvider.getInstance().getExtraInterceptor());
        // The extra interceptor is also registered as a network interceptor. That one runs after
        // the cache and only for requests that reach the network, so it is skipped on cache hits
        // and can run again on redirects and retries.
        builder.addNetworkInterceptor(InterceptorProvider.getInstance().getExtraInterceptor());

        return builder.build();
    }

    private void initRetrofit() {
        sRetrofit = new Retrofit.Builder()
                .baseUrl(getApiBaseUrl())
                .client(createOkHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Builds a new Retrofit and OkHttpClient on every call, so a caller must keep the result to
     * reuse its connections. The D2D and passport builders below do the same with their own hosts.
     */
    public Retrofit createImRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getImBaseUrl())
                .client(createOkHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
    }

    Retrofit createD2dRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getD2dBaseUrl())
                .client(createOkHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
    }

    Retrofit createPassportRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getPassportBaseUrl())
                .client(createOkHttpClient())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Synchronized on the single instance from getInstance, which guards the static sRetrofit so
     * that it is initialized once.
     */
    private synchronized Retrofit getRetrofit() {
        if (sRetrofit == null) {
            initRetrofit();
        }
        return sRetrofit;
    }

    public <T> T createService(final Class<T> service) {
        return createServiceWith(getRetrofit(), service);
    }

    /**
     * Throws NullPointerException for a null Retrofit. Retrofit.create itself requires service to
     * be an interface.
     */
    public <T> T createServiceWith(Retrofit retrofit, final Class<T> service) {
        if (retrofit == null) {
            throw new NullPointerException("retrofit is null");
        }
        return retrofit.create(service);
    }
}
