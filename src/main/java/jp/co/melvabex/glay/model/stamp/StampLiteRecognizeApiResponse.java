/*
 * Gson model of a stamp recognition reply: result code, success flag, duration, Errors and Meta
 * objects, and one Block read from the JSON key data. Block holds the stamp's kind, its center
 * point, rotation and pincode, the linked ticket, ticket purchase and hubsynch ids, its own id,
 * and three long timestamps. Every field carries @Expose, so Gson maps the same fields whether or
 * not it is built with excludeFieldsWithoutExposeAnnotation.
 */
package jp.co.melvabex.glay.model.stamp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.Meta;

public class StampLiteRecognizeApiResponse {
    /**
     * The JSON key is data, while the field and its accessors are named block. Changing the
     * annotation would leave block null for replies that use data.
     */
    @SerializedName("data")
    @Expose
    private Block block;
    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("duration")
    @Expose
    private double duration;
    /**
     * success is an int, not a boolean, so callers compare numbers. As with code, a key missing
     * from the JSON reads as 0.
     */
    @SerializedName("success")
    @Expose
    private int success;
    @SerializedName("errors")
    @Expose
    private Errors errors;
    @SerializedName("meta")
    @Expose
    private Meta meta;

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

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    /**
     * Block is a non-static inner class, so each instance belongs to an enclosing response, and
     * building one by hand needs an outer instance, as in response.new Block().
     */
    public class Block {

        /**
         * The JSON uses camelCase keys (kindCode, centerX and centerY) that map onto the
         * snake_case fields here. The annotations, not the field names, decide the mapping.
         */
        @SerializedName("kindCode")
        @Expose
        public int kind_code;
        /**
         * Timestamps are primitive longs. A missing or null JSON value leaves 0, because Gson does
         * not assign null to a primitive field, so 0 cannot be told apart from a real zero.
         */
        @SerializedName("updated_at")
        @Expose
        private long updated_at;
        @SerializedName("created_at")
        @Expose
        private long created_at;
        @SerializedName("rotation")
        @Expose
        public float rotation;
        @SerializedName("pincode")
        @Expose
        public int pincode;
        /**
         * The center coordinates are floats stored as received, with no unit conversion or range
         * check here.
         */
        @SerializedName("centerY")
        @Expose
        public float center_y;
        @SerializedName("centerX")
        @Expose
        public float center_x;
        /**
         * A single int ticket purchase id per block, which defaults to 0 when absent.
         */
        @SerializedName("ticket_purchase_id")
        @Expose
        public int ticket_purchase_id;
        @SerializedName("ticket_id")
        @Expose
        public int ticket_id;
        @SerializedName("hubsynch_id")
        @Expose
        public int hubsynch_id;

        @SerializedName("id")
        @Expose
        public int id;

        @SerializedName("deleted_at")
        @Expose
        private long deleted_at;

        public long getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(long deleted_at) {
            this.deleted_at = deleted_at;
        }

        public long getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(long updated_at) {
            this.updated_at = updated_at;
        }

        public long getCreated_at() {
            return created_at;
        }

        public void setCreated_at(long created_at) {
            this.created_at = created_at;
        }

        public int getPincode() {
            return pincode;
        }

        public void setPincode(int pincode) {
            this.pincode = pincode;
        }

        public float getRotation() {
            return rotation;
        }

        public void setRotation(float rotation) {
            this.rotation = rotation;
        }

        public float getCenter_y() {
            return center_y;
        }

        public void setCenter_y(float center_y) {
            this.center_y = center_y;
        }

        public float getCenter_x() {
            return center_x;
        }

        public void setCenter_x(float center_x) {
            this.center_x = center_x;
        }

        public int getKind_code() {
            return kind_code;
        }

        public void setKind_code(int kind_code) {
            this.kind_code = kind_code;
        }

        public int getTicket_purchase_id() {
            return ticket_purchase_id;
        }

        public void setTicket_purchase_id(int ticket_purchase_id) {
            this.ticket_purchase_id = ticket_purchase_id;
        }

        public int getTicket_id() {
            return ticket_id;
        }

        public void setTicket_id(int ticket_id) {
            this.ticket_id = ticket_id;
        }

        public int getHubsynch_id() {
            return hubsynch_id;
        }

        public void setHubsynch_id(int hubsynch_id) {
            this.hubsynch_id = hubsynch_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

    }
}
