/*
 * Loads the photo gallery from PhotoDataSource on an IO thread, hands the result to the view on
 * the main thread, and caches the whole response under the key "photo". The constructor registers
 * itself with the view. unsubscribe cancels a request still in flight and marks it interrupted.
 * The next subscribe then repeats that request with the same offset and limit, so a pause during
 * loading does not lose the result.
 */
package jp.co.melvabex.glay.photo;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.photo.PhotoApiResponse;
import jp.co.melvabex.glay.source.PhotoDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PhotoGalleryPresenter implements PhotoGalleryContract.Presenter {
    private final Context context;
    private final PhotoDataSource photoDataSource;
    private final PhotoGalleryContract.View view;
    private Subscription gallerySubscription;
    /**
     * These are Integer so they can hold the nulls that the fragment passes for offset and limit.
     */
    private Integer pendingOffset;
    private Integer pendingLimit;
    /**
     * Set only when a live request was cancelled. subscribe clears it before retrying.
     */
    private boolean requestInterrupted;

    public PhotoGalleryPresenter(Context context, PhotoDataSource photoDataSource,
                                 PhotoGalleryContract.View view) {
        // Gson's checkNotNull throws on null, so a missing dependency fails at construction.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.photoDataSource = $Gson$Preconditions.checkNotNull(photoDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Registering here gives the view its presenter as soon as the presenter is built.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        if (requestInterrupted) {
            requestInterrupted = false;
            getPhotoGallery(pendingOffset, pendingLimit);
        }
    }

    @Override
    public void unsubscribe() {
        // RxJava marks a subscription unsubscribed once it has delivered onError or onCompleted. A
        // pause after a finished request therefore marks nothing, and onResume does not refetch.
        if (gallerySubscription != null && !gallerySubscription.isUnsubscribed()) {
            gallerySubscription.unsubscribe();
            requestInterrupted = true;
        }
    }

    @Override
    public void getPhotoGallery(Integer offset, Integer limit) {
        // The arguments are stored before subscribing so that an interrupted request can be
        // repeated exactly.
        pendingOffset = offset;
        pendingLimit = limit;
        view.setLoadingIndicator(true);
        gallerySubscription = photoDataSource.getPhoto(offset,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the loading state, hands the message to the view (the fragment
                        // then shows its reload panel), and reports the error as non-fatal.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(PhotoApiResponse photoApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showPhotoGallery(photoApiResponse.getData());
                        // The cache is written after the view update, and it overwrites any
                        // earlier "photo" entry with this whole response.
                        CacheUtil.writeCachedObject(context, "photo", photoApiResponse);
                    }
                });
    }
}
