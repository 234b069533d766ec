package jp.co.melvabex.glay.model.play;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of the request that records plays: the stored per-day play counts.
 */
public class Data {
    @Expose
    @SerializedName("plays")
    private List<Play> plays;

    public Data(List<Play> plays) {
        this.plays = plays;
    }
}
