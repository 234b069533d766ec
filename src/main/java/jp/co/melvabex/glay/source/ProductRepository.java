/*
 * Shared product repository that wraps one ProductDataSource. It forwards each of the three
 * queries to that source with the same arguments in the same order and returns its Observable as
 * is. No network check or caching happens here.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.model.product.ProductByIdApiResponse;

import rx.Observable;

public class ProductRepository implements ProductDataSource {

    private static ProductRepository INSTANCE = null;

    private final ProductDataSource productDataSource;

    private ProductRepository(ProductDataSource productDataSource){
        this.productDataSource = $Gson$Preconditions.checkNotNull(productDataSource);
    }

    /**
     * Built on the first call, with the source checked non-null. Later calls return that instance
     * and ignore their argument, so the source given first is the one used for the life of the
     * process.
     */
    public static ProductRepository getInstance(ProductDataSource productDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ProductRepository(productDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ProductApiResponse> getProducts(String typeId, String styleId, String keyword, String sortOrder, String minPrice, String maxPrice, String colorId, String sizeId, Integer pageNum, Integer pageSize) {
        return productDataSource.getProducts(typeId, styleId, keyword, sortOrder, minPrice, maxPrice, colorId, sizeId, pageNum, pageSize);
    }

    @Override
    public Observable<ProductApiResponse> getProducts(Integer pageNum, Integer pageSize) {
        return productDataSource.getProducts(pageNum, pageSize);
    }

    @Override
    public Observable<ProductByIdApiResponse> getProductById(int productId) {
        return productDataSource.getProductById(productId);
    }
}
