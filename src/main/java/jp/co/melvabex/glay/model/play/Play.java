/*
 * Gson-mapped record of a count for a stream on a date, read from and written to the JSON keys
 * date, stream_id and count.
 */
package jp.co.melvabex.glay.model.play;

import com.google.gson.annotations.SerializedName;

public class Play {
    /**
     * The date stays a raw String, and nothing here parses it or checks its format.
     */
    @SerializedName("date")
    public String date;

    /**
     * This field is a boxed Integer, so a stream_id or count missing from the JSON leaves null
     * rather than 0.
     */
    @SerializedName("stream_id")
    public Integer stream_id;

    @SerializedName("count")
    public Integer count;

    public Play() {
    }

    public Play(String date, Integer stream_id, Integer count) {
        this.date = date;
        this.stream_id = stream_id;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Integer getStream_id() {
        return stream_id;
    }

    public void setStream_id(Integer stream_id) {
        this.stream_id = stream_id;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
