/*
 * Keeps one shared instance, created on the first getInstance call, that returns the remote
 * source's Observable for each request unchanged.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.blockeduser.BlockUserApiResponse;
import jp.co.melvabex.glay.model.blockeduser.GetBlockedUserApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class BlockedUserRepository implements BlockedUserDataSource {

    /**
     * Set once by getInstance and never cleared, so the source given first is used for the rest of
     * the process.
     */
    private static BlockedUserRepository INSTANCE = null;

    private final BlockedUserDataSource remoteDataSource;

    private BlockedUserRepository(BlockedUserDataSource remoteDataSource) {
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument; a null on the first call throws from checkNotNull in the
     * constructor.
     */
    public static BlockedUserRepository getInstance(BlockedUserDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new BlockedUserRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<GetBlockedUserApiResponse> getBlockedUsers(String sessionId, Integer page) {
        return remoteDataSource.getBlockedUsers(sessionId, page);
    }

    @Override
    public Observable<BlockUserApiResponse> blockUser(String sessionId, Integer hubsynchId) {
        return remoteDataSource.blockUser(sessionId, hubsynchId);
    }

    @Override
    public Observable<CommonApiResponse> unblockUser(String sessionId, int blockId) {
        return remoteDataSource.unblockUser(sessionId, blockId);
    }
}
