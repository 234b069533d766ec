/*
 * Loads one biography profile from a BioDataSource on the IO scheduler, passes it to the view on
 * the main thread and caches the response. The constructor registers itself with the view.
 * unsubscribe cancels a request that is still running and notes the interruption; the next
 * subscribe repeats that request with the saved id. bioSubscription refers only to the most recent
 * request.
 */
package jp.co.melvabex.glay.bio;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.bio.BioProfileApiResponse;
import jp.co.melvabex.glay.source.BioDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BioProfilePresenter implements BioProfileContract.Presenter {

    private final Context context;
    private final BioProfileContract.View view;
    private final BioDataSource bioDataSource;
    private Subscription bioSubscription;
    /**
     * The id of the last requested profile, used when subscribe repeats an interrupted request.
     */
    private int pendingBioID;
    private boolean requestInterrupted;

    public BioProfilePresenter(Context context, BioDataSource bioDataSource, BioProfileContract.View view) {

        // checkNotNull throws NullPointerException for a null argument, so a presenter never
        // exists with missing parts.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.bioDataSource = $Gson$Preconditions.checkNotNull(bioDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Constructing the presenter is what hands it to the view.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // Does nothing unless unsubscribe cancelled a live request, so an ordinary resume starts
        // no extra load.
        if (requestInterrupted) {
            requestInterrupted = false;
            getBioProfile(pendingBioID);
        }
    }

    @Override
    public void unsubscribe() {
        // A request that already finished counts as unsubscribed and leaves the flag false, so it
        // is not replayed.
        if (bioSubscription != null && !bioSubscription.isUnsubscribed()) {
            bioSubscription.unsubscribe();
            requestInterrupted = true;
        }
    }

    @Override
    public void getBioProfile(final int bioID) {
        // The id is saved first so an interrupted request can be replayed.
        pendingBioID = bioID;
        view.setLoadingIndicator(true);

        bioSubscription = bioDataSource.getBioProfile(bioID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BioProfileApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // onCompleted follows onNext, so the loading dialog closes after the
                        // profile is shown.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The indicator is cleared before showError, so the reload panel is not
                        // covered by the dialog.
                        view.setLoadingIndicator(false);
                        view.showError(throwable.getMessage());
                        CrashReporting.logNonFatalReport(throwable);

                    }

                    @Override
                    public void onNext(BioProfileApiResponse response) {
                        view.showBioProfile(response.getBioProfile());
                        // The cache key is "biography" followed by the profile id, e.g. id 12
                        // gives "biography12", and the whole response is stored.
                        CacheUtil.writeCachedObject(context, "biography" + response.getBioProfile().getId(), response);
                    }
                });
    }
}
