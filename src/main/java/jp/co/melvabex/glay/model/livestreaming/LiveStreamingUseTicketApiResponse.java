/*
 * Wraps a code, duration, int success flag, Errors and Meta around a nested Data that reports a
 * ticket_id and a rest_use_count, all bound by Gson from the matching JSON keys. Accessors return
 * the stored values unchanged, and nothing is derived or checked.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class LiveStreamingUseTicketApiResponse {

    @Expose @SerializedName("code") private int code;
    @Expose @SerializedName("duration") private double duration;
    @Expose @SerializedName("data") private Data data;
    @Expose @SerializedName("errors") private Errors errors;
    @Expose @SerializedName("meta") private Meta meta;
    @Expose @SerializedName("success") private int success;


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
     * Outside code refers to this as LiveStreamingUseTicketApiResponse.Data. Both ints stay 0 when
     * their keys are absent, so a missing rest_use_count cannot be told apart from an explicit 0.
     */
    public static class Data{
        @Expose @SerializedName("ticket_id") private int ticket_id;
        @Expose @SerializedName("rest_use_count") private int rest_use_count;

        public int getRest_use_count() {
            return rest_use_count;
        }

        public void setRest_use_count(int rest_use_count) {
            this.rest_use_count = rest_use_count;
        }

        public int getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(int ticket_id) {
            this.ticket_id = ticket_id;
        }
    }


}
