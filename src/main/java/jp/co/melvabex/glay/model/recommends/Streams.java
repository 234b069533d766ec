/*
 * Holds one recommended stream as Gson parses it. Fields keep the JSON's snake_case names, and
 * they are read only through getters.
 */
package jp.co.melvabex.glay.model.recommends;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One recommended stream. It is playable when status is 10 and is_broadcasted is 1.
 */
public class Streams {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("title")
    private String title;
    /**
     * The two image URLs are separate keys; nothing here falls back from one to the other when one
     * is missing.
     */
    @Expose
    @SerializedName("large_image_url")
    private String large_image_url;
    @Expose
    @SerializedName("small_image_url")
    private String small_image_url;
    @Expose
    @SerializedName("resource_type")
    private String resource_type;
    /**
     * Both status and is_broadcasted are ints, so a missing key becomes 0 and the stream reads as
     * not playable.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("is_broadcasted")
    private int is_broadcasted;
    /**
     * An int flag as sent; it reads as 0 when absent.
     */
    @Expose
    @SerializedName("has_ticket")
    private int has_ticket;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLarge_image_url() {
        return large_image_url;
    }

    public String getSmall_image_url() {
        return small_image_url;
    }

    public String getResource_type() {
        return resource_type;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_broadcasted() {
        return is_broadcasted;
    }

    public int getHas_ticket() {
        return has_ticket;
    }
}
