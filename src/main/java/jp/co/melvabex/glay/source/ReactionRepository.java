/*
 * Sends reactions through a single static instance that hands the session id, stream id and count
 * unchanged to the ReactionDataSource given first.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.Reaction.CreateReactionApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class ReactionRepository implements ReactionDataSource {

    private static ReactionRepository INSTANCE = null;

    private final ReactionDataSource remoteDataSource;

    private ReactionRepository(ReactionDataSource remoteDataSource) {
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument; a null source on the first call throws from checkNotNull.
     */
    public static ReactionRepository getInstance(ReactionDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new ReactionRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<CreateReactionApiResponse> createReaction(String sessionId, int liveStreamId, int count) {
        // count is passed as given, with no range check here.
        return remoteDataSource.createReaction(sessionId, liveStreamId, count);
    }
}
