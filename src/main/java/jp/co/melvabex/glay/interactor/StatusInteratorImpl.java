package jp.co.melvabex.glay.interactor;

import jp.co.melvabex.glay.API.StatusAPIService;
import jp.co.melvabex.glay.model.status.ApiResponseStatus;

import rx.Observable;

/**
 * Fetches the app status; the result arrives on the main thread.
 */
public class StatusInteratorImpl {

    public Observable<ApiResponseStatus> getStatus() {
        return StatusAPIService.getInstant().getStatus();
    }
}
