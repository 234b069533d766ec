package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface BookApi {

    /** A shelf: pattern 0 books, 1 Happy Swing; isPaid 1 keeps the paid books only. */
    @GET("books")
    Observable<BookApiResponse> getBooks(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Query("pattern") Integer pattern,
            @Query("is_paid") Integer isPaid,
            @Query("limit") Integer limit,
            @Query("offset") Integer offset);

    /** One book with its pages; a paid book needs a session of the paid plan. */
    @GET("books/{id}")
    Observable<BookByIdApiResponse> getBookById(
            @Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
            @Path("id") int bookId);
}
