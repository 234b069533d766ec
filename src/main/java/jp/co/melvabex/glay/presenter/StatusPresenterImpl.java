/*
 * getStatus shows loading and subscribes to the interactor's status observable without choosing a
 * scheduler of its own. On an answer it walks the checks in order, and each check ends the call
 * with a dialog. When no check applies, it calls onComplete with the whole status. A failure logs
 * a non-fatal report and offers a retry.
 */
package jp.co.melvabex.glay.presenter;

import android.content.Context;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.interactor.StatusInteratorImpl;
import jp.co.melvabex.glay.model.status.ApiResponseStatus;
import jp.co.melvabex.glay.model.status.Data;
import jp.co.melvabex.glay.model.status.Latest;
import jp.co.melvabex.glay.model.status.Updated;
import jp.co.melvabex.glay.utils.VersionCheckUtils;
import jp.co.melvabex.glay.view.StatusDialogView;

import rx.Observer;

/**
 * Checks the app status before a screen goes on, deciding as the playlist handlers' checkStatus
 * does: maintenance first, then a newer latest version (forced, or cancelable once per version
 * code, sharing the handlers' dialog-shown version), else onComplete.
 */
public class StatusPresenterImpl {

    private final StatusDialogView view;
    private final StatusInteratorImpl interactor;
    private final ResumeDataStorage preference;

    public StatusPresenterImpl(StatusDialogView view, StatusInteratorImpl interactor, Context context) {
        this.view = view;
        this.interactor = interactor;
        // The storage is built from the given context and keeps the version code for which the
        // cancelable dialog was last shown.
        this.preference = new ResumeDataStorage(context);
    }

    public void getStatus() {
        view.showLoading();
        interactor.getStatus().subscribe(new Observer<ApiResponseStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                CrashReporting.logNonFatalReport(e);
                view.showError(e.getMessage());
                view.showRetry();
            }

            @Override
            public void onNext(ApiResponseStatus status) {
                view.hideLoading();
                Data data = status.getData();
                if (data.getMaintenance() != null && data.getMaintenance().getMessage() != null) {
                    view.showMaintenanceDialog(data.getMaintenance().getMessage());
                    return;
                }
                Latest latest = data.getLatest();
                Updated updated = data.getUpdated();
                // As in checkStatus, an update block with a null forced value lets the app go on.
                if (latest != null && VersionCheckUtils.versionCompare(latest.getVersion(), App.getAppVersionName())
                        && (updated == null || updated.getForced() != null)) {
                    String message = updated != null && updated.getMessage() != null ? updated.getMessage() : "";
                    // Reaching this point means forced is non-null whenever updated is, so the
                    // unboxing has a value. A missing update block falls through to the cancelable
                    // path with an empty message.
                    if (updated != null && updated.getForced() == 1) {
                        view.showUpdateNewVersionDialog(message);
                        return;
                    }
                    // Example: a stored version of 5 and an app version code of 6 store 6 and show
                    // the cancelable dialog. The next check finds 6 < 6 false and goes on to
                    // onComplete.
                    if (preference.getDialogShowedAppVersion() < App.getAppVersionCode()) {
                        preference.storeDialogShowedAppVersion(App.getAppVersionCode());
                        view.showCancelableUpdateNewVersionDialog(message);
                        return;
                    }
                }
                // This is also reached when a newer version exists but the cancelable dialog was
                // already shown for this version code.
                view.onComplete(status);
            }
        });
    }
}
