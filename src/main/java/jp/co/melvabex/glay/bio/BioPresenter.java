/*
 * Drives the biography screen: the view calls getBios, the presenter turns the indicator on,
 * subscribes to the data source's observable and maps each callback to a view call. The
 * constructor registers itself through setPresenter, so the view holds its presenter once
 * construction ends. subscribe and unsubscribe do nothing, and getBios keeps no Subscription.
 */
package jp.co.melvabex.glay.bio;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.bio.BioApiResponse;
import jp.co.melvabex.glay.source.BioDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Fetches the biography on the io scheduler, delivers it to the view on the main thread and
 * caches it for the local source.
 */
public class BioPresenter implements BioContract.Presenter {

    private final Context context;
    private final BioContract.View view;
    private final BioDataSource bioDataSource;

    public BioPresenter(Context context, BioDataSource bioDataSource, BioContract.View view) {
        // checkNotNull throws on a null argument, so none of the three fields can be null.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bioDataSource = $Gson$Preconditions.checkNotNull(bioDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // This runs last, so the view gets a presenter whose fields are all set.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getBios() {
        view.setLoadingIndicator(true);

        bioDataSource.getBios()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BioApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // Only one of onCompleted and onError ends a stream, so each turns the
                        // indicator off for its own case.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        view.setLoadingIndicator(false);
                        view.showError(throwable.getMessage());
                        CrashReporting.logNonFatalReport(throwable);
                    }

                    @Override
                    public void onNext(BioApiResponse response) {
                        view.showBio(response.getBio());
                        // observeOn puts onNext on the main thread, so the cache write runs there,
                        // after the view is updated.
                        CacheUtil.writeCachedObject(context, "biography", response);
                    }
                });
    }
}
