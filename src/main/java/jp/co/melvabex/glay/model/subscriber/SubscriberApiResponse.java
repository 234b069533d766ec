/*
 * Gson target for a subscriber-registration reply. The outer envelope holds duration, errors,
 * meta, code and success, and data wraps a single created record. Created carries the identifiers
 * returned for the new subscriber, mixing string ids with int ids. Reading a value means walking
 * getData, then getCreated, then a getter, and either of the first two can be null when its key is
 * absent.
 */
package jp.co.melvabex.glay.model.subscriber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class SubscriberApiResponse {
    @Expose
    @SerializedName("duration")
    private double duration;

    @Expose
    @SerializedName("errors")
    private Errors errors;
    @Expose
    @SerializedName("data")
    private Data data;
    @Expose
    @SerializedName("meta")
    private Meta meta;
    @Expose
    @SerializedName("code")
    private int code;
    /**
     * An int, not a boolean; nothing here interprets its value, so callers decide what counts as
     * success.
     */
    @Expose
    @SerializedName("success")
    private int success;

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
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

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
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

    /**
     * Exists only to nest the created object one level below data, matching the JSON shape; it
     * adds no fields of its own.
     */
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
     * hubsynch_id and subscriber_id are ints and read as 0 when missing, while the string ids read
     * as null.
     */
    public static class Created{
        @Expose
        @SerializedName("hubsynch_id")
        private int hubsynch_id;
        @Expose
        @SerializedName("hash_id")
        private String hash_id;
        @Expose
        @SerializedName("session_id")
        private String session_id;
        @Expose
        @SerializedName("payment_id")
        private String payment_id;
        /**
         * Stored separately from payment_id, so one reply can carry both a current and an original
         * payment id for the same record.
         */
        @Expose
        @SerializedName("original_payment_id")
        private String original_payment_id;
        @Expose
        @SerializedName("product_id")
        private String product_id;
        /**
         * Kept as a plain string with no format check applied here.
         */
        @Expose
        @SerializedName("app_bundle_id")
        private String app_bundle_id;
        @Expose
        @SerializedName("subscriber_id")
        private int subscriber_id;

        public int getHubsynch_id() {
            return hubsynch_id;
        }

        public void setHubsynch_id(int hubsynch_id) {
            this.hubsynch_id = hubsynch_id;
        }

        public String getHash_id() {
            return hash_id;
        }

        public void setHash_id(String hash_id) {
            this.hash_id = hash_id;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }

        public String getPayment_id() {
            return payment_id;
        }

        public void setPayment_id(String payment_id) {
            this.payment_id = payment_id;
        }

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
