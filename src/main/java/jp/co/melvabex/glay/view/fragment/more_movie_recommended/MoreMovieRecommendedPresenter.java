/*
 * Fetches recommendations through the data source on an IO thread and hands each response to the
 * view on the main thread. The constructor registers itself with the view, so the view can call
 * back into it. subscribe and unsubscribe are empty, and each fetch is started only by an explicit
 * getMoreRecommendedMovie call.
 */
package jp.co.melvabex.glay.view.fragment.more_movie_recommended;

import javax.annotation.Nonnull;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.source.RecommendsDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreMovieRecommendedPresenter implements MoreMovieRecommendedContract.Presenter {

    @Nonnull
    MoreMovieRecommendedContract.View view;

    @Nonnull
    RecommendsDataSource recommendsDataSource;

    public MoreMovieRecommendedPresenter(@Nonnull MoreMovieRecommendedContract.View view,
         @Nonnull RecommendsDataSource dataSource) {
        this.view = view;
        this.recommendsDataSource = dataSource;

        // Done last, so the view gets a presenter whose fields are already set.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }


    @Override
    public void getMoreRecommendedMovie(String userId, String ifUniCode, Integer gilldId, Integer page, Integer width, Integer height, Integer limit) {
        // subscribeOn moves the request off the main thread, and observeOn brings the callbacks
        // back onto it so they can touch views.
        recommendsDataSource.getRecommend(userId,ifUniCode, gilldId,page,width,height,limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendsApiResponse>() {
                    @Override
                    public void onCompleted() {
                        // The loading indicator is cleared whether the stream ends normally or
                        // with an error.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator is cleared first, then the error is shown, and the failure
                        // is logged as non-fatal rather than crashing the app.
                        view.setLoadingIndicator(false);
                        view.showError(e.getMessage());
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(RecommendsApiResponse recommendsApiResponse) {
                        // Called once for each response the source emits, before onCompleted.
                        view.showMoreRecommendedMovie(recommendsApiResponse);
                    }
                });

    }
}
