/*
 * Gson model of the answer to blocking a user, with the created block under the "data" key.
 */
package jp.co.melvabex.glay.model.blockeduser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The block just created.
 */
public class BlockUserApiResponse {
    @Expose @SerializedName("data") private BlockData data;

    public BlockData getData() {
        return data;
    }
}
