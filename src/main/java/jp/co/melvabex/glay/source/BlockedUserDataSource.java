/*
 * Declares the paged list of blocked users and the block and unblock calls, each taking a session
 * id and answered as an Observable.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.blockeduser.BlockUserApiResponse;
import jp.co.melvabex.glay.model.blockeduser.GetBlockedUserApiResponse;

import rx.Observable;

/**
 * The users the session's user has blocked in comments.
 */
public interface BlockedUserDataSource {

    Observable<GetBlockedUserApiResponse> getBlockedUsers(String sessionId, Integer page);

    Observable<BlockUserApiResponse> blockUser(String sessionId, Integer hubsynchId);

    Observable<CommonApiResponse> unblockUser(String sessionId, int blockId);
}
