/*
 * Sends one cancellation request for the given session and subscriber and reports the outcome to
 * the view. The indicator is switched on before the call and off in onNext or onError. Work runs
 * on the io scheduler and the callbacks on the main thread. The constructor hands itself to the
 * view through setPresenter, and the empty subscribe and unsubscribe leave cancelSubscription as
 * the only entry point.
 */
package jp.co.melvabex.glay.deleteaccount.creditcard;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.source.SubscriberDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Cancels the card subscription. Code 401010 reports the session expired; any other failure goes
 * to showUnsubscribeFailed with its code.
 */
public class CreditCardAccountDeletionPresenter implements CreditCardAccountDeletionContract.Presenter {

    private final SubscriberDataSource subscriberDataSource;
    private final CreditCardAccountDeletionContract.View view;

    public CreditCardAccountDeletionPresenter(SubscriberDataSource subscriberDataSource, CreditCardAccountDeletionContract.View view) {
        this.subscriberDataSource = $Gson$Preconditions.checkNotNull(subscriberDataSource);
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
    public void cancelSubscription(String sessionId, int subscriberId) {
        view.setLoadingIndicator(true);
        subscriberDataSource.cancelSubscription(sessionId, subscriberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Unlike account deletion, a code of 0 is not split out here. It falls
                        // into the else branch, so showUnsubscribeFailed(0) is how the view learns
                        // there was no server answer.
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.sessionExpiredError();
                        } else {
                            view.showUnsubscribeFailed(code);
                        }
                    }

                    @Override
                    public void onNext(CommonApiResponse response) {
                        view.setLoadingIndicator(false);
                        // Any item from the source is treated as success without reading its
                        // fields.
                        view.showUnsubscribeSuccess();
                    }
                });
    }
}
