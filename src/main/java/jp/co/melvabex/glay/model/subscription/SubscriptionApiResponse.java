/*
 * Gson target for a subscription reply: errors, data, code and success as in the other replies,
 * plus a queue_message string, with no duration or meta fields. Data wraps one created record
 * holding the payment ids, product id, bundle id and subscriber id, so reading one goes getData,
 * getCreated, then the getter, and either of the first two steps can return null.
 */
package jp.co.melvabex.glay.model.subscription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;

public class SubscriptionApiResponse {
    @Expose
    @SerializedName("errors")
    private Errors errors;
    @Expose
    @SerializedName("data")
    private Data data;

    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("success")
    private int success;

    /**
     * A plain string from the reply; it stays null when the key is absent, and nothing here parses
     * it.
     */
    @Expose
    @SerializedName("queue_message")
    private String queue_message;

    public String getQueue_message() {
        return queue_message;
    }

    public void setQueue_message(String queue_message) {
        this.queue_message = queue_message;
    }

    public Errors getErrors() {
        return errors;
    }

    public void setErrors(Errors errors) {
        this.errors = errors;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public static class Data {
        @Expose
        @SerializedName("created")
        private Created created;

        public Created getCreated() {
            return created;
        }

        public void setCreated(Created created) {
            this.created = created;
        }
    }

    /**
     * Unlike the subscriber reply's Created, it has no hubsynch, hash or session ids;
     * subscriber_id is an int that reads as 0 when missing.
     */
    public static class Created {
        @Expose
        @SerializedName("payment_id")
        private String payment_id;
        @Expose
        @SerializedName("original_payment_id")
        private String original_payment_id;
        @Expose
        @SerializedName("product_id")
        private String product_id;
        @Expose
        @SerializedName("app_bundle_id")
        private String app_bundle_id;
        @Expose
        @SerializedName("subscriber_id")
        private int subscriber_id;

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

        /**
         * Kept apart from payment_id so both ids of one subscription can be read side by side.
         */
        public String getOriginal_payment_id() {
            return original_payment_id;
        }

        public void setOriginal_payment_id(String original_payment_id) {
            this.original_payment_id = original_payment_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getApp_bundle_id() {
            return app_bundle_id;
        }

        public void setApp_bundle_id(String app_bundle_id) {
            this.app_bundle_id = app_bundle_id;
        }

        public int getSubscriber_id() {
            return subscriber_id;
        }

        public void setSubscriber_id(int subscriber_id) {
            this.subscriber_id = subscriber_id;
        }
    }
}
