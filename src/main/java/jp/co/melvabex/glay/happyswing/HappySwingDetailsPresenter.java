/*
 * Loads a book's pages for the details view on an io thread and delivers them on the main thread.
 * On success it hides the loading indicator, hands the pages to the view and caches the whole
 * response under "book" plus the book id. A failure shows the view's error state and is reported
 * as non-fatal. It remembers the last session and book id, so a request cancelled by unsubscribe
 * when the view pauses is issued again by the next subscribe.
 */
package jp.co.melvabex.glay.happyswing;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;
import jp.co.melvabex.glay.source.BookDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HappySwingDetailsPresenter implements HappySwingDetailsContract.Presenter {

    private final Context context;
    private final BookDataSource bookDataSource;
    private final HappySwingDetailsContract.View view;
    private Subscription bookSubscription;
    private String pendingSessionId;
    private int pendingBookId;
    private boolean requestInterrupted;

    public HappySwingDetailsPresenter(Context context, BookDataSource bookDataSource, HappySwingDetailsContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bookDataSource = $Gson$Preconditions.checkNotNull(bookDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Registers itself with the view, so constructing the presenter is what gives the view its
        // presenter.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Only a request cut short by unsubscribe is repeated. Otherwise subscribe does nothing,
        // so a finished load is not fetched again on every resume.
        if (requestInterrupted) {
            requestInterrupted = false;
            getBookById(pendingSessionId, pendingBookId);
        }
    }

    @Override
    public void unsubscribe() {
        // RxJava marks a subscription unsubscribed once it has finished, so only a request still
        // running is cancelled and flagged for replay.
        if (bookSubscription != null && !bookSubscription.isUnsubscribed()) {
            bookSubscription.unsubscribe();
            requestInterrupted = true;
        }
    }

    @Override
    public void getBookById(String sessionId, int bookId) {
        // Stored before subscribing, so subscribe can replay this exact request after an
        // interruption.
        pendingSessionId = sessionId;
        pendingBookId = bookId;
        view.setLoadingIndicator(true);
        bookSubscription = bookDataSource.getBookById(sessionId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookByIdApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(BookByIdApiResponse bookByIdApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showPagesList(bookByIdApiResponse.getData().getPagesList());
                        // For example, a response whose data id is 7 is cached under the key
                        // "book7".
                        CacheUtil.writeCachedObject(context, "book" + bookByIdApiResponse.getData().getId(), bookByIdApiResponse);
                    }
                });
    }
}
