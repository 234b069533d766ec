/*
 * Fetches one page of a ticket category and reports it, or the failure, to the view. Each request
 * is kept in a CompositeSubscription, so unsubscribe cancels every request still in flight, and
 * the composite stays usable for the next page. Results arrive on the main thread, and the
 * indicator is switched off in onNext or onError, not in onCompleted. showLoadError is static and
 * typed on TicketLoadView, so the details presenter routes its failures the same way.
 */
package jp.co.melvabex.glay.view.Ticket;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.Errors;
import jp.co.melvabex.glay.model.ticket.TicketListApiResponse;
import jp.co.melvabex.glay.source.TicketDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the pages of one ticket category for the view. unsubscribe() cancels a page on its way.
 */
public class TicketListPresenter implements TicketListContract.Presenter {

    private final Context context;
    private final TicketDataSource ticketDataSource;
    private final TicketListContract.View view;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public TicketListPresenter(Context context, TicketDataSource ticketDataSource, TicketListContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.ticketDataSource = $Gson$Preconditions.checkNotNull(ticketDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Registers with the view last, once every argument has passed its null check.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        compositeSubscription.clear();
    }

    @Override
    public void getTicketList(String sessionId, String category, Integer limit, Integer offset) {
        view.setLoadingIndicator(true);
        // Calls are not serialised: a second page request adds a second subscription, and both may
        // deliver to the view.
        compositeSubscription.add(ticketDataSource.getTicketList(sessionId, category, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TicketListApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        showLoadError(e, view);
                    }

                    @Override
                    public void onNext(TicketListApiResponse response) {
                        view.setLoadingIndicator(false);
                        view.showTicketList(response.getData());
                    }
                }));
    }

    /**
     * Shows a failed load of the list or of a ticket's details: the session (401010) with the
     * server's message, a user migration in its dialog, or the server's message ("" without one).
     */
    public static void showLoadError(Throwable e, TicketLoadView view) {
        Errors errors = ApiErrorReader.readErrors(e);
        int code = ApiErrorReader.codeOf(errors);
        // codeOf returns a nonzero code only from a non-null block, so errors is non-null whenever
        // this branch is taken.
        if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
            view.showUnauthorizedUserError(errors.getMessage());
        } else if (!ApiErrorReader.showMigrationError(code, view)) {
            view.showError(errors == null ? "" : errors.getMessage());
        }
    }
}
