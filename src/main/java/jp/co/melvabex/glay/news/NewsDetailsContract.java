/*
 * The presenter fetches one news item by its id, and the view displays that item once it arrives.
 */
package jp.co.melvabex.glay.news;

import jp.co.melvabex.glay.model.news.News;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the news detail screen's view and presenter.
 */
public class NewsDetailsContract {

    interface View extends BaseView<Presenter> {
        void showNews(News news);
    }

    interface Presenter extends BasePresenter {
        void getNewsById(int id);
    }
}
