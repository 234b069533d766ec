package jp.co.melvabex.glay.streamticket;

import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * What a screen that sells tickets shows of their registration with the server and of a failed
 * load (the stream tickets and the live-stream detail); see TicketPurchaseRegistration.
 */
public interface TicketPurchaseView extends MigrationErrorView {

    void setLoadingIndicator(boolean active);

    void showError(String message);

    void showSessionError();

    void showProductPurchaseSessionError(String purchaseToken, String orderId);

    void showProductPurchaseInfoIncorrect(int errorCode, String purchaseToken, String orderId);

    void showProductPurchaseError(int errorCode, String purchaseToken, String orderId);

    void showItemAlreadyOwned(String sku);

    void createProductPurchaseSucceeded(ProductPurchaseApiResponse.Created createdPurchase);
}
