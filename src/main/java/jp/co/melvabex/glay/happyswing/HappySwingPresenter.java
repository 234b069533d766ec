/*
 * getBooks runs the request for a pattern on the io scheduler and delivers on the main thread,
 * where the view gets the list first and the response is cached afterwards. The indicator is
 * turned off in onNext or onError; onCompleted does nothing. Failures show the throwable's message
 * and are logged as non-fatal reports, without touching the cache.
 */
package jp.co.melvabex.glay.happyswing;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.source.BookDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads a shelf of books by pattern for the Happy Swing screen and caches it.
 */
public class HappySwingPresenter implements HappySwingContract.Presenter {

    private final Context context;
    private final BookDataSource bookDataSource;
    private final HappySwingContract.View view;

    public HappySwingPresenter(Context context, BookDataSource bookDataSource, HappySwingContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bookDataSource = $Gson$Preconditions.checkNotNull(bookDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getBooks(int pattern) {
        view.setLoadingIndicator(true);
        bookDataSource.getBooks(pattern)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // getMessage returns null for a throwable built without a message, so the
                        // view can receive null here.
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(BookApiResponse bookApiResponse) {
                        // The cache key follows the pattern alone: 0 writes "book" and any other
                        // value, for example 2, writes "happyswing", so two non-zero patterns
                        // would overwrite each other's entry.
                        view.setLoadingIndicator(false);
                        view.showBookList(bookApiResponse.getData());
                        // The local source reads pattern 1 back under "happyswing".
                        CacheUtil.writeCachedObject(context, pattern == 0 ? "book" : "happyswing", bookApiResponse);
                    }
                });
    }
}
