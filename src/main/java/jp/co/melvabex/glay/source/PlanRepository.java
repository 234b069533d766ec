/*
 * Answers plan and account-deletion status queries through a single static instance that hands the
 * session id to the PlanDataSource given first.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;

import rx.Observable;

/**
 * Forwards every call unchanged to the remote source: a plan is never answered from a cache.
 */
public class PlanRepository implements PlanDataSource {

    private static PlanRepository INSTANCE = null;

    private final PlanDataSource planRemoteDataSource;

    private PlanRepository(PlanDataSource planRemoteDataSource) {
        // checkNotNull throws NullPointerException on null, so both forwarding methods can use the
        // source unguarded.
        this.planRemoteDataSource = $Gson$Preconditions.checkNotNull(planRemoteDataSource);
    }

    /**
     * Later calls return the first instance and ignore their argument.
     */
    public static PlanRepository getInstance(PlanDataSource planRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PlanRepository(planRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<PlanApiResponse> getPlans(String sessionId) {
        return planRemoteDataSource.getPlans(sessionId);
    }

    @Override
    public Observable<GetUserWithdrawalStatusApiResponse> getUserWithdrawalStatus(String sessionId) {
        return planRemoteDataSource.getUserWithdrawalStatus(sessionId);
    }
}
