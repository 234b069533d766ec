/*
 * Registration takes only an e-mail and password. Reading, renaming and deleting each take the
 * session id and nothing else identifying the user.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;

import rx.Observable;

/**
 * Account registration and user profiles.
 */
public interface UserDataSource {

    /**
     * The only call here that needs no session id.
     */
    Observable<UserRegisterApiResponse> registerUser(String email, String password);

    /** The profile of the session's user. */
    Observable<GetUserApiResponse> getUserData(String sessionId);

    Observable<CommonApiResponse> updateUserNickname(String sessionId, String nickname);

    Observable<CommonApiResponse> deleteUser(String sessionId);
}
