/*
 * Serves discography requests by handing each of the three query methods to one of two injected
 * sources, chosen again on every call through source(). The Context and both sources are fixed in
 * the constructor and held for as long as the single static instance lives. Callers get that
 * instance through getInstance and may then call the query methods in any order; between calls,
 * only the network check can change the outcome.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads the discography from the remote source while the network is available, else from the
 * cache.
 */
public class DiscoRepository implements DiscoDataSource {

    private static DiscoRepository INSTANCE = null;

    private final Context context;

    private final DiscoDataSource discoRemoteDataSource;

    private final DiscoDataSource discoLocalDataSource;

    private DiscoRepository(Context context, DiscoDataSource discoRemoteDataSource, DiscoDataSource discoLocalDataSource) {
        // Each checkNotNull throws NullPointerException on a null argument, so source() can always
        // return a usable delegate.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.discoRemoteDataSource = $Gson$Preconditions.checkNotNull(discoRemoteDataSource);
        this.discoLocalDataSource = $Gson$Preconditions.checkNotNull(discoLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static DiscoRepository getInstance(Context context, DiscoDataSource discoRemoteDataSource, DiscoDataSource discoLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new DiscoRepository(context, discoRemoteDataSource, discoLocalDataSource);
        }
        return INSTANCE;
    }

    private DiscoDataSource source() {
        // Evaluated when a query method runs, not when its Observable is subscribed: a result
        // built while online keeps using the remote source even if the network drops before
        // subscription.
        return NetworkUtils.isNetwokAvailable(context) ? discoRemoteDataSource : discoLocalDataSource;
    }

    @Override
    public Observable<DiscographyApiResponse> getDiscographies() {
        return source().getDiscographies();
    }

    @Override
    public Observable<DiscographyByTypeApiResponse> getDiscographiesByType(int type) {
        return source().getDiscographiesByType(type);
    }

    @Override
    public Observable<DiscographyByIdApiResponse> getDiscographyById(int key) {
        return source().getDiscographyById(key);
    }
}
