package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.malicioususer.ReportMaliciousUserApiResponse;

import rx.Observable;

/**
 * Reports of users who misbehave in comments.
 */
public interface MaliciousUserDataSource {

    Observable<ReportMaliciousUserApiResponse> reportMaliciousUser(String sessionId, int hubsynchId, String reportCode, String reportMessage);
}
