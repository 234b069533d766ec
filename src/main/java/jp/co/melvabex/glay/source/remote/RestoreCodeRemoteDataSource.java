/*
 * Issues a restore code for the current session and restores a user from such a code, both through
 * RestoreCodeApi on the FanStreamingRestAdapter service. The two calls are independent here, and
 * any order between them is left to callers. getInstance creates the shared instance on first use.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.FanStreamingRestAdapter;
import jp.co.melvabex.glay.API.RestoreCodeApi;
import jp.co.melvabex.glay.model.restorecode.GetRestoreCodeApiResponse;
import jp.co.melvabex.glay.model.restorecode.RestoreByCodeApiResponse;
import jp.co.melvabex.glay.source.RestoreCodeDataSource;

import rx.Observable;

public class RestoreCodeRemoteDataSource implements RestoreCodeDataSource {

    private static RestoreCodeRemoteDataSource INSTANCE;

    public static RestoreCodeRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new RestoreCodeRemoteDataSource();
        }
        return INSTANCE;
    }

    /**
     * getRestoreCode maps to the API's issue, and nothing is cached in this class.
     */
    @Override
    public Observable<GetRestoreCodeApiResponse> getRestoreCode(String sessionId) {
        return provideRestoreCodeApi().issue(sessionId);
    }

    /**
     * restore receives the session id and the code as given.
     */
    @Override
    public Observable<RestoreByCodeApiResponse> restoreUserByRestoreCode(String sessionId, String restoreCode) {
        return provideRestoreCodeApi().restore(sessionId, restoreCode);
    }

    private RestoreCodeApi provideRestoreCodeApi() {
        return FanStreamingRestAdapter.getRetrofit().create(RestoreCodeApi.class);
    }
}
