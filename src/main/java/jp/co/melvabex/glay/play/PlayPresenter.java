/*
 * createPlays runs the request on the io scheduler and handles its answer on the main thread. A
 * success passes the answer's code to the view. A failure is logged as a non-fatal crash report
 * and then sorted by its API error code in handleApiResponseError.
 */
package jp.co.melvabex.glay.play;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.play.Data;
import jp.co.melvabex.glay.source.PlayDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the stored plays off the main thread. A failure keeps them stored for the next send; the
 * user-migration codes are passed to the view, which stops playback.
 */
public class PlayPresenter implements PlayContract.Presenter {

    private final PlayDataSource playDataSource;

    private final PlayContract.View view;

    /**
     * Null dependencies fail at once, and the view is given this presenter before any send.
     */
    public PlayPresenter(PlayDataSource playDataSource, PlayContract.View view) {
        this.playDataSource = $Gson$Preconditions.checkNotNull(playDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void createPlays(String sessionId, Data plays) {
        playDataSource.createPlays(sessionId, plays)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CrashReporting.logNonFatalReport(e);
                        handleApiResponseError(e);
                    }

                    @Override
                    public void onNext(CommonApiResponse response) {
                        // Only the answer's code reaches the view; the rest of the response is not
                        // read.
                        view.createdPlays(response.getCode());
                    }
                });
    }

    /**
     * Without an error body or code, the exception message is shown, and String.valueOf turns a
     * null message into the text "null". Otherwise the code picks the view call. Migration in
     * progress and migration finished pass both code and message. The CRM and ticket failures
     * share migrationProcessFailed with the code alone. Any other code shows the server's message.
     */
    private void handleApiResponseError(Throwable e) {
        Errors errors = ApiErrorReader.readErrors(e);
        if (errors == null || errors.getCode() == null) {
            view.showError(String.valueOf(e.getMessage()));
            return;
        }
        // The switch unboxes the Integer code, which the null check above guarantees is present.
        switch (errors.getCode()) {
            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS:
                view.showUserMigrationInProgress(errors.getCode(), errors.getMessage());
                break;
            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED:
                view.showUserMigrationFinished(errors.getCode(), errors.getMessage());
                break;
            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR:
            case ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR:
                view.migrationProcessFailed(errors.getCode());
                break;
            default:
                view.showError(String.valueOf(errors.getMessage()));
                break;
        }
    }
}
