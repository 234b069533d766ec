/*
 * Answers news page and single-item queries by handing each call to the remote or local
 * NewsDataSource that source() picks at that moment. The Context serves only that network check.
 * Both sources and the Context are fixed when getInstance first builds the single instance.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads news from the remote source while the network is available, else from the cache.
 */
public class NewsRepository implements NewsDataSource {

    private static NewsRepository INSTANCE = null;

    private final Context context;

    private final NewsDataSource newsRemoteDataSource;

    private final NewsDataSource newsLocalDataSource;

    private NewsRepository(Context context, NewsDataSource newsRemoteDataSource, NewsDataSource newsLocalDataSource) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.newsRemoteDataSource = $Gson$Preconditions.checkNotNull(newsRemoteDataSource);
        this.newsLocalDataSource = $Gson$Preconditions.checkNotNull(newsLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static NewsRepository getInstance(Context context, NewsDataSource newsRemoteDataSource, NewsDataSource newsLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new NewsRepository(context, newsRemoteDataSource, newsLocalDataSource);
        }
        return INSTANCE;
    }

    private NewsDataSource source() {
        // Decided per call and at call time, so consecutive pages may come from different sources
        // if connectivity changes between them.
        return NetworkUtils.isNetwokAvailable(context) ? newsRemoteDataSource : newsLocalDataSource;
    }

    @Override
    public Observable<NewsApiResponse> getNews(Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are boxed Integers and pass through unchanged, null included;
        // pageNum 20 with pageSize 10 asks for items 20 to 29 by the interface's offset rule.
        return source().getNews(pageNum, pageSize);
    }

    @Override
    public Observable<NewsByIdApiResponse> getNewsById(int key) {
        return source().getNewsById(key);
    }
}
