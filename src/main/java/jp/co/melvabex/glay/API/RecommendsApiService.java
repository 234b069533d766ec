/*
 * Lazily created singleton that hands out one shared RecommendsApi, built from
 * HiStreamingRestAdapter's Retrofit instance. It wraps the API call so the request runs on a new
 * thread and results arrive on the Android main thread.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.API.Auth.HvcApiAuth;
import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendsApiService {

    private static RecommendsApi recommendsApiInstance;
    private static RecommendsApiService Instance;
    private HvcApiAuth hvcApiAuth;

    public static RecommendsApiService getInstance() {
        if (Instance == null)
            Instance = new RecommendsApiService();
        return Instance;
    }

    /**
     * Creates the Retrofit proxy on the first call and reuses it afterwards, so
     * HiStreamingRestAdapter.getRetrofit() must be ready by the first recommendation request.
     */
    public static RecommendsApi provideRecommendsApi() {
        if (recommendsApiInstance == null) {
            recommendsApiInstance = HiStreamingRestAdapter.getRetrofit().create(RecommendsApi.class);
        }
        return recommendsApiInstance;
    }

    /**
     * The int arguments are boxed into the Integer query values and can never be null. All three
     * stream ids, limit and offset are therefore always sent.
     */
    public Observable<RecommendsApiResponse> getRecommends(final String sessionId, String recommend_type, int stream_id0, int stream_id1, int stream_id2, int limit, int offset) {

        return provideRecommendsApi().getRecommends(App.getSessionId(), recommend_type, stream_id0, stream_id1, stream_id2, limit, offset)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void addSessionIDRequestHeader() {
        if (App.getSessionId() != null) {
            hvcApiAuth = HiStreamingRestAdapter.provideHiStreamingHeaders();
            hvcApiAuth.setExtraHeader("X-Histreaming-Session-Id", App.getSessionId());
        }
    }

}
