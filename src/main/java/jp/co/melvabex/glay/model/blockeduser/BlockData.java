package jp.co.melvabex.glay.model.blockeduser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One block: its id (used to lift it) and the blocked user's hubsynch id (to).
 */
public class BlockData {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("to") private int to;

    public int getId() {
        return id;
    }

    public int getTo() {
        return to;
    }
}
