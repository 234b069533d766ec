package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.model.status.ApiResponseStatus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app status (maintenance, latest version, update notice) from the Fan streaming API. Both
 * instances are created lazily, without locking.
 */
public class StatusAPIService {

    private static StatusAPIService instance;
    private static StatusApi statusApi;

    public static StatusAPIService getInstant() {
        if (instance == null) {
            instance = new StatusAPIService();
        }
        return instance;
    }

    private static StatusApi provideStatusApi() {
        if (statusApi == null) {
            statusApi = FanStreamingRestAdapter.getRetrofit().create(StatusApi.class);
        }
        return statusApi;
    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread.
     */
    public Observable<ApiResponseStatus> getStatus() {
        return provideStatusApi().getStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
