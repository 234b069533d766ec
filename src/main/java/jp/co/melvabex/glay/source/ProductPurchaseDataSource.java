package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;

import rx.Observable;

/**
 * Registers a store purchase of a ticket with the server. receiptType 2 is a Google Play
 * purchase token.
 */
public interface ProductPurchaseDataSource {

    Observable<ProductPurchaseApiResponse> createProductPurchase(String sessionId, String receipt, int receiptType,
                                                                 int ticketId, String productId, String paymentId,
                                                                 String originalPaymentId, String orderId);
}
