/*
 * Serves likes through a single static instance that hands getLikes, createLike and resetLike,
 * with their arguments unchanged, to the LikeDataSource given on the first getInstance call.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.like.CreateLikeApiResponse;
import jp.co.melvabex.glay.model.like.GetLikeApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class LikeRepository implements LikeDataSource {

    private static LikeRepository INSTANCE = null;

    private final LikeDataSource remoteDataSource;

    private LikeRepository(LikeDataSource remoteDataSource) {
        // checkNotNull throws NullPointerException on null, so every later forward can call
        // remoteDataSource without a check.
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument and return the first instance, so another source cannot be
     * swapped in afterwards.
     */
    public static LikeRepository getInstance(LikeDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new LikeRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<GetLikeApiResponse> getLikes(String sessionId, int channelId) {
        return remoteDataSource.getLikes(sessionId, channelId);
    }

    @Override
    public Observable<CreateLikeApiResponse> createLike(String sessionId, int channelId, String target) {
        return remoteDataSource.createLike(sessionId, channelId, target);
    }

    @Override
    public Observable<CommonApiResponse> resetLike(String sessionId, int channelId) {
        return remoteDataSource.resetLike(sessionId, channelId);
    }
}
