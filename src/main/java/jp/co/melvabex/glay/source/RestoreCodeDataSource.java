package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;

import rx.Observable;

/**
 * Restore codes: issued for a signed-in user, and used on another device to sign in as that user.
 */
public interface RestoreCodeDataSource {

    Observable<GetRestoreCodeApiResponse> getRestoreCode(String sessionId);

    Observable<RestoreByCodeApiResponse> restoreUserByRestoreCode(String sessionId, String restoreCode);
}
