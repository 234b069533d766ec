package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;

import rx.Observable;

/**
 * Registers store purchases with the server, which makes the buyer a subscriber.
 */
public interface SubscriberDataSource {

    /**
     * Callers pass their session, the store's purchase token, the receipt type (2: Google Play) and
     * the store's product id; the last two may be null.
     */
    Observable<SubscriberApiResponse> createSubscriber(String sessionId, String paymentReceipt,
                                                       int receiptType, String productId,
                                                       Integer countryId, Integer optimalCardNetworkId);

    Observable<CommonApiResponse> cancelSubscription(String sessionId, int subscriberId);
}
