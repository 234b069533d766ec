/*
 * Retrofit declarations for the paged news list and for one news item by id; neither call sends a
 * session header.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface NewsApi {

    /**
     * Retrofit leaves a null limit or offset out of the query.
     */
    @GET("news")
    Observable<NewsApiResponse> getNews(
            @Query("limit") Integer limit,
            @Query("offset") Integer offset
    );

    @GET("news/{id}")
    Observable<NewsByIdApiResponse> getNewsById(@Path("id") int id);
}
