/*
 * Creates and cancels subscriptions through SubscriberApi on the FanStreamingRestAdapter service.
 * Each method builds the API object inline and returns its Observable unsubscribed. getInstance
 * shares one lazily made instance; no constructor is declared, so the default public one also
 * exists.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.SubscriberApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.source.SubscriberDataSource;

import rx.Observable;

public class SubscriberRemoteDataSource implements SubscriberDataSource {

    private static SubscriberRemoteDataSource INSTANCE;

    public static SubscriberRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SubscriberRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * countryId and optimalCardNetworkId are Integer, so null can be forwarded for them. All six
     * values go out in the order received.
     */
    @Override
    public Observable<SubscriberApiResponse> createSubscriber(String sessionId, String paymentReceipt, int receiptType, String productId, Integer countryId, Integer optimalCardNetworkId) {
        return FanStreamingRestAdapter.getRetrofit().create(SubscriberApi.class)
                .createSubscriber(sessionId, paymentReceipt, receiptType, productId, countryId, optimalCardNetworkId);
    }

    @Override
    public Observable<CommonApiResponse> cancelSubscription(String sessionId, int subscriberId) {
        return FanStreamingRestAdapter.getRetrofit().create(SubscriberApi.class).cancelSubscription(sessionId, subscriberId);
    }
}
