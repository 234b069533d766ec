package jp.co.melvabex.glay.happyswing;

import java.util.List;

import jp.co.melvabex.glay.model.book.Book;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Pairs the Happy Swing shelf's view and presenter.
 */
public class HappySwingContract {

    public interface View extends BaseView<Presenter> {

        void showBookList(List<Book> bookList);
    }

    public interface Presenter extends BasePresenter {

        /** pattern 1 is the Happy Swing shelf. */
        void getBooks(int pattern);
    }
}
