/*
 * Both public methods go through search, which builds a SearchApi proxy from the
 * HiStreamingRestAdapter Retrofit, reads the current session id and passes type, entity and
 * keyword on unchanged; the two differ only in paging.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keyword search for the screens that subscribe directly: each request runs on a new thread and
 * answers on the main thread.
 */
public class SearchAPIService {

    private static SearchAPIService instance;

    /**
     * Created on first use without locking; the class has no other state.
     */
    public static SearchAPIService getInstance() {
        if (instance == null) {
            instance = new SearchAPIService();
        }
        return instance;
    }

    /**
     * The interface takes limit before offset, so the order is swapped here.
     */
    private Observable<ApiResponseSearch> search(String type, String entity, String keyword, Integer offset, Integer limit) {
        return HiStreamingRestAdapter.getRetrofit().create(SearchApi.class)
                .search(App.getSessionId(), type, entity, keyword, limit, offset)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponseSearch> getStreamsBySearchKeyword(String type, String entity, String keyword) {
        // Null paging values are left out of the query.
        return search(type, entity, keyword, null, null);
    }

    public Observable<ApiResponseSearch> getMoreStreamsBySearchKeyword(String type, String entity, String keyword,
                                                                       int offset, int limit) {
        return search(type, entity, keyword, offset, limit);
    }
}
