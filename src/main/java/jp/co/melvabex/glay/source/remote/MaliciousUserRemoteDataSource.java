/*
 * Sends a report about another user to the FanStreamingRestAdapter service through
 * MaliciousUserApi.reportUser, passing the session id, the reported hubsynchId, a report code and
 * a free-text message in that order. getInstance makes one instance lazily, and the API object is
 * rebuilt on each call.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.MaliciousUserApi;
import jp.co.melvabex.glay.model.malicioususer.ReportMaliciousUserApiResponse;
import jp.co.melvabex.glay.source.MaliciousUserDataSource;

import rx.Observable;

public class MaliciousUserRemoteDataSource implements MaliciousUserDataSource {

    private static MaliciousUserRemoteDataSource INSTANCE;

    public static MaliciousUserRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MaliciousUserRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<ReportMaliciousUserApiResponse> reportMaliciousUser(String sessionId, int hubsynchId, String reportCode, String reportMessage) {
        return provideApi().reportUser(sessionId, hubsynchId, reportCode, reportMessage);
    }

    private MaliciousUserApi provideApi() {
        return FanStreamingRestAdapter.getRetrofit().create(MaliciousUserApi.class);
    }
}
