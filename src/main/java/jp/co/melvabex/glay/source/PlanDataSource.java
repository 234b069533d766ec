package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.plan.PlanApiResponse;
import jp.co.melvabex.glay.model.user.GetUserWithdrawalStatusApiResponse;

import rx.Observable;

/**
 * The signed-in user's plans, and whether the account can be deleted.
 */
public interface PlanDataSource {

    Observable<PlanApiResponse> getPlans(String sessionId);

    Observable<GetUserWithdrawalStatusApiResponse> getUserWithdrawalStatus(String sessionId);
}
