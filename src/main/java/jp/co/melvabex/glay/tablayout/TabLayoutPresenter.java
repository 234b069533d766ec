/*
 * Fetches category lists for a tab screen from a CategoryDataSource, running each request on the
 * IO scheduler and delivering its result to the view on the Android main thread. The constructor
 * registers the presenter with the view. After that, getCategories loads the first page for a type
 * and getMoreCategories loads later pages. A successful response is shown and written to CacheUtil
 * under a key built from the type, plus the offset for later pages. A failure hides the loading
 * indicator, shows the exception message and is logged as a non-fatal report.
 */
package jp.co.melvabex.glay.tablayout;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.source.CategoryDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TabLayoutPresenter implements TabLayoutContract.Presenter {

    private final Context context;
    private final CategoryDataSource categoryDataSource;
    private final TabLayoutContract.View view;

    public TabLayoutPresenter(Context context, CategoryDataSource categoryDataSource, TabLayoutContract.View view) {
        // checkNotNull throws NullPointerException on a null argument, so a presenter is never
        // built with a missing collaborator.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.categoryDataSource = $Gson$Preconditions.checkNotNull(categoryDataSource);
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
    public void getCategories(final String type) {
        // Only onNext and onError turn the indicator off again; onCompleted leaves it as it is.
        view.setLoadingIndicator(true);
        categoryDataSource.getCategories(type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponseCategory>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                // getMessage() can be null for an exception created without a message, and that
                // null is passed to the view unchanged.
                view.showError(e.getMessage());
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(ApiResponseCategory apiResponseCategory) {
                view.setLoadingIndicator(false);
                view.showCategories(apiResponseCategory);
                // For type "a" the key is "categories_resourcea"; getMoreCategories appends the
                // offset, so its page entries get separate keys from this first page.
                CacheUtil.writeCachedObject(context, "categories_resource" + type, apiResponseCategory);
            }
        });
    }

    @Override
    public void getMoreCategories(final int offset, int limit, final String type) {
        view.setLoadingIndicator(true);
        categoryDataSource.getMoreCategories(offset, limit, type).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponseCategory>() {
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
            public void onNext(ApiResponseCategory apiResponseCategory) {
                view.setLoadingIndicator(false);
                view.showMoreCategories(apiResponseCategory);
                CacheUtil.writeCachedObject(context, "categories_resource" + type + offset, apiResponseCategory);
            }
        });
    }
}
