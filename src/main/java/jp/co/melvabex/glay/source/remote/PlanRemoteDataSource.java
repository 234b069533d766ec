/*
 * Fetches the plan list and the user's withdrawal status from the FanStreamingRestAdapter service,
 * both keyed only by the session id. getInstance creates one instance lazily; no constructor is
 * declared, so the default public one exists too.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.PlanApi;
import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;
import jp.co.melvabex.glay.source.PlanDataSource;

import rx.Observable;

public class PlanRemoteDataSource implements PlanDataSource {

    private static PlanRemoteDataSource INSTANCE;

    public static PlanRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlanRemoteDataSource();
        }
        return INSTANCE;
    }

    @Override
    public Observable<PlanApiResponse> getPlans(String sessionId) {
        return providePlanApi().getPlans(sessionId);
    }

    /**
     * Withdrawal status is read through PlanApi as well, so both calls here share one provider.
     */
    @Override
    public Observable<GetUserWithdrawalStatusApiResponse> getUserWithdrawalStatus(String sessionId) {
        return providePlanApi().getUserWithdrawalStatus(sessionId);
    }

    private PlanApi providePlanApi() {
        return FanStreamingRestAdapter.getRetrofit().create(PlanApi.class);
    }
}
