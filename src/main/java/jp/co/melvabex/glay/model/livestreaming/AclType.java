package jp.co.melvabex.glay.model.livestreaming;

/**
 * Who may watch a live stream: everyone, paid members, or the holders of a ticket.
 */
public enum AclType {
    FREE("free"),
    SUBSCRIPTION("subscription"),
    PAY_PER_VIEW("pay_per_view");

    private final String value;

    AclType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
