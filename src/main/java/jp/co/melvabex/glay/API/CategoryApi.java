package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CategoryApi {

    /**
     * page is the 1-based position of the first category; null limit and page ask for the first
     * page.
     */
    @GET("categories")
    Observable<ApiResponseCategory> getCategories(
            @Query("resource_type") String resourceType,
            @Query("limit") Integer limit,
            @Query("page") Integer page);
}
