/*
 * Runs the login contract's two network calls, subscriber creation and product loading, on an IO
 * thread and delivers their results to the view on the main thread. Each call's observer clears
 * the loading indicator on completion or on error. handleSubscriptionApiResponseError sorts
 * subscriber errors: it turns the code in an HTTP error body into one specific view call, or into
 * showCreateSubscriberError(0) when no code can be read. The constructor rejects null
 * collaborators and registers itself with the view.
 */
package jp.co.melvabex.glay.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter implements LoginContract.Presenter {

    private final SubscriberDataSource subscriberDataSource;
    private final ProductDataSource productDataSource;
    private final LoginContract.View view;

    public LoginPresenter(SubscriberDataSource subscriberDataSource, ProductDataSource productDataSource, @NonNull LoginContract.View view) {
        // checkNotNull fails here, at construction, instead of on the first request; the view must
        // be ready to accept setPresenter during this constructor.
        this.subscriberDataSource = $Gson$Preconditions.checkNotNull(subscriberDataSource);
        this.productDataSource = $Gson$Preconditions.checkNotNull(productDataSource);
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
    public void createSubscriber(String androidUserIdentifier, String androidTransactionId, int productId, String sessionId, Integer limit, Integer offset) {
        // The indicator is turned off in onCompleted or in onError, whichever ends the stream.
        view.setLoadingIndicator(true);
        subscriberDataSource.createSubscriber(androidUserIdentifier, androidTransactionId, productId, sessionId, limit, offset)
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
                        // A RetrofitException goes to the handler, which reads its kind and error
                        // body; any other error reports code 0.
                        if (e instanceof RetrofitException) {
                            handleSubscriptionApiResponseError((RetrofitException) e);
                        } else {
                            view.showCreateSubscriberError(0);
                            CrashReporting.logNonFatalReport(e);
                        }
                    }

                    @Override
                    public void onNext(SubscriberApiResponse result) {
                        // The view receives only the created block nested in the response data.
                        view.createSubscriberSucceeded(result.getData().getCreated());
                    }
                });
    }


    @Override
    public void getProductList(String sessionId, @Nullable Integer page, @Nullable Integer pageSize) {

        // Only the session and the paging values are sent; every other argument of getProducts is
        // null. Unlike createSubscriber, this call never turns the loading indicator on, although
        // both callbacks turn it off.
        productDataSource.getProducts(null, sessionId, null, null, null, null, null, null, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductApiResponse>() {
                    @Override
                    public void onCompleted() {
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.setLoadingIndicator(false);
                        view.showGetProductError();
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ProductApiResponse result) {
                        // A null list and an empty list both count as no products, so
                        // showProductList never receives an empty list.
                        if (result.data == null || result.data.size() == 0) {
                            view.showNoProduct();
                        } else {
                            view.showProductList(result.getData(), result.getMeta());
                        }
                    }
                });

    }
    private void handleSubscriptionApiResponseError(RetrofitException apiError) {
        // Only HTTP errors have a body to parse; errors of any other kind report code 0 and log
        // the error message.
        if (apiError.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // A body that cannot be read (IOException) or is not valid JSON
                // (JsonSyntaxException) falls through to the catch blocks below, and both of those
                // report code 0.
                ApiResponseLoginError responseLogin = apiError.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(responseLogin.toString());
                if (responseLogin.getErrors() != null) {
                    if (responseLogin.getErrors().getCode() != null) {
                        // Codes are checked in order and the first match wins. For example, a body
                        // code of 5401001 calls showSubscriberExpired(5401001), while a code that
                        // matches none of the branches, such as 1234, goes to
                        // showCreateSubscriberError(1234).
                        if (responseLogin.getErrors().getCode() == 5401001) {
                            view.showSubscriberExpired(responseLogin.getErrors().getCode());
                        } else if (responseLogin.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                            view.showUserMigrationInProgress();
                        } else if (responseLogin.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
                            view.showUserMigrationFinished();
                        } else if (responseLogin.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR || responseLogin.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                            // Both migration failure codes lead to the same view call, which
                            // receives the code so it can tell them apart.
                            view.migrationProcessFailed(responseLogin.getErrors().getCode());
                        } else {
                            view.showCreateSubscriberError(responseLogin.getErrors().getCode());
                        }
                    } else {
                        // An errors block without a code and a body with no errors block both
                        // report code 0.
                        view.showCreateSubscriberError(0);
                    }
                } else {
                    view.showCreateSubscriberError(0);
                }
            } catch (IOException ignored) {
                ignored.printStackTrace();
                view.showCreateSubscriberError(0);
            } catch (JsonSyntaxException e) {
                view.showCreateSubscriberError(0);
            }
        } else {
            view.showCreateSubscriberError(0);
            CrashReporting.logNonFatalReport(apiError.getLocalizedMessage());
        }
    }



}
