/*
 * Turns book reads into BookApi calls built from FanStreamingRestAdapter. All three reads go
 * through the API's same two methods, with getBooks filled differently per case.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.BookApi;
import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;
import jp.co.melvabex.glay.source.BookDataSource;

import rx.Observable;

/**
 * Remote source for books. getInstance() creates one shared instance on first call and reuses it
 * after that.
 */
public class BookRemoteDataSource implements BookDataSource {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static BookRemoteDataSource INSTANCE;

    public static BookRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BookRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private BookRemoteDataSource() {
    }

    @Override
    public Observable<BookApiResponse> getBooks(int pattern) {
        // No session and no paging: only the pattern slot is set, and the other four arguments are
        // null.
        return provideBookApi().getBooks(null, pattern, null, null, null);
    }

    @Override
    public Observable<BookApiResponse> getBooksByPaid(String sessionId, int limit, int offset) {
        // Fixes the second and third getBooks arguments to 0 and 1 and passes limit and offset.
        // For example, limit 20 and offset 40 sends (sessionId, 0, 1, 20, 40).
        return provideBookApi().getBooks(sessionId, 0, 1, limit, offset);
    }

    @Override
    public Observable<BookByIdApiResponse> getBookById(String sessionId, int bookId) {
        return provideBookApi().getBookById(sessionId, bookId);
    }

    private BookApi provideBookApi() {
        // Builds a fresh Retrofit proxy for each request.
        return FanStreamingRestAdapter.getRetrofit().create(BookApi.class);
    }
}
