/*
 * Answers live-event requests from either a remote or a local LiveDataSource. NetworkUtils is
 * asked on each call whether the stored context has a network: if it does, the remote source
 * handles the request, and if not, the local one does. The repository returns the chosen source's
 * Observable without changing it. One shared instance holds both sources.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

public class LiveRepository implements LiveDataSource {

    private static LiveRepository INSTANCE = null;

    private final Context context;

    private final LiveDataSource liveRemoteDataSource;

    private final LiveDataSource liveLocalDataSource;


    /**
     * Each argument goes through checkNotNull, so a null context or source throws
     * NullPointerException here instead of failing later.
     */
    private LiveRepository(Context context, LiveDataSource liveRemoteDataSource, LiveDataSource liveLocalDataSource) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.liveRemoteDataSource = $Gson$Preconditions.checkNotNull(liveRemoteDataSource);
        this.liveLocalDataSource = $Gson$Preconditions.checkNotNull(liveLocalDataSource);
    }

    /**
     * Only the first call builds the instance, and later calls return it and ignore their
     * arguments.
     */
    public static LiveRepository getInstance(Context context, LiveDataSource liveRemoteDataSource, LiveDataSource liveLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new LiveRepository(context, liveRemoteDataSource, liveLocalDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveApiResponse> getLives() {
        // Connectivity is checked on every call rather than once, so the same instance switches
        // between sources as the network comes and goes.
        if(NetworkUtils.isNetwokAvailable(context)){
            return liveRemoteDataSource.getLives();
        }
        return liveLocalDataSource.getLives();
    }

    @Override
    public Observable<LiveByIdApiResponse> getLivesById(int liveId) {
        if(NetworkUtils.isNetwokAvailable(context)){
            return liveRemoteDataSource.getLivesById(liveId);
        }
        return liveLocalDataSource.getLivesById(liveId);
    }
}
