package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;

import rx.Observable;

/**
 * Supplies the shelves of books and one book's pages. pattern 0 is the book shelf, 1 Happy Swing.
 */
public interface BookDataSource {

    Observable<BookApiResponse> getBooks(int pattern);

    /** The paid books of the book shelf: limit books from offset. */
    Observable<BookApiResponse> getBooksByPaid(String sessionId, int limit, int offset);

    Observable<BookByIdApiResponse> getBookById(String sessionId, int bookId);
}
