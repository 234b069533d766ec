/*
 * Gson model of the watch-permission answer, which Data.isPermitted() reduces to a boolean.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the session's user may watch a live stream (is_permitted 1).
 */
public class LiveStreamingPermissionApiResponse {
    @Expose @SerializedName("data") private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose @SerializedName("is_permitted") private int is_permitted;

        /**
         * Only exactly 1 counts as permitted. A 0, any other number, or a missing key (which
         * defaults to 0) gives false.
         */
        public boolean isPermitted() {
            return is_permitted == 1;
        }
    }
}
