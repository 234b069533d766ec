package jp.galsanor.loco;

/** One key and value of an action's parameters. */
public class BCLParam {
    private final String key;
    private final String value;

    BCLParam(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
