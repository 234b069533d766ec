/*
 * Fetches discographies for the title screen off the main thread and feeds the results to a
 * DiscoTitleContract.View. Each request records its argument, shows the loading indicator and
 * keeps its Subscription. Results and errors arrive on the main thread, hide the indicator and go
 * to the view, and successful responses are cached. unsubscribe and subscribe, called from the
 * view's pause and resume, cancel requests still in flight and later reissue them with the
 * recorded arguments.
 */
package jp.co.melvabex.glay.disco.title;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.disco.DiscographyByIdApiResponse;
import jp.co.melvabex.glay.model.disco.DiscographyByTypeApiResponse;
import jp.co.melvabex.glay.source.DiscoDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoTitlePresenter implements DiscoTitleContract.Presenter {

  private final DiscoDataSource discoDataSource;

  private final DiscoTitleContract.View view;
  private final Context context;
  private Subscription typeSubscription;
  private Subscription idSubscription;
  /**
   * Last argument of each request, kept so subscribe can repeat a request that unsubscribe cut
   * off.
   */
  private int pendingType;
  private int pendingId;
  /**
   * Set only when unsubscribe cancels a request still running. A finished request is not flagged,
   * since its subscription already reports itself unsubscribed after onNext and onCompleted or
   * onError.
   */
  private boolean typeRequestInterrupted;
  private boolean idRequestInterrupted;

  public DiscoTitlePresenter(Context context, DiscoDataSource discoDataSource,
      DiscoTitleContract.View view) {
    // Each dependency is rejected on null, and the view receives this presenter before the
    // constructor returns.
    this.context = $Gson$Preconditions.checkNotNull(context);
    this.discoDataSource = $Gson$Preconditions.checkNotNull(discoDataSource);
    this.view = $Gson$Preconditions.checkNotNull(view);
    this.view.setPresenter(this);
  }

  @Override public void subscribe() {
    // Flags are cleared before reissuing, so a request cut off again sets them afresh. If
    // getDiscographiesByType(5) is still running at pause, the flag is set, and resume calls
    // getDiscographiesByType(5) again.
    if (typeRequestInterrupted) {
      typeRequestInterrupted = false;
      getDiscographiesByType(pendingType);
    }
    if (idRequestInterrupted) {
      idRequestInterrupted = false;
      getDiscographyId(pendingId);
    }
  }

  @Override public void unsubscribe() {
    if (typeSubscription != null && !typeSubscription.isUnsubscribed()) {
      typeSubscription.unsubscribe();
      typeRequestInterrupted = true;
    }
    if (idSubscription != null && !idSubscription.isUnsubscribed()) {
      idSubscription.unsubscribe();
      idRequestInterrupted = true;
    }
  }

  @Override public void getDiscographiesByType(final int type) {
    pendingType = type;
    view.setLoadingIndicator(true);

    typeSubscription = discoDataSource.getDiscographiesByType(type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DiscographyByTypeApiResponse>() {
          @Override public void onCompleted() {

          }

          // Errors hide the indicator, reach the view as its reload layout and are reported as
          // non-fatal; nothing is cached.
          @Override public void onError(Throwable e) {
            view.setLoadingIndicator(false);
            view.showError(e.getMessage());
            CrashReporting.logNonFatalReport(e);
          }

          @Override public void onNext(DiscographyByTypeApiResponse discographyByTypeApiResponse) {
            view.setLoadingIndicator(false);
            view.showDiscoList(discographyByTypeApiResponse.getDiscographyList());
            // The response is cached under the type, so type 5 is stored as "disco_title5".
            CacheUtil.writeCachedObject(context, "disco_title" + type, discographyByTypeApiResponse);
          }
        });
  }

  @Override public void getDiscographyId(final int id) {
    pendingId = id;
    view.setLoadingIndicator(true);

    idSubscription = discoDataSource.getDiscographyById(id)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<DiscographyByIdApiResponse>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {
            view.setLoadingIndicator(false);
            view.showError(e.getMessage());
            CrashReporting.logNonFatalReport(e);
          }

          @Override public void onNext(DiscographyByIdApiResponse discographyByIdApiResponse) {
            view.setLoadingIndicator(false);
            view.showDiscography(discographyByIdApiResponse.getDiscography());
            // The response is cached under the id, so id 42 is stored as "disco42".
            CacheUtil.writeCachedObject(context, "disco" + id, discographyByIdApiResponse);
          }
        });
  }
}
