/*
 * Loads a single stream by id and hands its data and lyrics to a view. The constructor rejects
 * null collaborators and then registers itself with the view. getStreamById turns the loading
 * indicator on, runs the data source query on the IO scheduler and delivers results on the main
 * thread. The view then shows the data and either the lyrics or a no-lyrics state, and the
 * indicator is cleared on completion or on error. subscribe and unsubscribe do nothing.
 */
package jp.co.melvabex.glay.player;

import android.text.TextUtils;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.source.StreamDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediaPlayerPresenter implements MediaPlayerContract.Presenter {

    private final StreamDataSource streamDataSource;

    private final MediaPlayerContract.View view;

    public MediaPlayerPresenter(StreamDataSource postsRepository,
                                MediaPlayerContract.View postsView) {
        streamDataSource = $Gson$Preconditions.checkNotNull(postsRepository);
        view = $Gson$Preconditions.checkNotNull(postsView);
        // Registration comes after both fields are assigned, so the view only ever receives a
        // fully built presenter.
        view.setPresenter(this);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {
    }

    @Override
    public void getStreamById(String streamId, int type) {
        view.setLoadingIndicator(true);
        // The query runs on an IO thread, but observeOn moves every callback to the main thread so
        // the view is only touched from the UI thread; the returned subscription is not stored.
        streamDataSource.getStreamById(streamId, type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Stream>() {
                    @Override
                    public void onCompleted() {
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The indicator must be cleared here as well, because an Rx Observer gets
                        // either onError or onCompleted, never both.
                        view.setLoadingIndicator(false);
                        view.showError("");
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(Stream stream) {
                        // Data is shown before lyrics. TextUtils.isEmpty treats null and "" alike,
                        // so both send the view to showNoLyrics.
                        view.showStreamData(stream.data);
                        /* stream lyrics */
                        if (!TextUtils.isEmpty(stream.data.getLyrics())) {
                            view.showLyrics(stream.data.getLyrics());
                        }else {
                            view.showNoLyrics();
                        }
                    }
                });
    }
}
