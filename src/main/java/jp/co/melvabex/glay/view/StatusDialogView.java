package jp.co.melvabex.glay.view;

/**
 * What a screen shows for the app status check: one of the three status dialogs, or onComplete
 * when the app may go on; loading and failure hooks around the request.
 */
public interface StatusDialogView {

    void showCancelableUpdateNewVersionDialog(String message);

    void showUpdateNewVersionDialog(String message);

    void showMaintenanceDialog(String message);

    void showLoading();

    void hideLoading();

    void showRetry();

    void showError(String message);

    void onComplete(Object object);
}
