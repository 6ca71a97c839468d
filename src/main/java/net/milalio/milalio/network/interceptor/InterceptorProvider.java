/*
 * Holds one eagerly created instance of each interceptor behind a process-wide singleton, so every
 * caller of the getters receives the same interceptor objects.
 */
package net.milalio.milalio.network.interceptor;

import okhttp3.Interceptor;

public class InterceptorProvider{
    //okhttp 拦截器单例
    private static final InterceptorProvider instance = new InterceptorProvider();

    //公共参数拦截器，在这里添加一些公共参数
    private final Interceptor paramsInterceptor = new CommonParamsInterceptor();
    //额外处理拦截器
    private final Interceptor extraInterceptor = new ExtraInterceptor();

    /**
     * Private so the static instance stays the only one.
     */
    private InterceptorProvider(){

    }

    public static InterceptorProvider getInstance(){
        return instance;
    }

    public Interceptor getParamsInterceptor(){
        return paramsInterceptor;
    }

    public Interceptor getExtraInterceptor(){return extraInterceptor;}
}
