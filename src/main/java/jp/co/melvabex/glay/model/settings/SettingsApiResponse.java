package jp.co.melvabex.glay.model.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the settings answer: the entries stored under the asked key.
 */
public class SettingsApiResponse {
    @Expose
    @SerializedName("data")
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /** One setting's value. */
    public static class Data {
        @Expose
        @SerializedName("value")
        private String value;

        public String getValue() {
            return value;
        }
    }
}
