package jp.co.melvabex.glay.model.like;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The session's user's likes of a channel (empty when not liked).
 */
public class GetLikeApiResponse {
    @Expose @SerializedName("data") private List<LikeData> data;

    public List<LikeData> getData() {
        return data;
    }
}
