/*
 * Declares what the reader screen and its presenter offer each other: the presenter loads one book
 * by id for a session, and the view gets its pages with a direction flag, or a session, permission
 * or migration error.
 */
package jp.co.melvabex.glay.book;

import java.util.List;

import jp.co.melvabex.glay.model.book.Pages;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;
import jp.co.melvabex.glay.view.MigrationErrorView;

/**
 * Pairs the book reader's view and presenter.
 */
public class BookDetailsContract {

    public interface View extends BaseView<Presenter>, MigrationErrorView {

        void showPagesList(List<Pages> pagesList, int isLeftToRight);

        void showSessionError(String reason);

        void showPermissionError();
    }

    public interface Presenter extends BasePresenter {

        void getBookById(String sessionId, int bookId);
    }
}
