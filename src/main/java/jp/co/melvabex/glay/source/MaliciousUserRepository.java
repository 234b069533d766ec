/*
 * Sends reports about a user through a single static instance that passes the session id, the
 * hubsynchId, the report code and the message unchanged to its source.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.malicioususer.ReportMaliciousUserApiResponse;

import rx.Observable;

/**
 * Forwards every call to the remote source: nothing of it is cached.
 */
public class MaliciousUserRepository implements MaliciousUserDataSource {

    private static MaliciousUserRepository INSTANCE = null;

    private final MaliciousUserDataSource remoteDataSource;

    private MaliciousUserRepository(MaliciousUserDataSource remoteDataSource) {
        // checkNotNull throws NullPointerException on a null source, so reportMaliciousUser can
        // call it unguarded.
        this.remoteDataSource = $Gson$Preconditions.checkNotNull(remoteDataSource);
    }

    /**
     * Later calls ignore their argument and return the instance built first.
     */
    public static MaliciousUserRepository getInstance(MaliciousUserDataSource remoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new MaliciousUserRepository(remoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<ReportMaliciousUserApiResponse> reportMaliciousUser(String sessionId, int hubsynchId, String reportCode, String reportMessage) {
        return remoteDataSource.reportMaliciousUser(sessionId, hubsynchId, reportCode, reportMessage);
    }
}
