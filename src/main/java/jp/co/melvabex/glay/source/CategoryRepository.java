/*
 * Keeps one shared instance that sends each of the four category requests to the remote or the
 * local CategoryDataSource, choosing again on every call through NetworkUtils.isNetwokAvailable.
 * Arguments pass through in the order the interface declares. That order differs between
 * getMoreCategories, which takes the page first, and getMoreCategoriesByType, which takes the type
 * first.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.category.ApiResponseCategory;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads categories from the remote source while the network is available, else from the cache.
 */
public class CategoryRepository implements CategoryDataSource {

    private static CategoryRepository INSTANCE = null;

    private final Context context;

    private final CategoryDataSource categoryRemoteDataSource;

    private final CategoryDataSource categoryLocalDataSource;

    private CategoryRepository(Context context, CategoryDataSource categoryRemoteDataSource, CategoryDataSource categoryLocalDataSource) {
        // A null context or source throws from checkNotNull here.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.categoryRemoteDataSource = $Gson$Preconditions.checkNotNull(categoryRemoteDataSource);
        this.categoryLocalDataSource = $Gson$Preconditions.checkNotNull(categoryLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static CategoryRepository getInstance(Context context, CategoryDataSource categoryRemoteDataSource, CategoryDataSource categoryLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new CategoryRepository(context, categoryRemoteDataSource, categoryLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Decided at call time, so a first page read online and a further page read offline can come
     * from different sources.
     */
    private CategoryDataSource source() {
        return NetworkUtils.isNetwokAvailable(context) ? categoryRemoteDataSource : categoryLocalDataSource;
    }

    @Override
    public Observable<ApiResponseCategory> getCategories(String type) {
        return source().getCategories(type);
    }

    /**
     * Keep the argument order: pageNum and pageSize are both int, so swapping them would still
     * compile and request the wrong page.
     */
    @Override
    public Observable<ApiResponseCategory> getMoreCategories(int pageNum, int pageSize, String type) {
        return source().getMoreCategories(pageNum, pageSize, type);
    }

    @Override
    public Observable<ApiResponseCategory> getCategoriesByType(String type) {
        return source().getCategoriesByType(type);
    }

    @Override
    public Observable<ApiResponseCategory> getMoreCategoriesByType(String type, int pageNum, int pageSize) {
        return source().getMoreCategoriesByType(type, pageNum, pageSize);
    }
}
