/*
 * Fetches product lists and single products from the remote API through a lazily created shared
 * instance. Each method builds a fresh ProductApi proxy from the shared Retrofit adapter and
 * returns its Observable unchanged, leaving threading to the subscriber.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.ProductApi;
import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.model.product.ProductByIdApiResponse;
import jp.co.melvabex.glay.source.ProductDataSource;

import rx.Observable;

public class ProductRemoteDataSource implements ProductDataSource {

    private static ProductRemoteDataSource INSTANCE;

    public static ProductRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProductRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ProductApiResponse> getProducts(
            String keyword,
            String brand,
            String category,
            String color,
            String size,
            String priceFrom,
            String priceTo,
            String sort,
            Integer offset,
            Integer limit) {
        return provideProductApi().getProducts(keyword, brand, category, color, size, priceFrom,
                priceTo, sort, offset, limit);
    }

    @Override
    public Observable<ProductApiResponse> getProducts(Integer offset, Integer limit) {
        // This paging-only variant passes all eight filter and sort arguments as null, so only
        // offset and limit carry values into the ProductApi call.
        return provideProductApi().getProducts(null, null, null, null, null, null, null, null,
                offset, limit);
    }

    @Override
    public Observable<ProductByIdApiResponse> getProductById(int productId) {
        return provideProductApi().getProductById(productId);
    }

    private ProductApi provideProductApi() {
        // This is called on every request, so a new proxy is created each time rather than kept in
        // a field.
        return FanStreamingRestAdapter.getRetrofit().create(ProductApi.class);
    }
}
