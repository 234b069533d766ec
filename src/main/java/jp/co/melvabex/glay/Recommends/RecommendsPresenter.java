/*
 * Presenter for recommendations that registers itself with its view on construction. On each
 * getRecommends call it asks the data source for one page and shows the loading indicator only for
 * the first page. It then hands the results or the error message back to the view on the main
 * thread.
 */
package jp.co.melvabex.glay.Recommends;

import android.content.Context;

import jp.co.melvabex.glay.model.recommends.RecommendsApiResponse;
import jp.co.melvabex.glay.source.RecommendsDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendsPresenter implements RecommendsContract.Presenter {

    private final RecommendsContract.View view;
    private final RecommendsDataSource recommendsDataSource;
    private final Context context;

    public RecommendsPresenter(Context context, RecommendsDataSource recommendsDataSource, RecommendsContract.View view) {
        this.context = context;
        this.recommendsDataSource = recommendsDataSource;
        this.view = view;
        // Hands this presenter to the view during construction, so the view holds it before it can
        // request anything.
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getRecommends(final String sessionId, String recommend_type, Integer stream_id_0, Integer stream_id_1, Integer stream_id_2, Integer limit, final Integer offset) {
        // Offset 0 means the first page, so the loading indicator turns on only then and is set to
        // false for later pages. Offset must not be null, because comparing it with 0 unboxes it.
        view.setLoadingIndicator((offset == 0));

        recommendsDataSource.getRecommend(sessionId, recommend_type, stream_id_0, stream_id_1, stream_id_2, limit, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecommendsApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);

                        view.showError(e.getMessage());

                    }

                    @Override
                    public void onNext(final RecommendsApiResponse response) {
                        view.setLoadingIndicator(false);
                        // The offset captured from the call is passed on unchanged, so the view
                        // knows which page these streams belong to.
                        view.showRecommends(response.getData().getStreams(),response.getMeta(),offset);
                    }
                });

    }


}
