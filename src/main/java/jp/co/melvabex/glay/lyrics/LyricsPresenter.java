/*
 * Requests one stream through StreamDataSource on the io scheduler and handles it on the main
 * thread. It always shows the stream data before choosing between the lyrics and the no-lyrics
 * state. The loading indicator goes on before the request and off in onCompleted or onError.
 */
package jp.co.melvabex.glay.lyrics;

import android.text.TextUtils;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.source.StreamDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads one stream off the main thread and shows its title and lyrics; null or empty lyrics show
 * the no-lyrics state.
 */
public class LyricsPresenter implements LyricsContract.Presenter {

    private final StreamDataSource streamDataSource;

    private final LyricsContract.View view;

    public LyricsPresenter(StreamDataSource streamDataSource, LyricsContract.View view) {
        this.streamDataSource = $Gson$Preconditions.checkNotNull(streamDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getStreamById(String sessionId, int streamId) {
        view.setLoadingIndicator(true);
        streamDataSource.getStreamById(sessionId, streamId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Stream>() {
                    @Override
                    public void onCompleted() {
                        // Turned off here rather than in onNext, so the indicator stays on until
                        // the stream has emitted and finished.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error ends the stream without onCompleted, so the indicator has to be
                        // turned off here as well.
                        view.setLoadingIndicator(false);
                        view.showError("");
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(Stream stream) {
                        view.showStreamData(stream.data);
                        // Only null or zero-length lyrics count as empty here; lyrics made of a
                        // single space are shown as lyrics.
                        if (!TextUtils.isEmpty(stream.data.getLyrics())) {
                            view.showLyrics(stream.data.getLyrics());
                        } else {
                            view.showNoLyrics();
                        }
                    }
                });
    }
}
