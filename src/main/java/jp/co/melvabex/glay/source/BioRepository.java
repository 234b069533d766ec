/*
 * Keeps one shared instance that picks, on every call, between a remote and a local BioDataSource
 * by asking NetworkUtils.isNetwokAvailable with the stored context. The choice is made per
 * request, not once. A list read online and a profile read offline in the same session may
 * therefore come from different sources.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads the biography from the remote source while the network is available, else from the cache.
 */
public class BioRepository implements BioDataSource {

    private static BioRepository INSTANCE = null;

    private final Context context;

    private final BioDataSource bioRemoteDataSource;

    private final BioDataSource bioLocalDataSource;

    private BioRepository(Context context, BioDataSource bioRemoteDataSource, BioDataSource bioLocalDataSource) {
        // All three arguments are required; checkNotNull throws on a null one.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bioRemoteDataSource = $Gson$Preconditions.checkNotNull(bioRemoteDataSource);
        this.bioLocalDataSource = $Gson$Preconditions.checkNotNull(bioLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static BioRepository getInstance(Context context, BioDataSource bioRemoteDataSource, BioDataSource bioLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BioRepository(context, bioRemoteDataSource, bioLocalDataSource);
        }
        return INSTANCE;
    }

    /**
     * Chooses the source when a request method is called. An Observable already returned is not
     * rerouted if the network changes before it is subscribed.
     */
    private BioDataSource source() {
        return NetworkUtils.isNetwokAvailable(context) ? bioRemoteDataSource : bioLocalDataSource;
    }

    @Override
    public Observable<BioApiResponse> getBios() {
        return source().getBios();
    }

    @Override
    public Observable<BioProfileApiResponse> getBioProfile(int key) {
        return source().getBioProfile(key);
    }
}
