/*
 * Handles user migration in two calls to UserMigrationApi on the FanStreamingRestAdapter service:
 * request sends the target e-mail and a hash id, and process sends that hash id with the target
 * credentials and an auth code. getInstance creates one instance lazily.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.UserMigrationApi;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;
import jp.co.melvabex.glay.source.UserMigrationDataSource;

import rx.Observable;

public class UserMigrationRemoteDataSource implements UserMigrationDataSource {

    private static UserMigrationRemoteDataSource INSTANCE;

    public static UserMigrationRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UserMigrationRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<UserMigrateRequestApiResponse> userMigrateRequest(String sessionId, String toEmail, String hashId) {
        return provideUserMigrationApi().request(sessionId, toEmail, hashId);
    }

    /**
     * The argument order differs from userMigrateRequest, with hashId before toEmail here, and
     * each method keeps its own order on the way out.
     */
    @Override
    public Observable<UserMigrateProcessApiResponse> userMigrateProcess(String sessionId, String hashId, String toEmail, String toPassword, String authCode) {
        return provideUserMigrationApi().process(sessionId, hashId, toEmail, toPassword, authCode);
    }

    private UserMigrationApi provideUserMigrationApi() {
        return FanStreamingRestAdapter.getRetrofit().create(UserMigrationApi.class);
    }
}
