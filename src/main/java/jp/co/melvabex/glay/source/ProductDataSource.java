/*
 * Contract for product queries returned as Observables: a filtered and sorted page, a plain page,
 * and a single product by id.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.model.product.ProductByIdApiResponse;

import rx.Observable;

public interface ProductDataSource {

    Observable<ProductApiResponse> getProducts(
            String typeId, String styleId,
            String keyword, String sortOrder,
            String minPrice, String maxPrice,
            String colorId, String sizeId,
            Integer pageNum, Integer pageSize);

    /**
     * Paged query that takes no filter, keyword or sort arguments.
     */
    Observable<ProductApiResponse> getProducts(
            Integer pageNum, Integer pageSize);

    Observable<ProductByIdApiResponse> getProductById(
            int productId);
}
