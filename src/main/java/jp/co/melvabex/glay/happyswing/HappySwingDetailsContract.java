/*
 * The presenter fetches one book for the session by its id, and the view receives only that book's
 * pages, as a list, through showPagesList.
 */
package jp.co.melvabex.glay.happyswing;

import java.util.List;

import jp.co.melvabex.glay.model.book.Pages;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the Happy Swing reader's view and presenter.
 */
public class HappySwingDetailsContract {

    public interface View extends BaseView<Presenter> {

        void showPagesList(List<Pages> pagesList);
    }

    public interface Presenter extends BasePresenter {

        void getBookById(String sessionId, int bookId);
    }
}
