package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.model.stream.Stream;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Stream requests for the screens and players that subscribe directly: each runs on a new thread
 * and answers on the main thread, with the session of App.getSessionId() at call time.
 */
public class StreamService {

    private static StreamService instance;

    public static StreamService getInstance() {
        if (instance == null) {
            instance = new StreamService();
        }
        return instance;
    }

    private StreamApi provideStreamApi() {
        return HiStreamingRestAdapter.getRetrofit().create(StreamApi.class);
    }

    public Observable<Stream> getStreamById(int id) {
        return provideStreamApi().getStream(App.getSessionId(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Whether the signed-in user may play the stream now; see Data.isPermitted and getFeedback.
     */
    public Observable<Stream> getStreamPermissionStatus(int id) {
        return provideStreamApi().getStreamPermission(App.getSessionId(), id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
