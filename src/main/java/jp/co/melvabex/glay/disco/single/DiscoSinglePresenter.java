/*
 * Loads the discographies of one type from DiscoDataSource for a DiscoSingleContract.View and
 * writes each response to the cache. The constructor checks its arguments and registers itself
 * with the view. getDiscographiesByType runs the query on the io scheduler and delivers results on
 * the main thread, toggling the loading indicator and then calling showDiscoList or showError.
 * unsubscribe and subscribe form a pause and resume pair: a load cancelled by unsubscribe is
 * repeated with the same type on the next subscribe.
 */
package jp.co.melvabex.glay.disco.single;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;
import jp.co.melvabex.glay.source.DiscoDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoSinglePresenter implements DiscoSingleContract.Presenter {
    private final Context context;
    private final DiscoDataSource discoDataSource;
    private final DiscoSingleContract.View view;
    private Subscription discoSubscription;
    /**
     * The last requested type and whether its load was cancelled; subscribe reads both to retry.
     */
    private int pendingType;
    private boolean requestInterrupted;

    public DiscoSinglePresenter(Context context, DiscoDataSource discoDataSource, DiscoSingleContract.View view) {
        // Null arguments fail here with NullPointerException instead of later.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.discoDataSource = $Gson$Preconditions.checkNotNull(discoDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Hands itself to the view, which calls back through this reference.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Without a cancelled load this does nothing, so the first resume after creation starts no
        // second request.
        if (requestInterrupted) {
            requestInterrupted = false;
            getDiscographiesByType(pendingType);
        }
    }

    @Override
    public void unsubscribe() {
        // RxJava marks a finished subscription as unsubscribed, so only a load still in flight is
        // cancelled and flagged for retry.
        if (discoSubscription != null && !discoSubscription.isUnsubscribed()) {
            discoSubscription.unsubscribe();
            requestInterrupted = true;
        }
    }

    @Override
    public void getDiscographiesByType(final int type) {
        // Stored before subscribing, so a cancel at any later point can retry this type.
        pendingType = type;
        view.setLoadingIndicator(true);
        discoSubscription = discoDataSource.getDiscographiesByType(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscographyByTypeApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is turned off before either outcome is shown, and an error
                        // is also sent to the crash reporter as non-fatal.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(DiscographyByTypeApiResponse apiResponse) {
                        view.setLoadingIndicator(false);
                        view.showDiscoList(apiResponse.getDiscographyList());
                        // The cache key joins a prefix with the type; for example, type 3 gives
                        // disco_title3. Caching runs after the list is displayed.
                        CacheUtil.writeCachedObject(context, "disco_title" + type, apiResponse);
                    }
                });
    }

}
