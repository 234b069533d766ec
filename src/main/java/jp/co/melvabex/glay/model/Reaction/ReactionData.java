package jp.co.melvabex.glay.model.Reaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The reactions just counted for a live stream.
 */
public class ReactionData {
    @Expose @SerializedName("count") private int count;

    public int getCount() {
        return count;
    }
}
