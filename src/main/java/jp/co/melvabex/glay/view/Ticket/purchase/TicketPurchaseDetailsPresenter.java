/*
 * Loads one ticket's details and finds a chosen purchase in them, and sends stamp recognition
 * requests, passing each result or error to the view. Each request method turns the loading
 * indicator on, runs its data-source call on the IO scheduler, delivers callbacks on the Android
 * main thread, and adds the subscription to one CompositeSubscription that unsubscribe() clears.
 * Successful stamp responses are turned into TicketDetailApiResponse.StampData. RetrofitException
 * failures go to one of two handlers, which choose between a session-expired message and a generic
 * or stamp-specific error.
 */
package jp.co.melvabex.glay.view.Ticket.purchase;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;
import java.util.List;

import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampLiteRecognizeData;
import jp.co.melvabex.glay.model.stamp.StampRecognizeApiResponse;
import jp.co.melvabex.glay.model.stamp.StampRecognizeData;
import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.source.StampDataSource;
import jp.co.melvabex.glay.source.TicketDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TicketPurchaseDetailsPresenter implements TicketPurchaseDetailsContract.Presenter{

    @NonNull
    private final TicketDataSource ticketDataSource;

    @NonNull
    private final TicketPurchaseDetailsContract.View view;

    @NonNull
    private final StampDataSource stampDataSource;

    /**
     * Holds every request subscription started here so unsubscribe() can cancel them together;
     * clear() unsubscribes them but leaves the container usable, so new requests can still be
     * added afterwards.
     */
    @NonNull
    private CompositeSubscription compositeSubscription;

    /**
     * Tag passed to handleApiResponseError and on to showError to mark the ticket-detail request
     * as the source of an error.
     */
    private static final int GET_TICKET_DETAILS        = 1;


    /**
     * Each collaborator goes through checkNotNull, which throws NullPointerException on null, and
     * then the presenter registers itself with the view so the view can call back into it.
     */
    public TicketPurchaseDetailsPresenter(@NonNull TicketDataSource ticketDataSource, @NonNull StampDataSource stampDataSource,
                                          @NonNull TicketPurchaseDetailsContract.View view) {
        this.ticketDataSource = $Gson$Preconditions.checkNotNull(ticketDataSource);
        this.stampDataSource = $Gson$Preconditions.checkNotNull(stampDataSource);
        this.view             = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
        this.compositeSubscription = new CompositeSubscription();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // Pending requests are unsubscribed, so their observers receive no further callbacks.
        this.compositeSubscription.clear();
    }

    @Override
    public void getTicketPurchaseDetails(String sessionKey, String enableLocales, int ticketId, int ticketPurchaseId) {
        // Turned off again in onCompleted or onError, whichever ends the stream.
        this.view.setLoadingIndicator(true);

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // view is only touched from the UI thread.
        this.compositeSubscription.add(
                this.ticketDataSource.getTicketDetail(sessionKey, enableLocales, ticketId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<TicketDetailApiResponse>() {
                            @Override
                            public void onCompleted() {
                                view.setLoadingIndicator(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.setLoadingIndicator(false);
                                // Retrofit failures go to handleApiResponseError with the
                                // GET_TICKET_DETAILS tag; any other throwable shows the generic
                                // error and its message is logged as a non-fatal report.
                                if (e instanceof RetrofitException) {
                                    handleApiResponseError((RetrofitException) e, GET_TICKET_DETAILS);
                                } else {
                                    view.showError("");
                                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onNext(TicketDetailApiResponse ticketDetailApiResponse) {
                                // The index of the purchase whose id matches ticketPurchaseId is
                                // looked up; the view gets the whole detail data plus that index,
                                // or the not-found error when the id is absent.
                                int position = getPurchasePosition(ticketDetailApiResponse.getData().getPurchases(), ticketPurchaseId);
                                if (position < 0) {
                                    view.showPurchaseIdNotFoundError();
                                } else {
                                    view.showTicketData(ticketDetailApiResponse.getData(), position);
                                }
                            }
                        })
        );
    }

    /**
     * Same flow as getTicketPurchaseDetails but against the lite stamp call; failures go through
     * handleStampResponseError instead of the ticket error path.
     */
    @Override
    public void stampLiteRecognize(String sessionKey, String enableLocales, StampLiteRecognizeData data) {
        this.view.setLoadingIndicator(true);

        this.compositeSubscription.add(
                this.stampDataSource.stampLiteRecognize(sessionKey, enableLocales, data )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StampLiteRecognizeApiResponse>() {
                            @Override
                            public void onCompleted() {
                                view.setLoadingIndicator(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.setLoadingIndicator(false);
                                if (e instanceof RetrofitException) {
                                    handleStampResponseError((RetrofitException) e);
                                } else {
                                    // A non-Retrofit failure passes null as the message, as the
                                    // stamp handler does for every case without its own text, and
                                    // logs the throwable's message.
                                    view.showStampRecognizeError(null);
                                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onNext(StampLiteRecognizeApiResponse stampRecognizeApiResponse) {
                                // The response is reduced to a StampData before it reaches the
                                // view.
                                view.stampRecognizeSuccess(getStampData(stampRecognizeApiResponse));
                            }
                        })
        );
    }

    /**
     * Same flow as stampLiteRecognize except for the data-source call and response type; both
     * share handleStampResponseError and the StampData conversion.
     */
    @Override
    public void stampRecognize(String sessionKey, String enableLocales, StampRecognizeData data) {
        this.view.setLoadingIndicator(true);

        this.compositeSubscription.add(
                this.stampDataSource.stampRecognize(sessionKey, enableLocales, data )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<StampRecognizeApiResponse>() {
                            @Override
                            public void onCompleted() {
                                view.setLoadingIndicator(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.setLoadingIndicator(false);
                                if (e instanceof RetrofitException) {
                                    handleStampResponseError((RetrofitException) e);
                                } else {
                                    view.showStampRecognizeError(null);
                                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                                }
                            }

                            @Override
                            public void onNext(StampRecognizeApiResponse stampRecognizeApiResponse) {
                              view.stampRecognizeSuccess(getStampData(stampRecognizeApiResponse));
                            }
                        })
        );
    }

    /**
     * Creates a new StampData and copies kind code, centre and rotation from the response block
     * only when a block exists and its kind code is non-zero; otherwise the new object is returned
     * as constructed. For example, a block with kind_code 3 is copied, while a missing block or
     * kind_code 0 gives an untouched StampData.
     */
    public TicketDetailApiResponse.StampData getStampData(@NonNull StampLiteRecognizeApiResponse stampRecognizeApiResponse) {
        TicketDetailApiResponse.StampData stampData = new TicketDetailApiResponse.StampData();
        if (stampRecognizeApiResponse.getBlock() != null && stampRecognizeApiResponse.getBlock().getKind_code() != 0) {
            stampData.setKind_code(stampRecognizeApiResponse.getBlock().getKind_code());
            stampData.setCenter_x(stampRecognizeApiResponse.getBlock().getCenter_x());
            stampData.setCenter_y(stampRecognizeApiResponse.getBlock().getCenter_y());
            stampData.setRotation(stampRecognizeApiResponse.getBlock().getRotation());
        }
        return stampData;
    }

    /**
     * Overload for the full recognition response, with the same copy rule as the lite version
     * above.
     */
    public TicketDetailApiResponse.StampData getStampData(@NonNull StampRecognizeApiResponse stampRecognizeApiResponse) {
        TicketDetailApiResponse.StampData stampData = new TicketDetailApiResponse.StampData();
        if (stampRecognizeApiResponse.getBlock() != null && stampRecognizeApiResponse.getBlock().getKind_code() != 0) {
            stampData.setKind_code(stampRecognizeApiResponse.getBlock().getKind_code());
            stampData.setCenter_x(stampRecognizeApiResponse.getBlock().getCenter_x());
            stampData.setCenter_y(stampRecognizeApiResponse.getBlock().getCenter_y());
            stampData.setRotation(stampRecognizeApiResponse.getBlock().getRotation());
        }
        return stampData;
    }

    /**
     * Linear search returning the index of the first purchase with the given id, or -1 if none
     * matches: for ids [10, 20, 30], 20 gives 1 and 40 gives -1, an empty list gives -1, and with
     * duplicate ids the earliest one wins.
     */
    private int getPurchasePosition(List<TicketDetailApiResponse.Purchases> purchases, int ticketPurchaseId) {
        for (int i = 0; i < purchases.size(); i++) {
            if (purchases.get(i).getTicket_purchase_id() == ticketPurchaseId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only HTTP failures have their error body parsed, as ApiResponseLoginError, and logged. A
     * session-invalid code produces the unauthorized error, using the server's message when it is
     * non-empty and a fixed fallback otherwise. Every other outcome falls back to
     * showError(process): a missing errors object, a null or different code, an unreadable body or
     * malformed JSON.
     */
    private void handleApiResponseError(RetrofitException e, int process){
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError apiResponseLoginError = e.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(apiResponseLoginError.toString());
                if (apiResponseLoginError.getErrors() != null) {
                    if (apiResponseLoginError.getErrors().getCode() != null) {
                        if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            if (apiResponseLoginError.getErrors().getMessage() != null && !apiResponseLoginError.getErrors().getMessage().isEmpty()) {
                                view.showUnauthorizedUserError(apiResponseLoginError.getErrors().getMessage());
                            } else {
                                view.showUnauthorizedUserError("User session expired.");
                            }
                        } else {
                            showError(process);
                        }
                    } else {
                        showError(process);
                    }
                }else{
                    showError(process);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                showError(process);
            } catch (JsonSyntaxException j){
                showError(process);
            }
        } else {
            // Non-HTTP kinds are not parsed; the generic error is shown and the exception message
            // is logged.
            showError(process);
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }


    /**
     * Chooses the view's error call from the process tag passed down by handleApiResponseError.
     */
    private void showError(int process) {
        if (process == GET_TICKET_DETAILS) {
            view.showError("");
        } else {
            view.showError("");
        }
    }

    /**
     * Same parse-and-log path as handleApiResponseError, but every other failure ends in
     * showStampRecognizeError. A session-invalid code still leads to the unauthorized error, codes
     * 400506 and 400507 pass the stamp_time_error string, and all remaining cases pass null.
     */
    private void handleStampResponseError(RetrofitException e){
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError apiResponseLoginError = e.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(apiResponseLoginError.toString());
                if (apiResponseLoginError.getErrors() != null) {
                    // The null check has to come first because the comparisons below with int
                    // literals unbox the code, which would throw NullPointerException on null.
                    if (apiResponseLoginError.getErrors().getCode() == null) {
                        view.showStampRecognizeError(null);

                    } else if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                        if (apiResponseLoginError.getErrors().getMessage() != null && !apiResponseLoginError.getErrors().getMessage().isEmpty()) {
                            view.showUnauthorizedUserError(apiResponseLoginError.getErrors().getMessage());
                        } else {
                            view.showUnauthorizedUserError("User session expired.");
                        }
                    } else if (apiResponseLoginError.getErrors().getCode() == 400506 || apiResponseLoginError.getErrors().getCode() == 400507) {
                        view.showStampRecognizeError(view.context().getString(R.string.stamp_time_error));
                    } else {
                        view.showStampRecognizeError(null);
                    }
                }else{
                    view.showStampRecognizeError(null);
                }
            } catch (IOException ex) {
                // Both a failure reading the body and a JsonSyntaxException from parsing it end in
                // the stamp error with no message.
                ex.printStackTrace();
                view.showStampRecognizeError(null);
            } catch (JsonSyntaxException j){
                view.showStampRecognizeError(null);
            }
        } else {
            view.showStampRecognizeError(null);
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }
}
