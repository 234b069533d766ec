/*
 * Fetches one ticket's details for the view, with the same threading and cancellation as the list
 * presenter. The request runs on the IO scheduler, and the callbacks come on the main thread. The
 * subscription sits in a CompositeSubscription that unsubscribe clears. Failures go through
 * TicketListPresenter.showLoadError, which accepts this view because it is also a TicketLoadView.
 */
package jp.co.melvabex.glay.view.Ticket.details;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.ticket.TicketDetailApiResponse;
import jp.co.melvabex.glay.source.TicketDataSource;
import jp.co.melvabex.glay.view.Ticket.TicketListPresenter;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads one ticket's details for the view. unsubscribe() cancels a request on its way.
 */
public class TicketDetailsPresenter implements TicketDetailsContract.Presenter {

    private final TicketDataSource ticketDataSource;
    private final TicketDetailsContract.View view;
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();

    public TicketDetailsPresenter(TicketDataSource ticketDataSource, TicketDetailsContract.View view) {
        this.ticketDataSource = $Gson$Preconditions.checkNotNull(ticketDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Hands itself to the view only after both arguments passed the null checks.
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
    public void getTicketDetails(String sessionId, String authId, int ticketId) {
        // The indicator is turned off in onNext or onError; onCompleted does nothing, since onNext
        // has already run on success.
        view.setLoadingIndicator(true);
        compositeSubscription.add(ticketDataSource.getTicketDetail(sessionId, authId, ticketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TicketDetailApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Session, migration and server-message errors are shown exactly as the
                        // ticket list shows them.
                        TicketListPresenter.showLoadError(e, view);
                    }

                    @Override
                    public void onNext(TicketDetailApiResponse response) {
                        view.setLoadingIndicator(false);
                        view.showTicketDetails(response.getData());
                    }
                }));
    }
}
