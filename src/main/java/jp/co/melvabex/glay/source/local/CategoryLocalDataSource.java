/*
 * Offline category source that reads cached category responses from CacheUtil. Each key is built
 * from a fixed prefix, the type and, for further pages, the page number. Each result is cast to
 * ApiResponseCategory and emitted by an Observable.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.source.CategoryDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class CategoryLocalDataSource implements CategoryDataSource {
    private static CategoryLocalDataSource INSTANCE = null;

    private final Context context;


    private CategoryLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    public static CategoryLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new CategoryLocalDataSource(context);
        }
        return INSTANCE;
    }


    @Override
    public Observable<ApiResponseCategory> getCategories(String type) {
        // The type is appended to the prefix, so type "x" reads "categories_resourcex".
        return Observable.just((ApiResponseCategory) CacheUtil.readCachedObject(context, "categories_resource" + type));
    }

    @Override
    public Observable<ApiResponseCategory> getMoreCategories(int pageNum, int pageSize, String type) {
        // The page number follows the type and pageSize is left out: type "x" with pageNum 2 reads
        // "categories_resourcex2".
        return Observable.just((ApiResponseCategory) CacheUtil.readCachedObject(context, "categories_resource" + type + pageNum));
    }

    @Override
    public Observable<ApiResponseCategory> getCategoriesByType(String type) {
        // Uses the shorter "categories" prefix, so these entries are kept apart from the ones read
        // by getCategories.
        return Observable.just((ApiResponseCategory) CacheUtil.readCachedObject(context, "categories" + type));
    }

    @Override
    public Observable<ApiResponseCategory> getMoreCategoriesByType(String type, int pageNum, int pageSize) {
        // Type "x" with pageNum 3 reads "categoriesx3"; pageSize is not part of the key.
        return Observable.just((ApiResponseCategory) CacheUtil.readCachedObject(context, "categories" + type + pageNum));
    }
}
