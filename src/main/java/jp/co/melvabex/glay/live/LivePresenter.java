/*
 * getLive loads the schedule on the io scheduler and delivers on the main thread. onNext shows the
 * list and then writes the cache, and onCompleted or onError turns the indicator off. unsubscribe
 * and subscribe form a pause-and-resume pair around the last request.
 */
package jp.co.melvabex.glay.live;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.source.LiveDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for the live schedule. It registers itself with the view as soon as it is constructed,
 * and caches the list under "live", where LiveLocalDataSource reads it.
 */
public class LivePresenter implements LiveContract.Presenter
{
    @NonNull
    private final Context context;
    @NonNull
    private final LiveDataSource liveDataSource;
    @NonNull
    private final LiveContract.View view;

    public LivePresenter(@NonNull Context context, @NonNull LiveDataSource liveDataSource
            , @NonNull LiveContract.View liveView)
    {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.liveDataSource = $Gson$Preconditions.checkNotNull(liveDataSource);
        this.view = $Gson$Preconditions.checkNotNull(liveView);
        view.setPresenter(this);
    }

    private Subscription liveSubscription;
    /**
     * Set only when unsubscribe cancels a request that is still running, and cleared by the next
     * subscribe, which reruns getLive once.
     */
    private boolean restartPending;

    @Override public void subscribe()
    {
        if (restartPending)
        {
            restartPending = false;
            getLive();
        }
    }

    @Override public void unsubscribe()
    {
        // In RxJava 1, a subscription that has already delivered onCompleted or onError is
        // unsubscribed, so only an interrupted load is cancelled and marked for restart; a
        // finished one is left alone.
        if (liveSubscription != null && !liveSubscription.isUnsubscribed())
        {
            liveSubscription.unsubscribe();
            restartPending = true;
        }
    }

    @Override public void getLive()
    {
        view.setLoadingIndicator(true);
        liveSubscription = liveDataSource.getLives().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveApiResponse>()
                {
                    @Override public void onCompleted()
                    {
                        // The indicator is cleared here rather than in onNext, so it stays on
                        // until the stream finishes.
                        view.setLoadingIndicator(false);
                    }

                    @Override public void onError(Throwable e)
                    {
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override public void onNext(LiveApiResponse liveApiResponse)
                    {
                        view.showLive(liveApiResponse.getData());
                        // Written after the view has the data. On error nothing is written, so the
                        // previously cached list stays.
                        CacheUtil.writeCachedObject(context, "live", liveApiResponse);
                    }
                });
    }
}
