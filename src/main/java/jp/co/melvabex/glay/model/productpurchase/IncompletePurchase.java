/*
 * Describes a purchase by ticket id, product id, purchase token and order id, plus an origin tag
 * read through getPurchaseFrom, which falls back to API when the tag is unset. The origin is
 * stored as a String. The PurchaseFrom enum supplies the names, and setPurchaseFrom accepts any
 * text.
 */
package jp.co.melvabex.glay.model.productpurchase;

public class IncompletePurchase {

    private int ticketId;
    private String productId;
    private String purchaseToken;
    private String orderId;
    private String purchaseFrom;

    /**
     * This four-argument form leaves purchaseFrom null, so getPurchaseFrom later reports "API".
     */
    public IncompletePurchase(int ticketId, String productId, String purchaseToken, String orderId) {
        this.ticketId = ticketId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseFrom = null;
    }

    public IncompletePurchase(int ticketId, String productId, String purchaseToken, String orderId, String purchaseFrom) {
        this.ticketId = ticketId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseFrom = purchaseFrom;
    }

    public int getTicketId() {
        return ticketId;
    }

    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPurchaseFrom() {
        // A null value falls back to the enum name. For example, a purchase built without an
        // origin returns "API", while a value such as "GOOGLE" set later is returned as stored.
        if (purchaseFrom == null) {
            return PurchaseFrom.API.name();
        }
        return purchaseFrom;
    }

    public void setPurchaseFrom(String purchaseFrom) {
        this.purchaseFrom = purchaseFrom;
    }

    public enum PurchaseFrom {
        GOOGLE, API
    }
}
