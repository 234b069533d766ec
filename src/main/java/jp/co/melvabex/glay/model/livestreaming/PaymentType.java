package jp.co.melvabex.glay.model.livestreaming;

/**
 * A ticket's payment_type: the ticket for paid members or the one for free members.
 */
public enum PaymentType {
    PAID("paid"),
    FREE("free");

    private final String value;

    PaymentType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
