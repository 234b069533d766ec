/*
 * Reads categories through CategoryApi on HiStreamingRestAdapter, not the Fan streaming adapter
 * the other remote sources here use. Every method ends in the API's single getCategories call. The
 * ByType variants only reorder arguments and call the plain methods.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.CategoryApi;
import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.source.CategoryDataSource;

import rx.Observable;

/**
 * Remote source for categories. The "by type" reads ask the same endpoint as the plain ones.
 */
public class CategoryRemoteDataSource implements CategoryDataSource {
    /**
     * The one shared instance, made lazily; the constructor is private.
     */
    private static CategoryRemoteDataSource INSTANCE;

    public static CategoryRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CategoryRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private CategoryRemoteDataSource() {
    }

    @Override
    public Observable<ApiResponseCategory> getCategories(String type) {
        // Both paging arguments are null, so the request carries no page size or page number.
        return provideCategoryApi().getCategories(type, null, null);
    }

    @Override
    public Observable<ApiResponseCategory> getMoreCategories(int pageNum, int pageSize, String type) {
        // The API takes page size before page number, the reverse of this method's parameters.
        // getMoreCategories(2, 20, "news") sends getCategories("news", 20, 2).
        return provideCategoryApi().getCategories(type, pageSize, pageNum);
    }

    @Override
    public Observable<ApiResponseCategory> getCategoriesByType(String type) {
        // Identical request to getCategories.
        return getCategories(type);
    }

    @Override
    public Observable<ApiResponseCategory> getMoreCategoriesByType(String type, int pageNum, int pageSize) {
        // Only reorders to (pageNum, pageSize, type). Swapping these two ints compiles without
        // error, so keep the order.
        return getMoreCategories(pageNum, pageSize, type);
    }

    private CategoryApi provideCategoryApi() {
        // A new proxy is built on each request.
        return HiStreamingRestAdapter.getRetrofit().create(CategoryApi.class);
    }
}
