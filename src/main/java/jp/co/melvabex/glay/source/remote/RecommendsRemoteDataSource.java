/*
 * Fetches recommendations from the remote API: a lazily created shared instance forwards locale,
 * type, paging and cost bounds to a RecommendsApi proxy built from the shared Retrofit adapter.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.RecommendsApi;
import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.source.RecommendsDataSource;

import rx.Observable;

public class RecommendsRemoteDataSource implements RecommendsDataSource {

    private static RecommendsRemoteDataSource INSTANCE;

    public static RecommendsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RecommendsRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<RecommendsApiResponse> getRecommend(
            String locale,
            String type,
            Integer page,
            Integer size,
            Integer count,
            Integer minCost,
            Integer maxCost) {
        // Arguments keep their order, and the interface method getRecommend maps onto the API
        // method getRecommends. The Observable is returned without any scheduler.
        return provideRecommendsApi().getRecommends(locale, type, page, size, count, minCost, maxCost);
    }

    private RecommendsApi provideRecommendsApi() {
        return FanStreamingRestAdapter.getRetrofit().create(RecommendsApi.class);
    }
}
