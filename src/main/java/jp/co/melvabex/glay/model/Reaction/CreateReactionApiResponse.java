/*
 * Gson model of a create-reaction answer; its data field holds the ReactionData count.
 */
package jp.co.melvabex.glay.model.Reaction;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateReactionApiResponse {
    @Expose @SerializedName("data") private ReactionData data;

    public ReactionData getData() {
        return data;
    }
}
