package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.news.NewsApiResponse;
import jp.co.melvabex.glay.model.news.NewsByIdApiResponse;

import rx.Observable;

/**
 * Supplies pages of news and single news items. pageNum is the offset of the page's first item,
 * pageSize the number of items.
 */
public interface NewsDataSource {
    Observable<NewsApiResponse> getNews(Integer pageNum, Integer pageSize);

    Observable<NewsByIdApiResponse> getNewsById(int key);
}
