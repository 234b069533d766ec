package jp.co.melvabex.glay.plan;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.plan.Data;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * The check plan screen: the signed-in user's plans, and the products whose subscription the
 * store manages.
 */
public class CheckPlanContract {

    public interface View extends BaseView<Presenter> {
        /** The plans include one bought in the app, which the store manages. */
        void showPlans(List<Data> plans);

        void showSessionExpiredError();

        void showGetPlanError(int errorCode);

        /** A non-empty first page of products. */
        void showProductList(List<jp.co.melvabex.glay.model.product.Data> productDataList, Meta meta);

        void showGetProductError();
    }

    public interface Presenter extends BasePresenter {
        void getPlans(String sessionId);

        void getProductList(Integer limit, int offset);
    }
}
