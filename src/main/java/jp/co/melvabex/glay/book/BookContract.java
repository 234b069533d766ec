package jp.co.melvabex.glay.book;

import java.util.List;

import jp.co.melvabex.glay.model.book.Book;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the book shelf's view and presenter.
 */
public class BookContract {

    public interface View extends BaseView<Presenter> {

        void showBookList(List<Book> bookList);

        void showUserMigrationInProgress();

        void showUserMigrationFinished();

        void migrationProcessFailed(int errorCode);
    }

    public interface Presenter extends BasePresenter {

        void getBooksByPaid(String sessionId, int limit, int offset);
    }
}
