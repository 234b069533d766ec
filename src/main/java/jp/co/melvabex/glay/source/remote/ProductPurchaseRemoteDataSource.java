/*
 * Registers a ticket purchase with the FanStreamingRestAdapter service by passing the store
 * receipt and its identifiers to ProductPurchaseApi, through one lazily created shared instance.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.ProductPurchaseApi;
import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.source.ProductPurchaseDataSource;

import rx.Observable;

/**
 * Remote source that registers ticket purchases.
 */
public class ProductPurchaseRemoteDataSource implements ProductPurchaseDataSource {
    private static ProductPurchaseRemoteDataSource INSTANCE;

    public static ProductPurchaseRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ProductPurchaseRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private ProductPurchaseRemoteDataSource() {
    }

    /**
     * All eight values go to createProductPurchase in the order received, with no checks here.
     * receiptType and ticketId are ints, and the string values may be null. The API object is
     * built for this one call and its Observable is returned unsubscribed.
     */
    @Override
    public Observable<ProductPurchaseApiResponse> createProductPurchase(String sessionId, String receipt, int receiptType,
                                                                        int ticketId, String productId, String paymentId,
                                                                        String originalPaymentId, String orderId) {
        return FanStreamingRestAdapter.getRetrofit().create(ProductPurchaseApi.class)
                .createProductPurchase(sessionId, receipt, receiptType, ticketId, productId, paymentId,
                        originalPaymentId, orderId);
    }
}
