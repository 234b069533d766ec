/*
 * Maps one JSON object to Gson-bound fields: a name and id, several settings kept as raw strings,
 * three boolean switches and a pair of aspect-ratio integers. Every method is a plain accessor, so
 * values pass unchanged between the JSON and callers.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Content implements Serializable {
    /**
     * name and id are public while the other fields are private, so these two can also be read or
     * assigned directly without the accessors. Note that id is a String, not a number.
     */
    @SerializedName("name") public String name;
    @SerializedName("id") public String id;
    /**
     * These string settings are stored as sent and never checked against a fixed set of values
     * here, so an unexpected value passes through untouched.
     */
    @SerializedName("transcoder_type") private String transcoder_type;
    @SerializedName("billing_mode") private String billing_mode;
    @SerializedName("broadcast_location") private String broadcast_location;
    /**
     * Declared as boolean, so Gson expects JSON true or false, or a string it parses as one. A
     * numeric 0 or 1, like the int flags in other models, fails to parse. A missing key leaves
     * false.
     */
    @SerializedName("recording") private boolean recording;
    @SerializedName("closed_caption_type") private String closed_caption_type;
    @SerializedName("low_latency") private boolean low_latency;
    @SerializedName("encoder") private String encoder;
    @SerializedName("use_stream_source") private boolean use_stream_source;
    /**
     * Width and height are kept as two separate ints, each 0 when its key is absent, and no ratio
     * is computed here.
     */
    @SerializedName("aspect_ratio_width") private int aspect_ratio_width;
    @SerializedName("aspect_ratio_height") private int aspect_ratio_height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTranscoder_type() {
        return transcoder_type;
    }

    public void setTranscoder_type(String transcoder_type) {
        this.transcoder_type = transcoder_type;
    }

    public String getBilling_mode() {
        return billing_mode;
    }

    public void setBilling_mode(String billing_mode) {
        this.billing_mode = billing_mode;
    }

    public String getBroadcast_location() {
        return broadcast_location;
    }

    public void setBroadcast_location(String broadcast_location) {
        this.broadcast_location = broadcast_location;
    }

    public boolean isRecording() {
        return recording;
    }

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public String getClosed_caption_type() {
        return closed_caption_type;
    }

    public void setClosed_caption_type(String closed_caption_type) {
        this.closed_caption_type = closed_caption_type;
    }

    public boolean isLow_latency() {
        return low_latency;
    }

    public void setLow_latency(boolean low_latency) {
        this.low_latency = low_latency;
    }

    public String getEncoder() {
        return encoder;
    }

    public void setEncoder(String encoder) {
        this.encoder = encoder;
    }

    public boolean isUse_stream_source() {
        return use_stream_source;
    }

    public void setUse_stream_source(boolean use_stream_source) {
        this.use_stream_source = use_stream_source;
    }

    public int getAspect_ratio_width() {
        return aspect_ratio_width;
    }

    public void setAspect_ratio_width(int aspect_ratio_width) {
        this.aspect_ratio_width = aspect_ratio_width;
    }

    public int getAspect_ratio_height() {
        return aspect_ratio_height;
    }

    public void setAspect_ratio_height(int aspect_ratio_height) {
        this.aspect_ratio_height = aspect_ratio_height;
    }
}
