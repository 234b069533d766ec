/*
 * Sends a ticket purchase receipt to the server through ProductPurchaseDataSource and routes the
 * answer to a TicketPurchaseView. It also sorts a screen's load failure into the view's error
 * calls. Both paths read the error code through ApiErrorReader and first check the codes this
 * class knows. Any other code is offered to ApiErrorReader.showMigrationError, and a generic error
 * call runs only when that returns false.
 */
package jp.co.melvabex.glay.streamticket;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.productpurchase.ProductPurchaseApiResponse;
import jp.co.melvabex.glay.source.ProductPurchaseDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registers a bought ticket with the server for the presenters of the screens that sell tickets,
 * and shows why loading such a screen failed. The request runs on the io scheduler and the view is
 * called on the main thread.
 */
public class TicketPurchaseRegistration {

    /**
     * These are server error codes matched against the code read from a failed request. 401010 is
     * checked by both register and showLoadError; the other two apply only to purchases.
     */
    private static final int ERROR_SESSION = 401010;
    private static final int ERROR_PURCHASE_INFO_INCORRECT = 1400002;
    private static final int ERROR_PURCHASE_OWNED_BY_ANOTHER_USER = 409001;

    private final ProductPurchaseDataSource productPurchaseDataSource;
    private final TicketPurchaseView view;

    public TicketPurchaseRegistration(ProductPurchaseDataSource productPurchaseDataSource, TicketPurchaseView view) {
        this.productPurchaseDataSource = $Gson$Preconditions.checkNotNull(productPurchaseDataSource);
        this.view = view;
    }

    public void register(String sessionId, String receipt, int receiptType, int ticketId, String productId,
                         String paymentId, String originalPaymentId, String orderId) {
        view.setLoadingIndicator(true);
        // All eight arguments go to the server unchanged. The error handler captures receipt,
        // productId and orderId again so that its view calls can hand them back.
        productPurchaseDataSource.createProductPurchase(sessionId, receipt, receiptType, ticketId, productId,
                paymentId, originalPaymentId, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductPurchaseApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator goes off here and in onNext rather than in onCompleted, so
                        // it clears as soon as a result or an error arrives.
                        view.setLoadingIndicator(false);
                        handlePurchaseError(e, receipt, productId, orderId);
                    }

                    @Override
                    public void onNext(ProductPurchaseApiResponse response) {
                        view.setLoadingIndicator(false);
                        // getData().getCreated() is read without a null check, so a response that
                        // reaches onNext must carry data.
                        view.createProductPurchaseSucceeded(response.getData().getCreated());
                    }
                });
    }

    /**
     * Shows a failed load of the screen's stream or tickets: no readable code, the session
     * (401010), a user migration in its dialog, or the server's message.
     */
    public void showLoadError(Throwable e) {
        // Code 0 shows an empty message because there is no server message to show. Codes other
        // than 0 and 401010 are offered to showMigrationError first, and the server's message
        // appears only when that returns false.
        Errors errors = ApiErrorReader.readErrors(e);
        int code = ApiErrorReader.codeOf(errors);
        if (code == 0) {
            view.showError("");
        } else if (code == ERROR_SESSION) {
            view.showSessionError();
        } else if (!ApiErrorReader.showMigrationError(code, view)) {
            view.showError(errors.getMessage());
        }
    }

    /**
     * The purchase codes are checked in order. 401010 and 1400002 hand back the receipt (as
     * purchaseToken) and orderId, and 409001 hands back only productId. Unlike showLoadError, code
     * 0 has no case of its own: it is offered to showMigrationError(0, view) and, unless that
     * returns true, reaches showProductPurchaseError(0, receipt, orderId).
     */
    private void handlePurchaseError(Throwable e, String purchaseToken, String productId, String orderId) {
        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
        if (code == ERROR_SESSION) {
            view.showProductPurchaseSessionError(purchaseToken, orderId);
        } else if (code == ERROR_PURCHASE_INFO_INCORRECT) {
            view.showProductPurchaseInfoIncorrect(code, purchaseToken, orderId);
        } else if (code == ERROR_PURCHASE_OWNED_BY_ANOTHER_USER) {
            view.showItemAlreadyOwned(productId);
        } else if (!ApiErrorReader.showMigrationError(code, view)) {
            view.showProductPurchaseError(code, purchaseToken, orderId);
        }
    }
}
