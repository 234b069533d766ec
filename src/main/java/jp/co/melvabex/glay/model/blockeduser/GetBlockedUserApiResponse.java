/*
 * Gson model of the blocked-users answer: each element of the "data" array is decoded into one
 * BlockData entry.
 */
package jp.co.melvabex.glay.model.blockeduser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The users the session's user has blocked.
 */
public class GetBlockedUserApiResponse {
    /**
     * Stays null when the answer has no "data" key, so check it before iterating.
     */
    @Expose @SerializedName("data") private List<BlockData> data;

    public List<BlockData> getData() {
        return data;
    }
}
