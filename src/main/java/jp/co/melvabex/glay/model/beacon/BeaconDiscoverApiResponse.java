package jp.co.melvabex.glay.model.beacon;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's stamp for a beacon just reported as discovered.
 */
public class BeaconDiscoverApiResponse {
    @SerializedName("data")
    @Expose
    private BeaconData data;

    public BeaconData getData() {
        return data;
    }
}
