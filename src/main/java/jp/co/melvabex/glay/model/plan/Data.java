package jp.co.melvabex.glay.model.plan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one plan the signed-in user holds.
 */
public class Data {
    @Expose
    @SerializedName("name")
    private String name;
    /** How the plan is paid, as the text to show (e.g. "Google Play"). */
    @Expose
    @SerializedName("payment_type")
    private String payment_type;
    /** How the plan is paid, as a code: "card" (billed by the server) or "google" (an in-app purchase). */
    @Expose
    @SerializedName("payment_method")
    private String payment_method;

    public String getName() {
        return name;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public String getPayment_method() {
        return payment_method;
    }
}
