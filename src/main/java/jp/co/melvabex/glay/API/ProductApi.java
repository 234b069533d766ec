/*
 * Retrofit endpoints for products. One fetches a single product by placing its id in the path. The
 * other searches the product list by type, name, plan and sales start and end windows, paged by
 * limit and offset.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.model.product.ProductByIdApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ProductApi {

    @GET("products/{id}")
    Observable<ProductByIdApiResponse> getProductById(@Path("id") int id);

    /**
     * Retrofit leaves out any query parameter passed as null, so each filter here is optional and
     * only the non-null ones reach the URL.
     */
    @GET("products")
    Observable<ProductApiResponse> getProducts(
            @Query("product_id_for_android") String product_id_for_android,
            @Query("product_type") String product_type,
            @Query("product_name") String product_name,
            @Query("product_plan") String product_plan,
            @Query("sales_start_datetime_since") String sales_start_datetime_since,
            @Query("sales_start_datetime_until") String sales_start_datetime_until,
            @Query("sales_end_datetime_since") String sales_end_datetime_since,
            @Query("sales_end_datetime_until") String sales_end_datetime_until,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );
}
