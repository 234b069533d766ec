/*
 * Offline biography source. Each request reads the object cached under a string key through
 * CacheUtil, casts it to the expected response type, and wraps it in an Observable that emits it.
 * One instance per process, built by the first getInstance call.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;
import jp.co.melvabex.glay.source.BioDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class BioLocalDataSource implements BioDataSource {

    private static BioLocalDataSource INSTANCE = null;

    private final Context context;


    private BioLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    public static BioLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new BioLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<BioApiResponse> getBios() {
        return Observable.just((BioApiResponse) CacheUtil.readCachedObject(context, "biography"));
    }

    @Override
    public Observable<BioProfileApiResponse> getBioProfile(int key) {
        // The key is "biography" followed by the profile key, so key 7 reads "biography7". The
        // list uses the bare "biography" key instead.
        return Observable.just((BioProfileApiResponse) CacheUtil.readCachedObject(context, "biography" + key));
    }
}
