/*
 * Loads category lists for a movie list view and pushes them to that view. Each request turns the
 * loading indicator on and subscribes to an RxJava Observable from the CategoryDataSource on the
 * io scheduler. The result is handled on the Android main thread, where the indicator is cleared
 * and the view either shows the data or shows an error while a non-fatal crash report is logged.
 * Successful responses are also cached through CacheUtil under keys built from the type and, for
 * later pages, the page.
 */
package jp.co.melvabex.glay.movie;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.source.CategoryDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovieListPresenter implements MovieListContract.Presenter {

    private final MovieListContract.View view;

    private final CategoryDataSource categoryDataSource;

    private final Context context;

    /**
     * Each argument is rejected with an exception if null. The presenter then registers itself
     * with the view, so the view holds this presenter as soon as construction ends.
     */
    public MovieListPresenter(Context context, CategoryDataSource categoryDataSource, MovieListContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.categoryDataSource = $Gson$Preconditions.checkNotNull(categoryDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void getCategories(final String type) {
        view.setLoadingIndicator(true);

        Observable<ApiResponseCategory> listObservable = categoryDataSource.getCategories(type);

        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseCategory>() {
                    // The indicator is already cleared in onNext or onError, so completion needs
                    // no work.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // getMessage can be null for some throwables, and that value is passed to
                        // the view unchanged.
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseCategory response) {
                        view.setLoadingIndicator(false);
                        view.showCategories(response);

                        // Cache data of the first page
                        CacheUtil.writeCachedObject(context, "categories_resource" + type, response);
                    }
                });
    }

    @Override
    public void getMoreCategories(final int page, final int limit, final String type) {
        view.setLoadingIndicator(true);

        Observable<ApiResponseCategory> listObservable = categoryDataSource.getMoreCategories(page, limit, type);

        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseCategory>() {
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
                    public void onNext(ApiResponseCategory response) {
                        view.setLoadingIndicator(false);
                        view.showMoreCategories(response);

                        // Cache data each page
                        CacheUtil.writeCachedObject(context, "categories_resource" + type + page, response);

                    }
                });
    }

    @Override
    public void subscribe() {


    }

    @Override
    public void unsubscribe() {

    }
}
