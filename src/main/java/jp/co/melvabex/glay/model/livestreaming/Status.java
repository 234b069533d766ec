package jp.co.melvabex.glay.model.livestreaming;

/**
 * A live stream's status as the server and the status push send it: scheduled, on air, or ended.
 */
public enum Status {
    READY("ready"),
    STARTED("started"),
    STOPPED("stopped");

    private final String value;

    Status(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
