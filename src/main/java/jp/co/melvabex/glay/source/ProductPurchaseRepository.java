/*
 * Registers a purchase through a single static instance that passes all eight arguments, in the
 * same order, to the ProductPurchaseDataSource given first.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;

import rx.Observable;

/**
 * Pass-through to one ProductPurchaseDataSource.
 */
public class ProductPurchaseRepository implements ProductPurchaseDataSource {

    private static ProductPurchaseRepository INSTANCE = null;

    private final ProductPurchaseDataSource productPurchaseDataSource;

    private ProductPurchaseRepository(ProductPurchaseDataSource productPurchaseDataSource) {
        // checkNotNull throws NullPointerException on null, so createProductPurchase can call the
        // source unguarded.
        this.productPurchaseDataSource = $Gson$Preconditions.checkNotNull(productPurchaseDataSource);
    }

    /**
     * Later calls ignore their argument and return the instance built first.
     */
    public static ProductPurchaseRepository getInstance(ProductPurchaseDataSource productPurchaseDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ProductPurchaseRepository(productPurchaseDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ProductPurchaseApiResponse> createProductPurchase(String sessionId, String receipt, int receiptType,
                                                                        int ticketId, String productId, String paymentId,
                                                                        String originalPaymentId, String orderId) {
        // Nothing here validates receiptType or the ids; a receiptType of 2 reaches the source as
        // 2, with its meaning set by the interface.
        return productPurchaseDataSource.createProductPurchase(sessionId, receipt, receiptType, ticketId, productId,
                paymentId, originalPaymentId, orderId);
    }
}
