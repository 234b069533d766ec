/*
 * Hands each of the four user operations to the remote source held since the first getInstance
 * call, without changing arguments or results. Registration goes through the same path as the
 * session-based calls.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;

import rx.Observable;

/**
 * Forwards every call unchanged to the remote source.
 */
public class UserRepository implements UserDataSource {

    /**
     * Set once by getInstance and never cleared, so the remote source is fixed for the life of the
     * process.
     */
    private static UserRepository INSTANCE = null;

    private final UserDataSource userRemoteDataSource;

    private UserRepository(UserDataSource userRemoteDataSource) {
        // checkNotNull throws on a null source, so the four delegating methods never meet a null
        // field.
        this.userRemoteDataSource = $Gson$Preconditions.checkNotNull(userRemoteDataSource);
    }

    public static UserRepository getInstance(UserDataSource userRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new UserRepository(userRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<UserRegisterApiResponse> registerUser(String email, String password) {
        // No session is involved. The e-mail and password go to the source as given, with no
        // validation here.
        return userRemoteDataSource.registerUser(email, password);
    }

    @Override
    public Observable<GetUserApiResponse> getUserData(String sessionId) {
        return userRemoteDataSource.getUserData(sessionId);
    }

    @Override
    public Observable<CommonApiResponse> updateUserNickname(String sessionId, String nickname) {
        return userRemoteDataSource.updateUserNickname(sessionId, nickname);
    }

    @Override
    public Observable<CommonApiResponse> deleteUser(String sessionId) {
        // Deletion goes out on the session id alone; no confirmation step exists in this class.
        return userRemoteDataSource.deleteUser(sessionId);
    }
}
