/*
 * Offline photo source that answers any page request with the single cached "photo" entry, read
 * through CacheUtil and wrapped in an Observable.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import jp.co.melvabex.glay.model.photo.PhotoApiResponse;
import jp.co.melvabex.glay.source.PhotoDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class PhotoLocalDataSource implements PhotoDataSource {
    private static PhotoLocalDataSource INSTANCE = null;

    private final Context context;


    private PhotoLocalDataSource(Context context) {
        this.context = context;
    }

    /**
     * The first call stores the context; later calls return that instance and ignore their
     * argument.
     */
    public static PhotoLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PhotoLocalDataSource(context);
        }
        return INSTANCE;
    }


    @Override
    public Observable<PhotoApiResponse> getPhoto(Integer page, Integer pageSize) {
        // page and pageSize do not affect the key.
        return Observable.just((PhotoApiResponse) CacheUtil.readCachedObject(context, "photo"));
    }
}
