/*
 * Declares the two interfaces the in-app product screen and its presenter use to talk. The
 * presenter fetches a page of products or creates a subscriber, and reports each outcome by
 * calling one of the view's show or succeeded callbacks. View is typed on this Presenter, and
 * Presenter extends BasePresenter.
 */
package jp.co.melvabex.glay.inappproducts;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.product.Data;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.model.subscription.SubscriptionApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * InAppProduct Contract is a contract between In-App Product View and In-App Product Presenter
 */
public class InAppProductContract {

    interface View extends BaseView<Presenter> {

        void showProductList(List<Data> data, Meta meta);

        void showGetProductError();

        void showNoProduct();

        void subscriptionSucceeded(SubscriptionApiResponse.Created created);

        /**
         * Receives the order id that was given to createSubscriber, so the view can match the new
         * subscriber to the purchase that started it.
         */
        void createSubscriberSucceeded(SubscriberApiResponse.Created created, String orderId);

        void showSessionExpired();

        void showSubscriptionError(int errorCode, String orderId);

        void showSubscribersSessionExpired(String orderId);

        void showSubscriberExpired(int code,String orderId);

        void showSubscriptionInfoIncorrect(int code, String orderId);

        void showUserMigrationInProgress();

        void showUserMigrationFinished();

        void migrationProcessFailed(int errorCode);
    }

    interface Presenter extends BasePresenter {

        void getProductList(String sort, Integer page, Integer limit);

        /**
         * orderId is not sent to the subscriber data source; the presenter only passes it back to
         * the view callbacks.
         */
        void createSubscriber(String hlv_id, String email, int planId, String stripeTokenId,
                              Integer countryId, Integer optimalCardNetworkId, String orderId);
    }
}
