/*
 * Fetches a book for a session and book id from BookDataSource on the IO scheduler and reports
 * back to the view on the main thread. A success turns off the loading indicator, hands the pages
 * and reading direction to the view, and caches the whole response. A failure turns the indicator
 * off and maps the server's error code to a specific view callback, or else to the generic error.
 * The constructor registers the presenter with its view, and the stored subscription lets
 * unsubscribe cancel the request when the view pauses.
 */
package jp.co.melvabex.glay.book;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.book.BookByIdApiResponse;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.source.BookDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookDetailsPresenter implements BookDetailsContract.Presenter {

    private final Context context;
    private final BookDataSource bookDataSource;
    private final BookDetailsContract.View view;
    /**
     * Holds only the most recent request's subscription, because each getBookById call overwrites
     * it.
     */
    private Subscription bookSubscription;

    public BookDetailsPresenter(Context context, BookDataSource bookDataSource, BookDetailsContract.View view) {
        // checkNotNull throws NullPointerException on a null argument, so a presenter is never
        // built with a missing dependency.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bookDataSource = $Gson$Preconditions.checkNotNull(bookDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);

        // Registering here means the view's presenter field is set the moment this constructor
        // returns.
        this.view.setPresenter(this);
    }

    /**
     * The book request subscription is kept so that unsubscribe can cancel it. subscribe has
     * nothing to start: the fragment fetches the book again on every resume.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
        // The field is null until the first getBookById call, so an early pause does nothing.
        if (bookSubscription != null) {
            bookSubscription.unsubscribe();
        }
    }

    @Override
    public void getBookById(String sessionId, int bookId) {
        // The indicator is turned on before subscribing and turned off in both onNext and onError.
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
                        try {
                            // A throwable that is not a RetrofitException fails the cast. That
                            // exception, like any thrown while handling the error, is caught
                            // below, printed, reported as a non-fatal crash, and shown as the
                            // generic error.
                            handleApiResponseError((RetrofitException) e);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            view.showError("");
                            CrashReporting.logNonFatalReport(e1.getLocalizedMessage());
                        }
                    }

                    @Override
                    public void onNext(BookByIdApiResponse bookByIdApiResponse) {
                        view.setLoadingIndicator(false);
                        // The second value picks the layout direction in the view, where 1 means a
                        // reversed horizontal list.
                        view.showPagesList(bookByIdApiResponse.getData().getPagesList(), bookByIdApiResponse.getData().getLeft_to_right());

                        // The cache key joins "book" and the book id, so book 42 is stored under
                        // "book42". The write happens after the view has been updated.
                        CacheUtil.writeCachedObject(context, "book"+bookByIdApiResponse.getData().getId(), bookByIdApiResponse);
                    }
                });
    }


    private void handleApiResponseError(RetrofitException retrofitError) {

        // Only HTTP failures carry an error body worth parsing. Network and other kinds go
        // straight to the generic error.
        if (retrofitError.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // A body that cannot be read throws IOException, and one that is not valid JSON
                // for the error type throws JsonSyntaxException. Both lead to the generic error.
                ApiResponseLoginError apiResponseLoginError = retrofitError.getErrorBodyAs(ApiResponseLoginError.class);
                CrashReporting.logNonFatalReport(apiResponseLoginError.toString());
                if (apiResponseLoginError.getErrors() != null) {
                    // A present error object with a null code leads to the generic error.
                    if (apiResponseLoginError.getErrors().getCode() != null) {
                        // An invalid session opens the session dialog, and 404002 opens the
                        // permission dialog. Migration in progress and migration finished each get
                        // their own dialog. The CRM and ticket migration errors both go to
                        // migrationProcessFailed with the code, and any other code shows the
                        // generic error.
                        if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_SESSION_INVALID) {
                            view.showSessionError("");
                        } else if (apiResponseLoginError.getErrors().getCode() == 404002) {
                            view.showPermissionError();
                        } else if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_IN_PROGRESS) {
                            view.showUserMigrationInProgress();
                        } else if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_PROCESS_FINISHED) {
                            view.showUserMigrationFinished();
                        } else if (apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_CRM_ERROR ||
                                apiResponseLoginError.getErrors().getCode() == ErrorMessageProvider.ERROR_CODE_USER_MIGRATION_TICKET_ERROR) {
                            view.migrationProcessFailed(apiResponseLoginError.getErrors().getCode());
                        } else {
                            view.showError("");
                        }
                    } else {
                        view.showError("");
                    }
                } else {
                    view.showError("");
                }


            } catch (IOException e) {
                e.printStackTrace();
                view.showError("");
            } catch (JsonSyntaxException e) {
                view.showError("");
            }
        } else {
            view.showError("");
        }

    }
}
