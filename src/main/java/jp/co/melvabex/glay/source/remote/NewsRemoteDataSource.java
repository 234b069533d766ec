/*
 * Exposes paged news lists and single news items from the FanStreamingRestAdapter service through
 * one shared instance, building a NewsApi per call and returning its Observable unsubscribed.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.NewsApi;
import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;
import jp.co.melvabex.glay.source.NewsDataSource;

import rx.Observable;

/**
 * Remote source for news. getInstance() creates one shared instance on first call and reuses it
 * after that.
 */
public class NewsRemoteDataSource implements NewsDataSource {
    private static NewsRemoteDataSource INSTANCE;

    public static NewsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NewsRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private NewsRemoteDataSource() {
    }

    /**
     * The API call gets limit before offset, the reverse of this method's parameters, so
     * getNews(20, 10) goes out as getNews(10, 20). Both are Integer, so null can be passed
     * through.
     */
    @Override
    public Observable<NewsApiResponse> getNews(Integer offset, Integer limit) {
        return provideNewsApi().getNews(limit, offset);
    }

    @Override
    public Observable<NewsByIdApiResponse> getNewsById(int key) {
        return provideNewsApi().getNewsById(key);
    }

    private NewsApi provideNewsApi() {
        return FanStreamingRestAdapter.getRetrofit().create(NewsApi.class);
    }
}
