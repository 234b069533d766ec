/*
 * Loads one live by id for a detail view, pushes the result to that view on the main thread and
 * caches each response. getLivesbyID stores the id, cancels any earlier request, turns the loading
 * indicator on, then runs the data source call on the io scheduler. onNext shows the events and
 * the live and writes the response to the cache, while onError hides the indicator, shows the
 * message and logs a non-fatal report. unsubscribe cancels a request that has not finished and
 * sets restartPending, and the next subscribe reissues the request for the stored id.
 */
package jp.co.melvabex.glay.live;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;
import jp.co.melvabex.glay.source.LiveDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveDetailPresenter implements LiveDetailContract.Presenter
{
    @NonNull
    private final Context context;
    @NonNull
    private final LiveDataSource liveDataSource;
    @NonNull
    private final LiveDetailContract.View view;
    
    /**
     * Holds the current request; replaced on each getLivesbyID call.
     */
    private Subscription liveSubscription;
    private int liveId;
    /**
     * Set only by unsubscribe and cleared by subscribe and getLivesbyID, so each pause causes at
     * most one automatic retry.
     */
    private boolean restartPending;
    
    public LiveDetailPresenter(@NonNull Context context, @NonNull LiveDataSource liveDataSource
            , @NonNull LiveDetailContract.View liveDetailView)
    {
        // checkNotNull throws on null, so the presenter is never built around a missing
        // collaborator.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.liveDataSource = $Gson$Preconditions.checkNotNull(liveDataSource);
        this.view = $Gson$Preconditions.checkNotNull(liveDetailView);
        
        // The presenter registers itself with the view during construction.
        view.setPresenter(this);
    }
    
    @Override public void subscribe()
    {
        if (restartPending)
        {
            restartPending = false;
            getLivesbyID(liveId);
        }
    }
    
    @Override public void unsubscribe()
    {
        // In RxJava 1 a subscription ends up unsubscribed once it has completed or failed, so only
        // an unfinished load is flagged for restart.
        if (liveSubscription != null && !liveSubscription.isUnsubscribed())
        {
            liveSubscription.unsubscribe();
            restartPending = true;
        }
    }
    
    @Override public void getLivesbyID(int id)
    {
        liveId = id;
        restartPending = false;
        // Cancelling the earlier request stops a late response for an old id from overwriting the
        // newer one.
        if (liveSubscription != null)
        {
            liveSubscription.unsubscribe();
        }
        view.setLoadingIndicator(true);
        liveSubscription = liveDataSource.getLivesById(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveByIdApiResponse>()
                {
                    @Override public void onCompleted()
                    {
                        view.setLoadingIndicator(false);
                    }
                    
                    @Override public void onError(Throwable e)
                    {
                        // onCompleted is not called after onError, so the indicator must also be
                        // hidden here.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }
                    
                    @Override public void onNext(LiveByIdApiResponse liveByIdApiResponse)
                    {
                        view.showEvents(liveByIdApiResponse.getLive().getEvents());
                        view.showLive(liveByIdApiResponse.getLive());
                        // The cache key is "live" plus the live's id, e.g. id 42 gives "live42".
                        CacheUtil.writeCachedObject(context, "live" + liveByIdApiResponse.getLive().getId(), liveByIdApiResponse);
                    }
                });
    }
}
