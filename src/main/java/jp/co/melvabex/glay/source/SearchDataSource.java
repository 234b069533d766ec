package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.search.ApiResponseSearch;

import rx.Observable;

/**
 * Keyword search of streams. The callers pass, in these positions, the session id, the resource
 * type ("MUSIC", "VIDEO"), the entity searched and the keyword.
 */
public interface SearchDataSource {

    Observable<ApiResponseSearch> getStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids);

    Observable<ApiResponseSearch> getMoreStreamsBySearchKeyword(String type, String keyword, String sort, String category_ids, int pageNum, int pageSize);
}
