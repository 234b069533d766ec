/*
 * The view receives categories either from a first load or from a later page, and the presenter
 * fetches them by type, the later pages by page number and limit.
 */
package jp.co.melvabex.glay.movie;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the movie category screen to MovieListPresenter.
 */
public class MovieListContract {

    public interface View extends BaseView<Presenter> {

        void showCategories(ApiResponseCategory response);

        void showMoreCategories(ApiResponseCategory response);
    }

    public interface Presenter extends BasePresenter {

        void getCategories(String type);

        void getMoreCategories(int page, int limit, String type);
    }
}
