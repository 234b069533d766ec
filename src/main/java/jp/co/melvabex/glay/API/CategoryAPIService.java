package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Category requests for the screens that subscribe directly: each runs on a new thread and
 * answers on the main thread. offset is the 1-based position of the page's first category.
 */
public class CategoryAPIService {

    private static CategoryAPIService instance;

    public static CategoryAPIService getInstance() {
        if (instance == null) {
            instance = new CategoryAPIService();
        }
        return instance;
    }

    private Observable<ApiResponseCategory> request(String type, Integer limit, Integer offset) {
        return HiStreamingRestAdapter.getRetrofit().create(CategoryApi.class)
                .getCategories(type, limit, offset)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponseCategory> getCategories(String type) {
        return request(type, null, null);
    }

    public Observable<ApiResponseCategory> getMoreCategories(int offset, int limit, String type) {
        return request(type, limit, offset);
    }

    public Observable<ApiResponseCategory> getCategoriesByType(String type) {
        return request(type, null, null);
    }

    public Observable<ApiResponseCategory> getMoreCategoriesByType(String type, int offset, int limit) {
        return request(type, limit, offset);
    }
}
