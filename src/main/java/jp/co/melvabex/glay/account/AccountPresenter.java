/*
 * Both requests run through one helper that turns on the view's loading indicator, runs the call
 * on the io scheduler and delivers the result on the main thread. The helper turns the indicator
 * off again before either the answer handler or the error path runs. getPlans and
 * getWithdrawalStatus differ only in which data source call they make and what they do with the
 * answer. The presenter holds no state beyond the data source and the view, and subscribe and
 * unsubscribe do nothing.
 */
package jp.co.melvabex.glay.account;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;
import jp.co.melvabex.glay.source.PlanDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Reads the signed-in user's plans and withdrawal status. Code 401010 reports the session expired;
 * any other failure goes to showGetPlanError with its code (0 when there was no answer).
 */
public class AccountPresenter implements AccountContract.Presenter {

    private final PlanDataSource planDataSource;
    private final AccountContract.View view;

    public AccountPresenter(PlanDataSource planDataSource, AccountContract.View view) {
        // checkNotNull throws NullPointerException on a null argument, so a presenter never exists
        // without a source and a view.
        this.planDataSource = $Gson$Preconditions.checkNotNull(planDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // The view gets this presenter as soon as it is built, before any request.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getPlans(String sessionId) {
        request(planDataSource.getPlans(sessionId), (PlanApiResponse response) -> {
            // A null list and an empty list both count as no plan, so showPlans is only called
            // with at least one entry.
            if (response.getData() == null || response.getData().isEmpty()) {
                view.showNoPlan();
            } else {
                view.showPlans(response.getData());
            }
        });
    }

    @Override
    public void getWithdrawalStatus(String sessionId) {
        request(planDataSource.getUserWithdrawalStatus(sessionId),
                (GetUserWithdrawalStatusApiResponse response) -> view.showWithdrawalStatus(response.getData()));
    }

    private <T> void request(Observable<T> call, Action1<T> onAnswer) {
        view.setLoadingIndicator(true);
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    // The indicator is handled in onNext and onError, so completion needs no step
                    // of its own.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        // Only the session-invalid code gets its own view call; every other code,
                        // including 0, goes to showGetPlanError, even for the withdrawal request.
                        if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionExpiredError();
                        } else {
                            view.showGetPlanError(code);
                        }
                    }

                    @Override
                    public void onNext(T response) {
                        view.setLoadingIndicator(false);
                        onAnswer.call(response);
                    }
                });
    }
}
