package jp.co.melvabex.glay.news;

import java.util.List;

import jp.co.melvabex.glay.model.Meta;
import jp.co.melvabex.glay.model.news.News;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the news list screen's view and presenter.
 */
public class NewsContract {

    interface View extends BaseView<Presenter> {
        void showNewsList(List<News> objects, Meta meta, int limit);
    }

    interface Presenter extends BasePresenter {
        /**
         * limit is the page size, offset the index of the first news item wanted.
         */
        void getNewsList(int limit, int offset);
    }
}
