/*
 * Gson builds the nesting data, then created, and any level is null when its JSON key is missing.
 * Callers therefore step through getData() and getCreated() and check each for null before reading
 * the session and ids.
 */
package jp.co.melvabex.glay.model.productpurchase;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to registering a ticket purchase: the session and ids of the user the
 * purchase now belongs to.
 */
public class ProductPurchaseApiResponse {
    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Static, so Gson can create it without an enclosing ProductPurchaseApiResponse.
     */
    public static class Data {
        @Expose
        @SerializedName("created")
        private Created created;

        public Created getCreated() {
            return created;
        }
    }

    public static class Created {
        /**
         * An int, so a missing hubsynch_id reads as 0 rather than null.
         */
        @Expose
        @SerializedName("hubsynch_id")
        private int hubsynch_id;
        @Expose
        @SerializedName("hash_id")
        private String hash_id;
        /**
         * The session string returned for the account the purchase now belongs to.
         */
        @Expose
        @SerializedName("session_id")
        private String session_id;
        @Expose
        @SerializedName("hubsynch_user_email")
        private String hubsynch_user_email;
        @Expose
        @SerializedName("order_id")
        private String order_id;

        public int getHubsynch_id() {
            return hubsynch_id;
        }

        public String getHash_id() {
            return hash_id;
        }

        public String getSession_id() {
            return session_id;
        }

        public String getHubsynch_user_email() {
            return hubsynch_user_email;
        }

        public String getOrder_id() {
            return order_id;
        }
    }
}
