/*
 * Keeps one shared instance that routes each of its three requests to the remote or the local
 * BookDataSource. The choice is made again on every call by NetworkUtils.isNetwokAvailable on the
 * stored context. Parameters pass through unchanged, so paging by limit and offset behaves as the
 * chosen source defines it.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads books from the remote source while the network is available, else from the cache.
 */
public class BookRepository implements BookDataSource {

    private static BookRepository INSTANCE = null;

    private final Context context;

    private final BookDataSource bookRemoteDataSource;

    private final BookDataSource bookLocalDataSource;

    private BookRepository(Context context, BookDataSource bookRemoteDataSource, BookDataSource bookLocalDataSource) {
        // The context, kept for the network check, and both sources are required; checkNotNull
        // throws on a null one.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bookRemoteDataSource = $Gson$Preconditions.checkNotNull(bookRemoteDataSource);
        this.bookLocalDataSource = $Gson$Preconditions.checkNotNull(bookLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static BookRepository getInstance(Context context, BookDataSource bookRemoteDataSource, BookDataSource bookLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BookRepository(context, bookRemoteDataSource, bookLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Evaluated when a request method runs, not when its Observable is subscribed. A later change
     * in connectivity does not move an already returned request to the other source.
     */
    private BookDataSource source() {
        return NetworkUtils.isNetwokAvailable(context) ? bookRemoteDataSource : bookLocalDataSource;
    }

    @Override
    public Observable<BookApiResponse> getBooks(int pattern) {
        return source().getBooks(pattern);
    }

    @Override
    public Observable<BookApiResponse> getBooksByPaid(String sessionId, int limit, int offset) {
        return source().getBooksByPaid(sessionId, limit, offset);
    }

    @Override
    public Observable<BookByIdApiResponse> getBookById(String sessionId, int bookId) {
        return source().getBookById(sessionId, bookId);
    }
}
