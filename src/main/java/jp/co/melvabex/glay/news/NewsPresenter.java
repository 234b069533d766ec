/*
 * Each page request hides the spinner when it ends, then either shows the page with its meta and
 * the requested limit, or shows the error message and logs a non-fatal crash report. Results are
 * observed on the main thread, so the view calls and the cache write in onNext both run there.
 */
package jp.co.melvabex.glay.news;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.source.NewsDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads pages of news, hands them to the view and caches what was loaded under "news", which the
 * local source serves offline.
 */
public class NewsPresenter implements NewsContract.Presenter {

    private final Context context;
    private final NewsDataSource newsDataSource;
    private final NewsContract.View view;

    /**
     * Fails fast on a null argument and registers itself with the view, so the view holds this
     * presenter from construction on.
     */
    public NewsPresenter(@NonNull Context context, @NonNull NewsDataSource newsDataSource,
                         @NonNull NewsContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.newsDataSource = $Gson$Preconditions.checkNotNull(newsDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void getNewsList(final int limit, final int offset) {
        view.setLoadingIndicator(true);
        // The data source takes offset before limit, the reverse of this method's parameters, and
        // the request runs on the io scheduler.
        newsDataSource.getNews(offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NewsApiResponse>() {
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
                    public void onNext(NewsApiResponse newsApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showNewsList(newsApiResponse.getData(), newsApiResponse.getMeta(), limit);
                        cacheNews(newsApiResponse, offset);
                    }
                });
    }

    /**
     * Offset 0 replaces the cached list; a later page is appended to it.
     */
    private void cacheNews(NewsApiResponse newsApiResponse, int offset) {
        // Example: a cached list of 20 items and a second page of 20 at offset 20 leave 40 items
        // cached. The cached object, meta included, is what gets written, so its meta stays that
        // of the earlier cache. A missing cache at a later offset stores the new page alone.
        NewsApiResponse cached = offset == 0 ? null : (NewsApiResponse) CacheUtil.readCachedObject(context, "news");
        if (cached != null) {
            cached.getData().addAll(newsApiResponse.getData());
            newsApiResponse = cached;
        }
        CacheUtil.writeCachedObject(context, "news", newsApiResponse);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
