/*
 * Maps a JSON response onto Java objects through Gson key bindings. It carries the same envelope
 * fields as the ticket response plus a Data payload holding a payment method, a can-delete flag, a
 * subscriber id and an availability end time. Values are filled by deserialization or by the
 * setters and read back through getters, and nothing is shared between calls or requires an order.
 */
package jp.co.melvabex.glay.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class GetUserWithdrawalStatusApiResponse {
    @SerializedName("duration")
    @Expose
    private double duration;
    @SerializedName("errors")
    @Expose
    private Errors errors;
    @SerializedName("data")
    @Expose
    private Data data;
    @SerializedName("meta")
    @Expose
    private Meta meta;
    @SerializedName("code")
    @Expose
    private int code;
    /**
     * Read as a number, not a boolean, just like code above it.
     */
    @SerializedName("success")
    @Expose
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

    public static class Data {

        @SerializedName("payment_method")
        @Expose
        private String payment_method;

        /**
         * A primitive boolean, so a missing or null can_delete reads as false rather than as
         * unknown.
         */
        @SerializedName("can_delete")
        @Expose
        private boolean can_delete;

        /**
         * Boxed, unlike the other numeric fields, so a missing or null JSON value stays null
         * instead of 0. Assigning getSubscriber_id to an int without a null check throws
         * NullPointerException when it is absent.
         */
        @SerializedName("subscriber_id")
        @Expose
        private Integer subscriber_id;

        /**
         * The end time is kept as the raw string and is not parsed or compared here.
         */
        @SerializedName("subscription_available_until")
        @Expose
        private String subscription_available_until;


        public String getSubscription_available_until() {
            return subscription_available_until;
        }

        public void setSubscription_available_until(String subscription_available_until) {
            this.subscription_available_until = subscription_available_until;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }

        public boolean isCan_delete() {
            return can_delete;
        }

        public void setCan_delete(boolean can_delete) {
            this.can_delete = can_delete;
        }

        public Integer getSubscriber_id() {
            return subscriber_id;
        }

        public void setSubscriber_id(Integer subscriber_id) {
            this.subscriber_id = subscriber_id;
        }

    }
}
