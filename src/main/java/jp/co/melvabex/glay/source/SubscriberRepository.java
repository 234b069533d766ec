/*
 * Wraps the one SubscriberDataSource given to the first getInstance call and hands both calls to
 * it unchanged. Registering a purchase and cancelling by subscriber id share that source, and no
 * state beyond it is kept.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: a purchase is never answered from a cache.
 */
public class SubscriberRepository implements SubscriberDataSource {

    /**
     * Set once by getInstance; the source passed on later calls is ignored.
     */
    private static SubscriberRepository INSTANCE = null;

    private final SubscriberDataSource subscriberRemoteDataSource;

    private SubscriberRepository(SubscriberDataSource subscriberRemoteDataSource) {
        // checkNotNull throws on a null source, so the failure shows at construction rather than
        // at the first purchase.
        this.subscriberRemoteDataSource = $Gson$Preconditions.checkNotNull(subscriberRemoteDataSource);
    }

    public static SubscriberRepository getInstance(SubscriberDataSource subscriberRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new SubscriberRepository(subscriberRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<SubscriberApiResponse> createSubscriber(String sessionId, String paymentReceipt, int receiptType, String productId, Integer countryId, Integer optimalCardNetworkId) {
        // countryId and optimalCardNetworkId are boxed Integers and reach the source as given,
        // nulls included.
        return subscriberRemoteDataSource.createSubscriber(sessionId, paymentReceipt, receiptType, productId, countryId, optimalCardNetworkId);
    }

    @Override
    public Observable<CommonApiResponse> cancelSubscription(String sessionId, int subscriberId) {
        // The subscriber id is a primitive int, so this call can't pass a null id.
        return subscriberRemoteDataSource.cancelSubscription(sessionId, subscriberId);
    }
}
