/*
 * Holds the parsed response of a migration process call, with Gson filling each field from the
 * JSON key in its @SerializedName. The outer class is the shared envelope of duration, errors,
 * data, meta, code and success. The nested Data names a source and a target account, each by a
 * hash id and a numeric id, and adds a message and the target email. Values are only stored;
 * nothing here validates them.
 */
package jp.co.melvabex.glay.model.usermigrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class UserMigrateProcessApiResponse {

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

    public static class Data {
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * The JSON key is to_hash_id while the field and its accessors say to_hashid, so renaming
         * the field keeps the mapping only if the annotation still names the underscored key.
         */
        @SerializedName("to_hash_id")
        @Expose
        private String to_hashid;
        /**
         * Read as an int, so when the key is absent the value stays 0, which cannot be told apart
         * from a sent 0.
         */
        @SerializedName("to_hubsynch_id")
        @Expose
        private int to_hubsynch_id;
        /**
         * As on the target side, the key from_hash_id maps onto the field from_hashid.
         */
        @SerializedName("from_hash_id")
        @Expose
        private String from_hashid;
        @SerializedName("from_hubsynch_id")
        @Expose
        private int from_hubsynch_id;
        @SerializedName("to_email")
        @Expose
        private String to_email;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTo_hashid() {
            return to_hashid;
        }

        public void setTo_hashid(String to_hashid) {
            this.to_hashid = to_hashid;
        }

        public int getTo_hubsynch_id() {
            return to_hubsynch_id;
        }

        public void setTo_hubsynch_id(int to_hubsynch_id) {
            this.to_hubsynch_id = to_hubsynch_id;
        }

        public String getTo_email() {
            return to_email;
        }

        public void setTo_email(String to_email) {
            this.to_email = to_email;
        }

        public String getFrom_hashid() {
            return from_hashid;
        }

        public void setFrom_hashid(String from_hashid) {
            this.from_hashid = from_hashid;
        }

        public int getFrom_hubsynch_id() {
            return from_hubsynch_id;
        }

        public void setFrom_hubsynch_id(int from_hubsynch_id) {
            this.from_hubsynch_id = from_hubsynch_id;
        }
    }
}
