package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

public interface SubscriberApi {

    /**
     * Registers a store purchase. Null arguments are left out of the request; a null session lets
     * the app's own session (if any) go with it.
     */
    @FormUrlEncoded
    @POST("subscribers")
    Observable<SubscriberApiResponse> createSubscriber(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("payment_receipt") String paymentReceipt,
            @Field("receipt_type") int receiptType,
            @Field("product_id") String productId,
            @Field("country_id") Integer countryId,
            @Field("optimal_card_network_id") Integer optimalCardNetworkId);

    /** Cancels the session user's card subscription; the plan stays until its paid period ends. */
    @DELETE("subscribers/{subscriber_id}")
    Observable<CommonApiResponse> cancelSubscription(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("subscriber_id") int subscriberId);
}
