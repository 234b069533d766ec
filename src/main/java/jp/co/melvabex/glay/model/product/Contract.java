package jp.co.melvabex.glay.model.product;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a product's contract block: the plan the product subscribes to. The app keeps it
 * with the product but reads none of it.
 */
public class Contract {
    @Expose
    @SerializedName("plan_id")
    private int plan_id;
    @Expose
    @SerializedName("period")
    private String period;
}
