package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;

import retrofit2.http.GET;
import retrofit2.http.Header;

import rx.Observable;

public interface PlanApi {

    /** The plans the session's user holds; empty for a user without a paid plan. */
    @GET("user/plans")
    Observable<PlanApiResponse> getPlans(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);

    /** Whether the session's user may delete the account now, and how the plan is paid. */
    @GET("user/withdrawal_status")
    Observable<GetUserWithdrawalStatusApiResponse> getUserWithdrawalStatus(@Header(FanStreamingRestAdapter.SESSION_HEADER) String sessionId);
}
