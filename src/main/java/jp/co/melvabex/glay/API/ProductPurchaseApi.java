/*
 * Posts a store receipt with its ticket and order identifiers as form fields, under the Fan
 * streaming session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * receiptType and ticketId are primitive ints, so they are always in the form; only the String
 * fields can be left out as null.
 */
public interface ProductPurchaseApi {

    /**
     * Null fields are left out of the form.
     */
    @FormUrlEncoded
    @POST("product_purchases")
    Observable<ProductPurchaseApiResponse> createProductPurchase(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Field("receipt") String receipt,
            @Field("receipt_type") int receiptType,
            @Field("ticket_id") int ticketId,
            @Field("product_id") String productId,
            @Field("payment_id") String paymentId,
            @Field("original_payment_id") String originalPaymentId,
            @Field("order_id") String orderId);
}
