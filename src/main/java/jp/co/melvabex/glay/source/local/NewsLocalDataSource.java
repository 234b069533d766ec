/*
 * Offline news source that reads cached news responses through CacheUtil, casts them, and emits
 * each one from an Observable. One shared instance holds the context used for every read.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;
import jp.co.melvabex.glay.source.NewsDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class NewsLocalDataSource implements NewsDataSource {
    private static NewsLocalDataSource INSTANCE = null;

    private final Context context;


    private NewsLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    public static NewsLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NewsLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<NewsApiResponse> getNews(Integer pageNum, Integer pageSize) {
        // pageNum and pageSize are ignored, so every page request returns the single "news" entry.
        return Observable.just((NewsApiResponse) CacheUtil.readCachedObject(context, "news"));
    }

    @Override
    public Observable<NewsByIdApiResponse> getNewsById(int key) {
        // Key 3 reads "news_detail3".
        return Observable.just((NewsByIdApiResponse) CacheUtil.readCachedObject(context, "news_detail" + key));
    }
}
