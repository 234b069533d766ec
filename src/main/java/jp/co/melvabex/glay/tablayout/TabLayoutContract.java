package jp.co.melvabex.glay.tablayout;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the music top screen (categories with their groups) to TabLayoutPresenter.
 */
public class TabLayoutContract {

    public interface View extends BaseView<Presenter> {

        void showCategories(ApiResponseCategory response);

        /**
         * Receives the pages after the first, which the view appends.
         */
        void showMoreCategories(ApiResponseCategory response);
    }

    public interface Presenter extends BasePresenter {

        void getCategories(String type);

        void getMoreCategories(int offset, int limit, String type);
    }
}
