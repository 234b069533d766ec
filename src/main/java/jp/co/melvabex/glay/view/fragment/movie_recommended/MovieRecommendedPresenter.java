/*
 * Fetches recommendations for the view and delivers them on the Android main thread. The request
 * is subscribed on the io scheduler. The loading indicator is turned on before the request and off
 * in both onNext and onError. On failure the view shows its error state, and the throwable is
 * reported as a non-fatal crash. Only the most recent subscription is stored, and that is the one
 * unsubscribe cancels.
 */
package jp.co.melvabex.glay.view.fragment.movie_recommended;

import javax.annotation.Nonnull;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.source.RecommendsDataSource;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MovieRecommendedPresenter implements MovieRecommendedContract.Presenter {

    @Nonnull
    MovieRecommendedContract.View view;

    @Nonnull
    RecommendsDataSource recommendsDataSource;

    private Subscription recommendSubscription;

    public MovieRecommendedPresenter(@Nonnull MovieRecommendedContract.View view,
                                     @Nonnull RecommendsDataSource recommendsDataSource) {
        this.view = view;
        this.recommendsDataSource = recommendsDataSource;
    }

    @Override
    public void getRecommendedMovie(String sessionId, String type, Integer historyId1, Integer historyId2, Integer historyId3, Integer limit, Integer offset) {
        view.setLoadingIndicator(true);

        // Each call replaces the stored subscription with the new request's one.
        recommendSubscription = recommendsDataSource.getRecommend(sessionId, type, historyId1, historyId2, historyId3, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendsApiResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // The view receives only the message, while the full throwable goes to
                        // crash reporting.
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(RecommendsApiResponse recommendsApiResponse) {
                        view.setLoadingIndicator(false);
                        view.showRecommendedMovie(recommendsApiResponse);
                    }
                });
    }

    @Override
    public void subscribe() {

    }

    /**
     * Cancels the request on its way, so its reply reaches no view that has been destroyed.
     */
    @Override
    public void unsubscribe() {
        if (recommendSubscription != null) {
            recommendSubscription.unsubscribe();
        }
    }
}
