/*
 * LiveDataSource implementation that reads cached live-event responses through CacheUtil, casts
 * them to their response types, and emits each one from an Observable.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;
import jp.co.melvabex.glay.source.LiveDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class LiveLocalDataSource implements LiveDataSource {

    private static LiveLocalDataSource INSTANCE = null;

    private final Context context;


    private LiveLocalDataSource(Context context) {
        this.context = $Gson$Preconditions.checkNotNull(context);
    }

    /**
     * The first call builds the instance with a non-null context; later calls return it unchanged.
     */
    public static LiveLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LiveLocalDataSource(context);
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveApiResponse> getLives() {
        return Observable.just((LiveApiResponse) CacheUtil.readCachedObject(context, "live"));
    }

    @Override
    public Observable<LiveByIdApiResponse> getLivesById(int key) {
        // Key 9 reads "live9", while the full list reads the bare "live" entry.
        return Observable.just((LiveByIdApiResponse) CacheUtil.readCachedObject(context, "live" + key));
    }
}
