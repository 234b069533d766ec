/*
 * Both requests run on the io scheduler and deliver on the main thread. Plan loading switches the
 * loading indicator around its request. The product request shows no indicator and treats an empty
 * or missing product list the same as a failed call. The two requests share no state and may be
 * made in any order.
 */
package jp.co.melvabex.glay.plan;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.account.AccountContract;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.model.plan.Data;
import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.product.ProductApiResponse;
import jp.co.melvabex.glay.source.PlanDataSource;
import jp.co.melvabex.glay.source.ProductDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reads the plans and the product list. The plans reach the view only when one of them is an
 * in-app purchase ("google"), the kind the store's subscription page manages. Code 401010 reports
 * the session expired, another code goes to showGetPlanError, no answer to showError.
 */
public class CheckPlanPresenter implements CheckPlanContract.Presenter {

    private final PlanDataSource planDataSource;
    private final ProductDataSource productDataSource;
    private final CheckPlanContract.View view;

    /**
     * Each dependency is checked for null before the presenter registers itself with the view.
     */
    public CheckPlanPresenter(PlanDataSource planDataSource, ProductDataSource productDataSource, CheckPlanContract.View view) {
        this.planDataSource = $Gson$Preconditions.checkNotNull(planDataSource);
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
    public void getPlans(String sessionId) {
        // The indicator is switched off in both onNext and onError, and onCompleted does nothing.
        view.setLoadingIndicator(true);
        planDataSource.getPlans(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlanApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // The error code decides the message. A code of 0 gets an empty error
                        // message, the session-invalid code gets the expired-session prompt, and
                        // any other code is passed on to showGetPlanError as it is.
                        int code = ApiErrorReader.codeOf(ApiErrorReader.readErrors(e));
                        if (code == 0) {
                            view.showError("");
                        } else if (code == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionExpiredError();
                        } else {
                            view.showGetPlanError(code);
                        }
                    }

                    @Override
                    public void onNext(PlanApiResponse response) {
                        view.setLoadingIndicator(false);
                        // A response without a data list only hides the spinner.
                        if (response.getData() == null) {
                            return;
                        }
                        // The scan stops at the first plan paid in-app, and the whole list, not
                        // just that plan, goes to the view. For example, three plans where only
                        // the last is in-app show all three, while a list with no in-app plan
                        // shows nothing.
                        for (Data plan : response.getData()) {
                            if (AccountContract.PAYMENT_METHOD_IN_APP.equals(plan.getPayment_method())) {
                                view.showPlans(response.getData());
                                return;
                            }
                        }
                    }
                });
    }

    /** The product layers take their paging arguments in this order (see ProductRemoteDataSource). */
    @Override
    public void getProductList(Integer limit, int offset) {
        productDataSource.getProducts(limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProductApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ApiErrorReader.readErrors(e);
                        view.showGetProductError();
                    }

                    @Override
                    public void onNext(ProductApiResponse response) {
                        // A null list and an empty list are treated alike, so showProductList only
                        // ever receives at least one product, together with the paging meta.
                        if (response.getData() == null || response.getData().isEmpty()) {
                            view.showGetProductError();
                        } else {
                            view.showProductList(response.getData(), response.getMeta());
                        }
                    }
                });
    }
}
