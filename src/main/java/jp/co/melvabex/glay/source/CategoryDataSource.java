package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;

import rx.Observable;

/**
 * Supplies pages of categories of one resource type ("music", "movie"). pageNum is the 1-based
 * position of the first category of the page.
 */
public interface CategoryDataSource {

    Observable<ApiResponseCategory> getCategories(String type);

    Observable<ApiResponseCategory> getMoreCategories(int pageNum, int pageSize, String type);

    Observable<ApiResponseCategory> getCategoriesByType(String type);

    Observable<ApiResponseCategory> getMoreCategoriesByType(String type, int pageNum, int pageSize);
}
