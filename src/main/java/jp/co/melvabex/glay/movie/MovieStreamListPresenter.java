/*
 * Loads the streams of one group for a stream list view, requesting them from a GroupDataSource on
 * the RxJava io scheduler and handling the result on the Android main thread. On success it clears
 * the loading indicator, passes the response data to the view and caches the whole response. On
 * failure it clears the indicator, shows a fixed stream error and logs a non-fatal report.
 */
package jp.co.melvabex.glay.movie;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;
import jp.co.melvabex.glay.source.GroupDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovieStreamListPresenter implements MovieStreamListContract.Presenter {

    private final MovieStreamListContract.View view;

    private final GroupDataSource groupDataSource;

    private final Context context;

    /**
     * Null arguments are rejected with an exception before the presenter hands itself to the view.
     */
    public MovieStreamListPresenter(Context context, GroupDataSource groupDataSource, MovieStreamListContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.groupDataSource = $Gson$Preconditions.checkNotNull(groupDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void getStreamsByGroupId(final String type, final int id) {

        view.setLoadingIndicator(true);

        Observable<ApiResponseGroup> listObservable = groupDataSource.getStreamsByGroupId(type, id);

        listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseGroup>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Unlike the category presenter, no error message reaches the view; the
                        // throwable goes only to crash reporting.
                        view.showGetStreamError();
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseGroup response) {
                        view.setLoadingIndicator(false);
                        view.showStreamData(response.getData());

                        // Cache data
                        CacheUtil.writeCachedObject(context, "stream_gorup" + id, response);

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
