/*
 * Issues and redeems restore codes through a single static instance backed by the
 * RestoreCodeDataSource passed first.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;

import rx.Observable;

/**
 * Forwards every call unchanged to the remote source.
 */
public class RestoreCodeRepository implements RestoreCodeDataSource {

    private static RestoreCodeRepository INSTANCE = null;

    private final RestoreCodeDataSource restoreCodeRemoteDataSource;

    private RestoreCodeRepository(RestoreCodeDataSource restoreCodeRemoteDataSource) {
        // checkNotNull throws NullPointerException on null, so both methods can call the source
        // unguarded.
        this.restoreCodeRemoteDataSource = $Gson$Preconditions.checkNotNull(restoreCodeRemoteDataSource);
    }

    /**
     * Later calls ignore their argument and keep the first source.
     */
    public static RestoreCodeRepository getInstance(RestoreCodeDataSource restoreCodeRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new RestoreCodeRepository(restoreCodeRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<GetRestoreCodeApiResponse> getRestoreCode(String sessionId) {
        return restoreCodeRemoteDataSource.getRestoreCode(sessionId);
    }

    @Override
    public Observable<RestoreByCodeApiResponse> restoreUserByRestoreCode(String sessionId, String restoreCode) {
        // The session id and the code both go to the remote source unchanged; nothing here checks
        // the code before sending it.
        return restoreCodeRemoteDataSource.restoreUserByRestoreCode(sessionId, restoreCode);
    }
}
