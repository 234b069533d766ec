/*
 * Offline book source that reads cached responses through CacheUtil, casts each to its response
 * type, and wraps it in an Observable that emits it. The shared instance keeps one context for all
 * reads.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;
import jp.co.melvabex.glay.source.BookDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class BookLocalDataSource implements BookDataSource {

    private static BookLocalDataSource INSTANCE = null;

    private final Context context;


    private BookLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    public static BookLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BookLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<BookApiResponse> getBooks(int pattern) {
        // pattern 0 reads the "book" entry; any other value, such as 1 or -1, reads "happyswing".
        return Observable.just((BookApiResponse) (pattern == 0 ? CacheUtil.readCachedObject(context, "book") : CacheUtil.readCachedObject(context, "happyswing")));
    }

    @Override
    public Observable<BookApiResponse> getBooksByPaid(String category, int pageNum, int pageSize) {
        // category, pageNum and pageSize do not enter the key, so every paid request reads the
        // same "book_paid" entry.
        return Observable.just((BookApiResponse) CacheUtil.readCachedObject(context, "book_paid"));
    }

    @Override
    public Observable<BookByIdApiResponse> getBookById(String category, int bookId) {
        // Only bookId forms the key: bookId 12 reads "book12" whatever the category.
        return Observable.just((BookByIdApiResponse) CacheUtil.readCachedObject(context, "book" + bookId));
    }
}
