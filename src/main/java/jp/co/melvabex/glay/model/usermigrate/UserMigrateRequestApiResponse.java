/*
 * Holds the parsed response of a migration request call, with Gson filling each field from the
 * JSON key in its @SerializedName. The outer class has the same envelope of duration, errors,
 * data, meta, code and success as the other migration responses. The nested Data carries the
 * request result: a message, a hash id and subscriber id, a source id and target email, an
 * authentication code with its expiry, and payment details with a process code. Values are stored
 * as parsed, with dates and times kept as strings.
 */
package jp.co.melvabex.glay.model.usermigrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class UserMigrateRequestApiResponse {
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

    /**
     * The accessors are listed in a different order from the fields, but each one reads or writes
     * only its own field.
     */
    public static class Data {
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("hash_id")
        @Expose
        private String hash_id;
        @SerializedName("subscriber_id")
        @Expose
        private int subscriber_id;
        /**
         * from_hubsynch_id is held as a String here, so its getter and setter take and return a
         * String rather than an int.
         */
        @SerializedName("from_hubsynch_id")
        @Expose
        private String from_hubsynch_id;
        @SerializedName("to_email")
        @Expose
        private String to_email;
        /**
         * The expiry is kept as raw text; nothing in this class parses it into a date or compares
         * it with the current time.
         */
        @SerializedName("auth_code_expired_time")
        @Expose
        private String auth_code_expired_time;
        /**
         * Stored as an int, so an absent key yields 0, and a code with leading zeros would not
         * keep them.
         */
        @SerializedName("auth_code")
        @Expose
        private int auth_code;
        /**
         * next_payment_date and payment_type stay as text, while payment_type_code and
         * process_code are ints that default to 0 when the key is missing.
         */
        @SerializedName("next_payment_date")
        @Expose
        private String next_payment_date;
        @SerializedName("payment_type")
        @Expose
        private String payment_type;
        @SerializedName("payment_type_code")
        @Expose
        private int payment_type_code;
        @SerializedName("process_code")
        @Expose
        private int process_code;

        public int getSubscriber_id() {
            return subscriber_id;
        }

        public void setSubscriber_id(int subscriber_id) {
            this.subscriber_id = subscriber_id;
        }

        public String getNext_payment_date() {
            return next_payment_date;
        }

        public void setNext_payment_date(String next_payment_date) {
            this.next_payment_date = next_payment_date;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        public int getPayment_type_code() {
            return payment_type_code;
        }

        public void setPayment_type_code(int payment_type_code) {
            this.payment_type_code = payment_type_code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getProcess_code() {
            return process_code;
        }

        public void setProcess_code(int process_code) {
            this.process_code = process_code;
        }

        public String getTo_email() {
            return to_email;
        }

        public void setTo_email(String to_email) {
            this.to_email = to_email;
        }

        public String getHash_id() {
            return hash_id;
        }

        public void setHash_id(String hash_id) {
            this.hash_id = hash_id;
        }

        public String getFrom_hubsynch_id() {
            return from_hubsynch_id;
        }

        public void setFrom_hubsynch_id(String from_hubsynch_id) {
            this.from_hubsynch_id = from_hubsynch_id;
        }

        public String getAuth_code_expired_time() {
            return auth_code_expired_time;
        }

        public void setAuth_code_expired_time(String auth_code_expired_time) {
            this.auth_code_expired_time = auth_code_expired_time;
        }

        public int getAuth_code() {
            return auth_code;
        }

        public void setAuth_code(int auth_code) {
            this.auth_code = auth_code;
        }
    }
}
