/*
 * Registers, reads, renames and deletes users through UserApi on the FanStreamingRestAdapter
 * service. Every call except registerUser is keyed by the session id, while registerUser sends
 * only the e-mail and password. The API object is rebuilt on every call, and getInstance shares
 * one lazily made instance.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.UserApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.user.GetUserApiResponse;
import jp.co.melvabex.glay.model.user.UserRegisterApiResponse;
import jp.co.melvabex.glay.source.UserDataSource;

import rx.Observable;

public class UserRemoteDataSource implements UserDataSource {

    private static UserRemoteDataSource INSTANCE;

    public static UserRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<UserRegisterApiResponse> registerUser(String email, String password) {
        return provideUserApi().registerUser(email, password);
    }

    @Override
    public Observable<GetUserApiResponse> getUserData(String sessionId) {
        return provideUserApi().getUser(sessionId);
    }

    @Override
    public Observable<CommonApiResponse> updateUserNickname(String sessionId, String nickname) {
        return provideUserApi().updateNickname(sessionId, nickname);
    }

    /**
     * deleteUser forwards only the session id and returns the Observable unsubscribed, so the
     * caller decides when to subscribe.
     */
    @Override
    public Observable<CommonApiResponse> deleteUser(String sessionId) {
        return provideUserApi().deleteUser(sessionId);
    }

    private UserApi provideUserApi() {
        return FanStreamingRestAdapter.getRetrofit().create(UserApi.class);
    }
}
