/*
 * Defines the login screen's view and presenter contract: the presenter creates subscribers and
 * loads products, and reports back through the view's success, error, migration and product list
 * callbacks.
 */
package jp.co.melvabex.glay.login;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.product.Data;
import jp.co.melvabex.glay.model.subscriber.SubscriberApiResponse;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class LoginContract {
    public interface View extends BaseView<Presenter> {
        void createSubscriberSucceeded(SubscriberApiResponse.Created data);

        void showCreateSubscriberError(int resultId);

        void migrationProcessFailed(int resultId);

        void showUserMigrationInProgress();
        void showSubscriberExpired(int resultId);
        void showUserMigrationFinished();
        void showProductList(List<Data> data, Meta meta);

        void showNoProduct();

        void showGetProductError();
    }

    public interface Presenter extends BasePresenter {
        /**
         * LoginPresenter implements getProductList with its last two parameters named page and
         * pageSize, and passes them on as the final two arguments of getProducts.
         */
        void createSubscriber(String androidUserIdentifier, String androidTransactionId, int productId, String sessionId, Integer limit, Integer offset);
         void getProductList(String sessionId, Integer limit, Integer offset);
    }
}
