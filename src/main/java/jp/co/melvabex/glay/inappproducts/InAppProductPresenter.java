/*
 * Drives the in-app product screen. Each public call turns on the view's loading indicator and
 * runs one data-source request on the RxJava IO scheduler. The result comes back on the Android
 * main thread and becomes view callbacks. Listing products treats an absent or empty page as the
 * no-product state. Creating a subscriber passes the caller's order id through to the callbacks,
 * and HTTP error bodies are sorted by numeric code, with 0 standing for no usable code. The
 * constructor registers the presenter on its view, so building it is enough to wire the screen.
 */
package jp.co.melvabex.glay.inappproducts;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.source.ProductDataSource;
import jp.co.melvabex.glay.source.SubscriberDataSource;
import jp.co.melvabex.glay.source.SubscriptionDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * InAppProductPresenter acts as a medium between
 * the In-App Product View and the product and subscriber data sources
 */
public class InAppProductPresenter implements InAppProductContract.Presenter {

    private final InAppProductContract.View view;

    private final ProductDataSource productDataSource;

    private final SubscriptionDataSource subscriptionDataSource;

    private final SubscriberDataSource subscriberDataSource;

    private final Context context;


    public InAppProductPresenter(ProductDataSource productDataSource, SubscriptionDataSource
            subscriptionDataSource, SubscriberDataSource subscriberDataSource, InAppProductContract.View
                                         view, Context context) {

        // Each checkNotNull throws NullPointerException on a null argument, so a missing
        // dependency fails here rather than at the first request.
        this.productDataSource = $Gson$Preconditions.checkNotNull(productDataSource);
        this.subscriptionDataSource = $Gson$Preconditions.checkNotNull(subscriptionDataSource);
        this.subscriberDataSource = $Gson$Preconditions.checkNotNull(subscriberDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.context = $Gson$Preconditions.checkNotNull(context);
        // The view keeps the reference, so callers may discard the constructed presenter.
        this.view.setPresenter(this);
    }

    /**
     * PRODUCT API
     */
    @Override
    public void getProductList(String sort, Integer page, Integer limit) {
        // The indicator is turned off in onCompleted or onError, whichever ends the stream.
        view.setLoadingIndicator(true);
        // Only sort, page and limit reach the request; every other filter argument is passed as
        // null.
        productDataSource
                .getProducts(null, sort, null, null, null, null, null, null, page, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // In RxJava 1, a successful stream calls onCompleted after onNext, so the
                        // indicator stays on until the list has been handed to the view.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure turns off the indicator, shows the load error and logs a
                        // non-fatal report, in that order.
                        e.printStackTrace();
                        view.setLoadingIndicator(false);
                        view.showGetProductError();
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ProductApiResponse productApiResponse) {
                        // A null list and a list of zero items both show the no-product state;
                        // showProductList is only reached with at least one item.
                        if (productApiResponse.data == null || productApiResponse.data.size() == 0) {
                            view.showNoProduct();
                        } else {
                            view.showProductList(productApiResponse.getData(), productApiResponse.getMeta());
                        }
                    }
                });
    }

    /**
     * SUBSCRIBER API
     */
    @Override
    public void createSubscriber(String hlv_id, String email, int planId, String stripeTokenId,
                                 Integer countryId, Integer optimalCardNetworkId, String orderId) {
        view.setLoadingIndicator(true);
        // orderId stays in this method's closure and is handed to whichever callback fires.
        subscriberDataSource
                .createSubscriber(hlv_id, email, planId, stripeTokenId, countryId, optimalCardNetworkId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SubscriberApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        e.printStackTrace();
                        // Relies on the subscriber source delivering errors as RetrofitException,
                        // because the cast throws for any other Throwable type.
                        handleSubscriptionApiResponseError((RetrofitException) e, orderId);
                    }

                    @Override
                    public void onNext(SubscriberApiResponse subscriberApiResponse) {
                        // Unwraps the response to its created record and pairs it with the
                        // caller's order id.
                        view.createSubscriberSucceeded(subscriberApiResponse.getData().getCreated(), orderId);
                    }
                });
    }

    /**
     * Maps a failed subscriber request to one view callback. Only HTTP failures carry a body to
     * read. The first matching code in the chain wins, and every path that cannot find a code
     * reports 0.
     */
    private void handleSubscriptionApiResponseError(RetrofitException e, String orderId) {
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // A body that cannot be read (IOException) or is not valid JSON
                // (JsonSyntaxException) is caught below and shown as error 0.
                ApiResponseLoginError apiResponse = e.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(apiResponse.toString());

                // A missing errors object and a missing code both fall back to code 0.
                if (apiResponse.getErrors() == null) {
                    view.showSubscriptionError(0, orderId);
                } else if (apiResponse.getErrors().getCode() == null) {
                    view.showSubscriptionError(0, orderId);
                } else {
                    if (apiResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                        view.showSubscribersSessionExpired(orderId);
                    } else if (apiResponse.getErrors().getCode() == 1400002) {
                        // Code 1400002 is passed along with the order id.
                        view.showSubscriptionInfoIncorrect(apiResponse.getErrors().getCode(), orderId);
                    } else if (apiResponse.getErrors().getCode() == 5401001){
                        view.showSubscriberExpired(apiResponse.getErrors().getCode(), orderId);
                    } else if (apiResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                        // The migration callbacks get no order id, unlike the subscription ones.
                        view.showUserMigrationInProgress();
                    } else if (apiResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED){
                        view.showUserMigrationFinished();
                    } else if (apiResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR
                                    || apiResponse.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                        view.migrationProcessFailed(apiResponse.getErrors().getCode());
                    } else {
                        // Any unlisted code is passed through unchanged; for example a code of
                        // 4000 calls showSubscriptionError(4000, orderId).
                        view.showSubscriptionError(apiResponse.getErrors().getCode(), orderId);
                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                view.showSubscriptionError(0, orderId);

            } catch (JsonSyntaxException exception) {
                view.showSubscriptionError(0, orderId);
            }
        } else {
            // Any kind other than HTTP has no error body, so it is shown as error 0 and only the
            // exception's message is logged.
            view.showSubscriptionError(0, orderId);
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }


    /**
     * Empty: requests start only from getProductList and createSubscriber, and their subscriptions
     * are not stored here.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
