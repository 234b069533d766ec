/*
 * Declares what the shelf screen and its presenter offer each other: the view also takes
 * MigrationErrorView's calls, and the presenter loads paid books by limit and offset.
 */
package jp.co.melvabex.glay.book;

import java.util.List;

import jp.co.melvabex.glay.model.book.Book;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Pairs the book shelf's view and presenter.
 */
public class BookContract {

    public interface View extends BaseView<Presenter>, MigrationErrorView {

        void showBookList(List<Book> bookList);
    }

    public interface Presenter extends BasePresenter {

        void getBooksByPaid(String sessionId, int limit, int offset);
    }
}
