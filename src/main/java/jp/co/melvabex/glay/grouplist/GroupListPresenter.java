/*
 * Fetches a category's groups, either the first page or a later page, from a GroupDataSource on an
 * IO thread. On the main thread it hides the view's loading indicator, hands the response to the
 * view and writes it to a cache keyed by category id and, for later pages, offset. The presenter
 * registers itself with the view in its constructor, so the view can call getCategoryById or
 * getMoreCategoryById once construction returns. Failures show the error message to the user and
 * are logged as non-fatal crash reports.
 */
package jp.co.melvabex.glay.grouplist;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.category.ApiResponseGroupById;
import jp.co.melvabex.glay.source.GroupDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads category groups for the view, updates the UI as required and caches the results.
 */

public class GroupListPresenter implements GroupListContract.Presenter {

    private final GroupDataSource groupDataSource;

    private final GroupListContract.View view;

    private final Context context;

    /**
     * Each argument is checked for null before it is stored, so a missing collaborator fails here
     * rather than on first use. Registering with the view comes last, after every field is set.
     */
    public GroupListPresenter(Context context, GroupDataSource groupDataSource, GroupListContract.View groupTabView) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.groupDataSource = $Gson$Preconditions.checkNotNull(groupDataSource);
        this.view = $Gson$Preconditions.checkNotNull(groupTabView);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getCategoryById(String categoryTitle, int categoryId, int limit) {
        // Either onNext or onError switches the indicator off again; onCompleted leaves it alone.
        view.setLoadingIndicator(true);

        // subscribeOn runs the request on the IO scheduler, and observeOn moves the callbacks to
        // the main thread, where the view may be touched.
        groupDataSource.getCategoryById(categoryTitle, categoryId, limit)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponseGroupById>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            view.setLoadingIndicator(false);
                            view.showError(e.getMessage());

                            // The report is logged after the user has already been shown the
                            // message.
                            CrashReporting.logNonFatalReport(e);
                        }

                        @Override
                        public void onNext(ApiResponseGroupById apiResponseGroupById) {
                            view.setLoadingIndicator(false);
                            view.showCategory(apiResponseGroupById);

                            // save into cache
                            String currentKey = "category_group" + categoryId;
                            // The key is plain concatenation; for example, categoryId 12 gives
                            // "category_group12".
                            CacheUtil.writeCachedObject(context,currentKey, apiResponseGroupById);
                        }
                    });
    }

    @Override
    public void getMoreCategoryById(String categoryTitle, int categoryId, int limit, int offset, int requestCount) {
        view.setLoadingIndicator(true);

        // requestCount is passed unchanged to the data source together with the paging values.
        groupDataSource.getMoreCategoryGroupsById(categoryTitle, categoryId, limit, offset, requestCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ApiResponseGroupById>() {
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
                        public void onNext(ApiResponseGroupById apiResponseGroupById) {
                            view.setLoadingIndicator(false);
                            // Later pages go to showMoreCategory rather than showCategory.
                            view.showMoreCategory(apiResponseGroupById);

                            // save into cache
                            String currentKey = "category_group" + categoryId + offset;
                            // The offset is appended with no separator; for example, categoryId 12
                            // and offset 20 give "category_group1220". Pages at different offsets
                            // of one category are therefore stored under different keys.
                            CacheUtil.writeCachedObject(context,currentKey, apiResponseGroupById);
                        }
                    });
    }
}
