/*
 * Delegates both steps of a membership move to the remote source held since the first getInstance
 * call. The caller must call userMigrateRequest first, so the code is mailed, then
 * userMigrateProcess with that code; this class does not enforce that order.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.usermigrate.UserMigrateProcessApiResponse;
import jp.co.melvabex.glay.model.usermigrate.UserMigrateRequestApiResponse;

import rx.Observable;

/**
 * Forwards every call unchanged to the remote source.
 */
public class UserMigrationRepository implements UserMigrationDataSource {

    /**
     * Created by the first getInstance call; later calls reuse it even with another source.
     */
    private static UserMigrationRepository INSTANCE = null;

    private final UserMigrationDataSource userMigrationRemoteDataSource;

    private UserMigrationRepository(UserMigrationDataSource userMigrationRemoteDataSource) {
        // checkNotNull throws on a null source and returns it otherwise.
        this.userMigrationRemoteDataSource = $Gson$Preconditions.checkNotNull(userMigrationRemoteDataSource);
    }

    public static UserMigrationRepository getInstance(UserMigrationDataSource userMigrationRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new UserMigrationRepository(userMigrationRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<UserMigrateRequestApiResponse> userMigrateRequest(String sessionId, String toEmail, String hashId) {
        // The request takes toEmail before hashId, while the process call takes hashId first. Mind
        // the order when wiring the two steps together.
        return userMigrationRemoteDataSource.userMigrateRequest(sessionId, toEmail, hashId);
    }

    @Override
    public Observable<UserMigrateProcessApiResponse> userMigrateProcess(String sessionId, String hashId, String toEmail, String toPassword, String authCode) {
        // The arguments are forwarded in the same order they arrive, so a swapped hashId and
        // toEmail would reach the server unnoticed.
        return userMigrationRemoteDataSource.userMigrateProcess(sessionId, hashId, toEmail, toPassword, authCode);
    }
}
