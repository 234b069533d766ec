/*
 * Reports another user to the Fan streaming API, with the reporter's session in the header and the
 * report in a form body. hubsynchId is an int, so the "to" field is always sent, while a null code
 * or message is left out.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.malicioususer.ReportMaliciousUserApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

public interface MaliciousUserApi {

    /** Reports a user (by hubsynch id) for a reason code with the reporter's words. */
    @FormUrlEncoded
    @POST("reports")
    Observable<ReportMaliciousUserApiResponse> reportUser(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId,
                                                          @Field("to") int hubsynchId,
                                                          @Field("report_code") String reportCode,
                                                          @Field("report_message") String reportMessage);
}
