/*
 * Sends two separate requests through LiveStreamingDataSource, each run on the io scheduler with
 * its answer handled on the main thread: reading the user's tickets for a stream, and using the
 * ticket on the server. Neither call needs the other to run first, and neither touches the loading
 * indicator. A failed read is sorted into a session error or a generic one. A failed ticket use is
 * logged to CrashReporting and reported through a single error callback.
 */
package jp.co.melvabex.glay.livestreaming.consume;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingTicketsApiResponse;
import jp.co.melvabex.glay.model.livestreaming.LiveStreamingUseTicketApiResponse;
import jp.co.melvabex.glay.source.LiveStreamingDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * At the end of a live stream: reads the user's tickets of the stream, and uses the owned one on
 * the server.
 */
public class LiveStreamTicketConsumePresenter implements LiveStreamTicketConsumeContract.Presenter {

    /**
     * The server error code that getLiveStreamTickets treats as a session failure; any other code
     * ends in the generic showError.
     */
    private static final int ERROR_SESSION = 401010;

    private final LiveStreamingDataSource liveStreamingDataSource;
    private final LiveStreamTicketConsumeContract.View view;

    public LiveStreamTicketConsumePresenter(LiveStreamingDataSource liveStreamingDataSource,
                                            LiveStreamTicketConsumeContract.View view) {
        this.liveStreamingDataSource = $Gson$Preconditions.checkNotNull(liveStreamingDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /** A signed-out answer goes to userNotLoggedIn: there is no ticket of the user to use. */
    @Override
    public void getLiveStreamTickets(String sessionId, int liveStreamId) {
        liveStreamingDataSource.getLiveStreamTickets(sessionId, liveStreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingTicketsApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure carrying the session code goes to showSessionError; every
                        // other failure goes to showError. Neither branch logs to CrashReporting
                        // here.
                        if (isSessionError(e)) {
                            view.showSessionError();
                        } else {
                            view.showError("");
                        }
                    }

                    @Override
                    public void onNext(LiveStreamingTicketsApiResponse response) {
                        // The login flag is checked first, so a signed-out answer never reaches
                        // showUserTicketData, even if it carries ticket data.
                        if (response.getData().isNotLoginUser()) {
                            view.userNotLoggedIn(response.getData());
                        } else {
                            view.showUserTicketData(response.getData());
                        }
                    }
                });
    }

    @Override
    public void useLiveStreamTicket(String sessionId, int liveStreamId) {
        liveStreamingDataSource.useLiveStreamTicket(sessionId, liveStreamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamingUseTicketApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is logged before the view is told, and the view gets the same
                        // callback whatever the cause.
                        CrashReporting.logNonFatalReport(e);
                        view.useLiveStreamTicketError("");
                    }

                    @Override
                    public void onNext(LiveStreamingUseTicketApiResponse response) {
                        view.useLiveStreamTicketSuccessful(response.getData());
                    }
                });
    }

    /**
     * Reads the error block out of the failed response with ApiErrorReader and compares its code
     * with ERROR_SESSION.
     */
    private static boolean isSessionError(Throwable e) {
        return ApiErrorReader.codeOf(ApiErrorReader.readErrors(e)) == ERROR_SESSION;
    }
}
