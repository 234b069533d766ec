/*
 * Holds the parsed response of a migration check call, with Gson filling each field from the JSON
 * key named in its @SerializedName. The outer class carries the common envelope of duration,
 * errors, data, meta, code and success. The nested Data holds three flags sent as integers, each
 * readable raw or as a boolean.
 */
package jp.co.melvabex.glay.model.usermigrate;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class UserMigrateCheckApiResponse {
    /**
     * duration, code and success are primitives, so a key absent from the JSON leaves them at 0,
     * while errors, data and meta stay null and getData can return null.
     */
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
     * Each boolean accessor is true only when its flag is exactly 1. A missing key leaves the int
     * at 0, so that reads as false, and any other number such as 2 or -1 also reads as false.
     */
    public static class Data {
        @SerializedName("is_migrate_allow")
        @Expose
        private int is_migrate_allow;
        @SerializedName("is_anonymous")
        @Expose
        private int is_anonymous;
        @SerializedName("is_migrated")
        @Expose
        private int is_migrated;

        public int getIs_migrate_allow() {
            return is_migrate_allow;
        }

        public void setIs_migrate_allow(int is_migrate_allow) {
            this.is_migrate_allow = is_migrate_allow;
        }

        public boolean isMigrateAllow() {
            return is_migrate_allow == 1;
        }

        public int getIs_anonymous() {
            return is_anonymous;
        }

        public void setIs_anonymous(int is_anonymous) {
            this.is_anonymous = is_anonymous;
        }

        public boolean isAnonymous() {
            return is_anonymous == 1;
        }

        public int getIs_migrated() {
            return is_migrated;
        }

        public void setIs_migrated(int is_migrated) {
            this.is_migrated = is_migrated;
        }

        public boolean isMigrated() {
            return is_migrated == 1;
        }
    }
}
