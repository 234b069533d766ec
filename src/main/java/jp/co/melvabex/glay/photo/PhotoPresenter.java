/*
 * Loads one page of photos by offset and limit from PhotoDataSource on an IO thread and delivers
 * the data, its meta and the requested limit to PhotoContract.View on the main thread. The
 * constructor registers itself with the view. unsubscribe cancels a request still in flight and
 * marks it interrupted, and the next subscribe repeats it with the same page arguments.
 * cachedPhoto keeps the "photo" cache as one growing list: a first page replaces it and later
 * pages are appended.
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

public class PhotoPresenter implements PhotoContract.Presenter {
    private final Context context;
    private final PhotoDataSource photoDataSource;
    private final PhotoContract.View view;
    private Subscription photoSubscription;
    /**
     * The page arguments of the last request, kept so subscribe can repeat it after an
     * interruption.
     */
    private int pendingOffset;
    private int pendingLimit;
    private boolean requestInterrupted;

    public PhotoPresenter(Context context, PhotoDataSource photoDataSource,
                          PhotoContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.photoDataSource = $Gson$Preconditions.checkNotNull(photoDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        // The flag is set only by unsubscribe cancelling a live request, which requires getPhoto
        // to have stored the page arguments.
        if (requestInterrupted) {
            requestInterrupted = false;
            getPhoto(pendingOffset, pendingLimit);
        }
    }

    @Override
    public void unsubscribe() {
        // A request that already finished is unsubscribed by RxJava, so pausing after it leaves
        // requestInterrupted false and no refetch happens.
        if (photoSubscription != null && !photoSubscription.isUnsubscribed()) {
            photoSubscription.unsubscribe();
            requestInterrupted = true;
        }
    }

    @Override
    public void getPhoto(int offset, int limit) {
        // The arguments are stored before subscribing so that an interrupted page can be requested
        // again unchanged.
        pendingOffset = offset;
        pendingLimit = limit;
        view.setLoadingIndicator(true);
        photoSubscription = photoDataSource.getPhoto(offset,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PhotoApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the loading state, passes the error text to the view, and reports
                        // the error as non-fatal.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(PhotoApiResponse photoApiResponse) {
                        view.setLoadingIndicator(false);
                        // The requested limit is passed along with the page data and meta, not
                        // taken from the response.
                        view.showPhoto(photoApiResponse.getData(), photoApiResponse.getMeta(), limit);
                    }
                });
    }

    /**
     * An offset of 0 starts a fresh cache. Any other offset appends the new page to the cached
     * list and writes it back. For example, 20 cached photos plus a 20-photo page at offset 20
     * give 40 cached photos. If nothing was cached, the value read, null, is written back.
     */
    private void cachedPhoto(PhotoApiResponse photoApiResponse, int offset) {
        if (offset != 0) {
            final PhotoApiResponse cachedPhotoResponse = (PhotoApiResponse) CacheUtil.readCachedObject(context, "photo");
            if (cachedPhotoResponse != null) {
                cachedPhotoResponse.getData().addAll(photoApiResponse.getData());
            }
            CacheUtil.writeCachedObject(context, "photo", cachedPhotoResponse);

        } else {
            CacheUtil.writeCachedObject(context, "photo", photoApiResponse);
        }
    }

    }
