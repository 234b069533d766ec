/*
 * Exposes the live-stream list through a single static instance that passes each request straight
 * to the FCADataSource given to the first getInstance call.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamListApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class FCARepository implements FCADataSource {

    private static FCARepository INSTANCE = null;

    private final FCADataSource remoteDataSource;

    private FCARepository(FCADataSource remoteDataSource) {
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument and return the instance made on the first call; a null on
     * that first call throws from checkNotNull.
     */
    public static FCARepository getInstance(FCADataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new FCARepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<LiveStreamListApiResponse> getLiveStreams(String sessionId) {
        return remoteDataSource.getLiveStreams(sessionId);
    }
}
