/*
 * Pairs a connection_code string with a Source object from this package, both bound by Gson. The
 * class is Serializable, so it can sit inside other Serializable models.
 */
package jp.co.melvabex.glay.model.livestreaming;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Connection implements Serializable {
    @SerializedName("connection_code") private String connection_code;
    @SerializedName("source") private Source source;

    public String getConnection_code() {
        return connection_code;
    }

    public void setConnection_code(String connection_code) {
        this.connection_code = connection_code;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }
}
