/*
 * The first load for a category goes to showCategory, and each later page, requested with an
 * offset, goes to showMoreCategory, so the view can tell a fresh list from an added page.
 */
package jp.co.melvabex.glay.grouplist;

import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the group list of one category to GroupListPresenter.
 */
public class GroupListContract {

    public interface View extends BaseView<Presenter> {

        void showCategory(ApiResponseGroupById response);

        void showMoreCategory(ApiResponseGroupById response);
    }

    public interface Presenter extends BasePresenter {

        void getCategoryById(String categoryTitle, int categoryId, int limit);

        void getMoreCategoryById(String categoryTitle, int categoryId, int limit, int offset, int requestCount);
    }
}
