/*
 * Maps listing, blocking and unblocking users onto BlockedUserApi requests, each carrying the
 * caller's session id. The Retrofit proxy is built anew for every request from
 * FanStreamingRestAdapter.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.BlockedUserApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.blockeduser.BlockUserApiResponse;
import jp.co.melvabex.glay.model.blockeduser.GetBlockedUserApiResponse;
import jp.co.melvabex.glay.source.BlockedUserDataSource;

import rx.Observable;

/**
 * getInstance shares one instance, but the class declares no constructor, so the default public
 * one also allows direct construction.
 */
public class BlockedUserRemoteDataSource implements BlockedUserDataSource {

    private static BlockedUserRemoteDataSource INSTANCE;

    public static BlockedUserRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new BlockedUserRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<GetBlockedUserApiResponse> getBlockedUsers(String sessionId, Integer page) {
        // page is a boxed Integer and may be null when forwarded.
        return provideApi().getBlockedUsers(sessionId, page);
    }

    @Override
    public Observable<BlockUserApiResponse> blockUser(String sessionId, Integer hubsynchId) {
        // The block call takes the other user's hubsynchId, while unblock takes the blockId
        // returned for the block, not the user id.
        return provideApi().blockUser(sessionId, hubsynchId);
    }

    @Override
    public Observable<CommonApiResponse> unblockUser(String sessionId, int blockId) {
        return provideApi().unblockUser(sessionId, blockId);
    }

    private BlockedUserApi provideApi() {
        // A new proxy is created per call.
        return FanStreamingRestAdapter.getRetrofit().create(BlockedUserApi.class);
    }
}
