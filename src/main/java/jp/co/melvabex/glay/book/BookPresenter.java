/*
 * getBooksByPaid runs the data source's request on the io scheduler and handles its outcome on the
 * main thread. The constructor registers the presenter with the view. subscribe and unsubscribe
 * are empty, so no subscription is kept between calls.
 */
package jp.co.melvabex.glay.book;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.source.BookDataSource;
import jp.co.melvabex.glay.utils.ApiErrorReader;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the shelf of paid books, caches it, and maps the user migration codes to the view's
 * dialogs.
 */
public class BookPresenter implements BookContract.Presenter {

    private final Context context;
    private final BookDataSource bookDataSource;
    private final BookContract.View view;

    public BookPresenter(Context context, BookDataSource bookDataSource, BookContract.View view) {
        // checkNotNull throws on a null argument, so none of the three fields can be null.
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
    public void getBooksByPaid(String sessionId, int limit, int offset) {
        view.setLoadingIndicator(true);
        bookDataSource.getBooksByPaid(sessionId, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookApiResponse>() {
                    // Empty, because onNext and onError each turn the indicator off as soon as
                    // data or a failure arrives.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator goes off before any dialog or error layout is shown.
                        view.setLoadingIndicator(false);
                        // The migration codes open their dialogs; any other failure shows the reload layout.
                        if (!ApiErrorReader.showMigrationError(ApiErrorReader.codeOf(ApiErrorReader.readErrors(e)), view)) {
                            // Reached only when showMigrationError reports that it opened no
                            // dialog for the code.
                            view.showError("");
                        }
                    }

                    @Override
                    public void onNext(BookApiResponse bookApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showBookList(bookApiResponse.getData());

                        // The same key is used for every limit and offset.
                        CacheUtil.writeCachedObject(context, "book_paid", bookApiResponse);
                    }
                });
    }
}
