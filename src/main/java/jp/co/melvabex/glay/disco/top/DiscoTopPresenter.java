/*
 * Fetches the discography list and a settings value on an IO thread, delivers each result on the
 * main thread to the view, and caches each response. Each request keeps its own Subscription.
 * Starting a request cancels the previous one of the same kind, a result or error clears the field
 * to null, and unsubscribe cancels without clearing. subscribe uses that difference to restart
 * only the requests that were cancelled before they finished.
 */
package jp.co.melvabex.glay.disco.top;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.disco.DiscographyApiResponse;
import jp.co.melvabex.glay.model.settings.SettingsApiResponse;
import jp.co.melvabex.glay.source.DiscoDataSource;
import jp.co.melvabex.glay.source.SettingsDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoTopPresenter implements DiscoTopContract.Presenter {
    private final DiscoDataSource discoDataSource;
    private final SettingsDataSource settingsDataSource;
    private final DiscoTopContract.View view;
    private final Context context;
    private Subscription discoSubscription;
    private Subscription settingsSubscription;
    /**
     * Holds the last key passed to getSettings, so subscribe can repeat the same request.
     */
    private String settingsKey;

    public DiscoTopPresenter(@NonNull Context context,
                             @NonNull DiscoDataSource discoDataSource,
                             @NonNull SettingsDataSource settingsDataSource,
                             @NonNull DiscoTopContract.View view) {
        // Each argument is rejected if null; the view receives this presenter last, after every
        // field is set.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.discoDataSource = $Gson$Preconditions.checkNotNull(discoDataSource);
        this.settingsDataSource = $Gson$Preconditions.checkNotNull(settingsDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void getDiscographies() {
        view.setLoadingIndicator(true);
        // Cancelling the earlier request keeps an older response from reaching the view after a
        // newer one has started.
        if (discoSubscription != null) {
            discoSubscription.unsubscribe();
        }
        discoSubscription = discoDataSource.getDiscographies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DiscographyApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Cleared on error as well as on result, so subscribe treats the request
                        // as finished and does not repeat it.
                        discoSubscription = null;
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(DiscographyApiResponse discographyApiResponse) {
                        discoSubscription = null;
                        view.setLoadingIndicator(false);
                        view.showDiscoList(discographyApiResponse.getData());
                        // The response is cached under "disco_top" after the view has been
                        // updated.
                        CacheUtil.writeCachedObject(context, "disco_top", discographyApiResponse);
                    }
                });
    }

    @Override
    public void getSettings(String key) {
        view.setLoadingIndicator(true);
        if (settingsSubscription != null) {
            settingsSubscription.unsubscribe();
        }
        // Stored before subscribing, so a pause during this request can replay it with the same
        // key.
        settingsKey = key;
        settingsSubscription = settingsDataSource.getSettings(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SettingsApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        settingsSubscription = null;
                        view.setLoadingIndicator(false);
                        // The view gets an empty message here, unlike the list request, which
                        // passes the exception's message.
                        view.showError("");
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(SettingsApiResponse settingsApiResponse) {
                        settingsSubscription = null;
                        view.setLoadingIndicator(false);
                        // Only the first entry's value is used, as the header image URL.
                        view.showDiscoTopImage(
                                settingsApiResponse.getData().get(0).getValue());
                        // Example: the key "dicography_main_image" is cached under
                        // "settingsdicography_main_image".
                        CacheUtil.writeCachedObject(context, "settings" + key, settingsApiResponse);
                    }
                });
    }

    @Override
    public void subscribe() {
        // Trace: a pause during a pending list request leaves discoSubscription non-null and
        // unsubscribed, so resume requests the list again. After a result the field is null, so
        // nothing repeats. On the first resume the request is still active, so nothing happens
        // either.
        if (discoSubscription != null && discoSubscription.isUnsubscribed()) {
            getDiscographies();
        }
        if (settingsSubscription != null && settingsSubscription.isUnsubscribed()) {
            getSettings(settingsKey);
        }
    }

    @Override
    public void unsubscribe() {
        // The fields keep their values, so that subscribe can find what was cancelled.
        if (discoSubscription != null) {
            discoSubscription.unsubscribe();
        }
        if (settingsSubscription != null) {
            settingsSubscription.unsubscribe();
        }
    }
}
