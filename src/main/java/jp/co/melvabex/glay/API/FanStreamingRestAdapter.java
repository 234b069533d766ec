package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.API.Auth.HvcApiAuth;
import jp.co.melvabex.glay.config.APIConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit instance of the Fan streaming API, built once. Its requests carry the session in
 * X-Fanstreaming-Session-Id, and every failure arrives as a RetrofitException.
 */
public class FanStreamingRestAdapter {

    public static final String SESSION_HEADER = "X-Fanstreaming-Session-Id";

    private static HvcApiAuth hvcApiAuth;
    private static Retrofit retrofit;

    public static synchronized HvcApiAuth provideFanStreamingHeaders() {
        if (hvcApiAuth == null) {
            hvcApiAuth = new HvcApiAuth(SESSION_HEADER);
        }
        return hvcApiAuth;
    }

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(APIConfig.getFanStreamingUrl())
                    .client(HttpClientProvider.provideOkHttpClient(provideFanStreamingHeaders()))
                    .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
