/*
 * Loads one news item for the detail view and reports the outcome back to it. The constructor
 * rejects null arguments and registers itself through view.setPresenter, so constructing it is all
 * the wiring needed. getNewsById shows the loading indicator, fetches on the io scheduler and
 * handles results on the main thread. There it updates the view and caches the response under a
 * key built from the news id. subscribe and unsubscribe do nothing.
 */
package jp.co.melvabex.glay.news;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;
import jp.co.melvabex.glay.source.NewsDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailsPresenter implements NewsDetailsContract.Presenter {

    private final Context context;
    private final NewsDataSource newsDataSource;
    private final NewsDetailsContract.View view;

    public NewsDetailsPresenter(@NonNull Context context,
                                @NonNull NewsDataSource newsDataSource,
                                @NonNull NewsDetailsContract.View view) {
        // checkNotNull throws NullPointerException on null, so a missing dependency fails at
        // construction rather than at first use.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.newsDataSource = $Gson$Preconditions.checkNotNull(newsDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void getNewsById(int id) {
        view.setLoadingIndicator(true);
        newsDataSource.getNewsById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsByIdApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both outcomes turn the indicator off before updating the view; errors
                        // also go to crash reporting as non-fatal.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(NewsByIdApiResponse newsByIdApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showNews(newsByIdApiResponse.getNews());
                        // For news id 7 the key is news_detail7; the write happens only after the
                        // view has been updated.
                        CacheUtil.writeCachedObject(context, "news_detail" + newsByIdApiResponse.getNews().getId(), newsByIdApiResponse);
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
