/*
 * Offline discography source that reads cached responses through CacheUtil and emits each one,
 * cast to its response type, from an Observable. Three kinds of key are used: a fixed top entry, a
 * per-type entry and a per-item entry.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;
import jp.co.melvabex.glay.source.DiscoDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class DiscoLocalDataSource implements DiscoDataSource{

    private static DiscoLocalDataSource INSTANCE = null;

    private final Context context;


    private DiscoLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    /**
     * The first call builds the instance with a non-null context; later calls return it and ignore
     * theirs.
     */
    public static DiscoLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DiscoLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<DiscographyApiResponse> getDiscographies() {
        return Observable.just((DiscographyApiResponse) CacheUtil.readCachedObject(context, "disco_top"));
    }

    @Override
    public Observable<DiscographyByTypeApiResponse> getDiscographiesByType(int type) {
        // The type number is appended, so type 2 reads "disco_title2".
        return Observable.just((DiscographyByTypeApiResponse) CacheUtil.readCachedObject(context, "disco_title" + type));
    }

    @Override
    public Observable<DiscographyByIdApiResponse> getDiscographyById(int key) {
        // Key 15 reads "disco15", while the top listing uses "disco_top" instead.
        return Observable.just((DiscographyByIdApiResponse) CacheUtil.readCachedObject(context, "disco" + key));
    }
}
