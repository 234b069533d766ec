/*
 * Fetches every live stream through FCADataSource on the io scheduler and handles the answer on
 * the main thread. There, onNext splits the answer into the two sections with streamsOf and hands
 * them to the view in one call. The loading indicator is switched on before the request and off
 * again on either outcome. A failed request is logged as a non-fatal report before the view shows
 * its error. subscribe and unsubscribe are empty, so getTopStreamList is the only entry point.
 */
package jp.co.melvabex.glay.livestreaming;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.livestreaming.Status;
import jp.co.melvabex.glay.model.livestreamingfca.Data;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamListApiResponse;
import jp.co.melvabex.glay.model.livestreamingfca.LiveStreamTopListData;
import jp.co.melvabex.glay.source.FCADataSource;
import jp.co.melvabex.glay.source.PlanDataSource;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the live streams and hands them to the list as two sections: on air (STARTED) and
 * scheduled (READY). Streams of any other status (ended, unknown) are in neither section. The
 * rows open the detail screen themselves, so no plan is asked for here.
 */
public class LiveStreamListPresenter implements LiveStreamListContract.Presenter {

    private final FCADataSource fcaDataSource;
    private final LiveStreamListContract.View view;

    public LiveStreamListPresenter(Context context, FCADataSource fcaDataSource, PlanDataSource planDataSource,
                                   LiveStreamListContract.View view) {
        // checkNotNull fails at construction on a null source or view, so the callbacks below can
        // use both fields without null checks.
        this.fcaDataSource = $Gson$Preconditions.checkNotNull(fcaDataSource);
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
    public void getTopStreamList(String sessionId) {
        view.setLoadingIndicator(true);
        fcaDataSource.getLiveStreams(sessionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LiveStreamListApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        CrashReporting.logNonFatalReport(e);
                        view.showError("");
                    }

                    @Override
                    public void onNext(LiveStreamListApiResponse response) {
                        view.setLoadingIndicator(false);
                        // The list always has two entries, STARTED first and READY second, even
                        // when one of them is empty. For example, streams with statuses STARTED,
                        // READY and STOPPED give sections of one and one, and the stopped stream
                        // is dropped.
                        List<LiveStreamTopListData> sections = new ArrayList<>();
                        sections.add(new LiveStreamTopListData(Status.STARTED, streamsOf(response.getData(), Status.STARTED)));
                        sections.add(new LiveStreamTopListData(Status.READY, streamsOf(response.getData(), Status.READY)));
                        view.showLiveStreamList(sections);
                    }
                });
    }

    private static List<Data> streamsOf(List<Data> streams, Status status) {
        List<Data> found = new ArrayList<>();
        for (Data stream : streams) {
            // Calls equals on status.getValue() rather than on the stream's status, so a stream
            // whose status is null never matches instead of throwing.
            if (status.getValue().equals(stream.getStatus())) {
                found.add(stream);
            }
        }
        return found;
    }
}
