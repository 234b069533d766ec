/*
 * Gson model of the answer to a like request, with the recorded like under "data".
 */
package jp.co.melvabex.glay.model.like;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateLikeApiResponse {
    @Expose @SerializedName("data") private LikeData data;

    public LikeData getData() {
        return data;
    }
}
