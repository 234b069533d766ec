/*
 * Builds the OkHttp client for API calls. Each call to provideOkHttpClient makes a fresh client
 * with a 10-second read timeout, a 5-second connect timeout and a new interceptor around the given
 * HvcApiAuth, and stores both in static fields, replacing what the previous call stored.
 */
package jp.co.melvabex.glay.API;

import java.util.concurrent.TimeUnit;

import jp.co.melvabex.glay.API.Auth.HvcApiAuth;
import jp.co.melvabex.glay.API.interceptor.CustomOKHttpInterceptor;

import okhttp3.OkHttpClient;

public class HttpClientProvider {

    private static CustomOKHttpInterceptor customOKHttpInterceptor;
    private static OkHttpClient okHttpClient;

    public static OkHttpClient provideOkHttpClient(HvcApiAuth hvcApiAuth) {

        OkHttpClient.Builder builder =  new OkHttpClient().newBuilder();
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        // Each call adds its own new interceptor, so clients built earlier keep the interceptor
        // they were built with.
        builder.addInterceptor(provideCustomOkhttpInterceptor(hvcApiAuth));
        okHttpClient = builder.build();

        return okHttpClient;
    }

    private static CustomOKHttpInterceptor provideCustomOkhttpInterceptor(HvcApiAuth hvcApiAuth) {
        customOKHttpInterceptor = new CustomOKHttpInterceptor(hvcApiAuth);
        return customOKHttpInterceptor;
    }
}
