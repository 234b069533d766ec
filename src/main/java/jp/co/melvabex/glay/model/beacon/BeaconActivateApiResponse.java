package jp.co.melvabex.glay.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The result of activating a discovered stamp.
 */
public class BeaconActivateApiResponse {
    @SerializedName("data")
    @Expose
    private BeaconActivateData data;

    public BeaconActivateData getData() {
        return data;
    }
}
