package jp.co.melvabex.glay.book;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.book.BookApiResponse;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.source.BookDataSource;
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
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        try {
                            handleApiResponseError((RetrofitException) e);
                        } catch (Exception e1) {
                            view.showError("");
                            CrashReporting.logNonFatalReport(e1.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(BookApiResponse bookApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showBookList(bookApiResponse.getData());

                        CacheUtil.writeCachedObject(context, "book_paid", bookApiResponse);
                    }
                });
    }

    /**
     * The migration codes open their dialogs; any other failure shows the reload layout.
     */
    private void handleApiResponseError(RetrofitException retrofitError) throws Exception {
        Integer code = null;
        if (retrofitError.getKind() == RetrofitException.Kind.HTTP) {
            ApiResponseLoginError error = retrofitError.getErrorBodyAs(ApiResponseLoginError.class);
            code = error.getErrors() == null ? null : error.getErrors().getCode();
        }
        if (code != null && code == 400021) {
            view.showUserMigrationInProgress();
        } else if (code != null && code == 400022) {
            view.showUserMigrationFinished();
        } else if (code != null && (code == 400018 || code == 400019)) {
            view.migrationProcessFailed(code);
        } else {
            view.showError("");
        }
    }
}
