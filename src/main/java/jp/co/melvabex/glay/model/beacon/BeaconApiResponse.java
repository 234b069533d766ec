package jp.co.melvabex.glay.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's stamps of an event, one per beacon.
 */
public class BeaconApiResponse {
    @SerializedName("data")
    @Expose
    private List<BeaconData> data;

    public List<BeaconData> getData() {
        return data;
    }
}
