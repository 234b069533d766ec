package jp.co.melvabex.glay.model.livestreaming;

/**
 * The sale_status of a stream's tickets: on sale, sale not started yet, or sale ended.
 */
public enum SaleStatus {
    OK("ok"),
    BEFORE("before"),
    AFTER("after");

    private final String value;

    SaleStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
