/*
 * Runs keyword searches by handing both SearchDataSource methods to the remote or local source
 * that source() picks on each call. Arguments pass through unchanged, so the interface's
 * positional conventions apply to both sources. The Context and both sources are fixed when
 * getInstance first builds the single instance.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Searches through the remote source while the network is available, else in the cache.
 */
public class SearchRepository implements SearchDataSource {

    private static SearchRepository INSTANCE = null;

    private final Context context;

    private final SearchDataSource searchRemoteDataSource;

    private final SearchDataSource searchLocalDataSource;

    private SearchRepository(Context context, SearchDataSource searchRemoteDataSource, SearchDataSource searchLocalDataSource) {
        // checkNotNull throws NullPointerException on any null, so source() always returns a
        // usable delegate.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.searchRemoteDataSource = $Gson$Preconditions.checkNotNull(searchRemoteDataSource);
        this.searchLocalDataSource = $Gson$Preconditions.checkNotNull(searchLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static SearchRepository getInstance(Context context, SearchDataSource searchRemoteDataSource, SearchDataSource searchLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SearchRepository(context, searchRemoteDataSource, searchLocalDataSource);
        }
        return INSTANCE;
    }

    private SearchDataSource source() {
        // Checked per call: a first page found online and a following page looked up offline come
        // from different sources.
        return NetworkUtils.isNetwokAvailable(context) ? searchRemoteDataSource : searchLocalDataSource;
    }

    @Override
    public Observable<ApiResponseSearch> getStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids) {
        return source().getStreamsBySearchKeyword(type, keyword, sort, category_ids);
    }

    @Override
    public Observable<ApiResponseSearch> getMoreStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids, int pageNum, int pageSize) {
        // pageNum and pageSize reach the chosen source unchanged, with no range check here.
        return source().getMoreStreamsBySearchKeyword(type, keyword, sort, category_ids, pageNum, pageSize);
    }
}
