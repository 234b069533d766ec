/*
 * Offline search source that looks up cached results by keyword and category ids through CacheUtil
 * and emits them from an Observable. type and sort never enter the key.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.source.SearchDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class SearchLocalDataSource implements SearchDataSource {
    private static SearchLocalDataSource INSTANCE = null;

    private final Context context;


    private SearchLocalDataSource(Context context) {
        this.context = context;
    }

    /**
     * The first call stores the context; later calls return that instance unchanged.
     */
    public static SearchLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new SearchLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ApiResponseSearch> getStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids) {
        // Keyword "k" and category_ids "c" read "searchkc". Java string concatenation turns a null
        // argument into the text "null" in the key.
        return Observable.just((ApiResponseSearch) CacheUtil.readCachedObject(context, "search" + keyword + category_ids));
    }

    @Override
    public Observable<ApiResponseSearch> getMoreStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids, int pageNum, int pageSize) {
        // The page number is appended last, so "k", "c" and pageNum 2 read "searchkc2"; pageSize
        // is ignored.
        return Observable.just((ApiResponseSearch) CacheUtil.readCachedObject(context, "search" + keyword + category_ids + pageNum));
    }
}
