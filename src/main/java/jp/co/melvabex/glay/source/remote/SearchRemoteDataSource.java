/*
 * Runs keyword searches against SearchApi on the HiStreamingRestAdapter service, passing type,
 * keyword, sort and category_ids through in that order. The first-page method leaves paging unset,
 * and the second one adds explicit paging. The instance is shared and created on the first call.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.API.SearchApi;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.source.SearchDataSource;

import rx.Observable;

/**
 * Remote keyword search. The arguments arrive as session id, resource type, entity and keyword
 * (see SearchDataSource) and are sent under those names.
 */
public class SearchRemoteDataSource implements SearchDataSource {
    private static SearchRemoteDataSource INSTANCE;

    public static SearchRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SearchRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private SearchRemoteDataSource() {
    }

    @Override
    public Observable<ApiResponseSearch> getStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids) {
        // Passes null for both paging arguments, so this request names no page or size.
        return provideSearchApi().search(type, keyword, sort, category_ids, null, null);
    }

    @Override
    public Observable<ApiResponseSearch> getMoreStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids, int pageNum, int pageSize) {
        // pageSize is passed before pageNum, the reverse of the parameters, so page 2 with 30 per
        // page goes out as search(..., 30, 2).
        return provideSearchApi().search(type, keyword, sort, category_ids, pageSize, pageNum);
    }

    private SearchApi provideSearchApi() {
        return HiStreamingRestAdapter.getRetrofit().create(SearchApi.class);
    }
}
