/*
 * Loads one stream's details and its ticket list from StreamApi on the HiStreamingRestAdapter
 * service, both keyed by session id and stream id. StreamTicketsPresenter uses these two
 * StreamDataSource calls in that order, asking for the tickets only after the stream emits.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.API.StreamApi;
import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;
import jp.co.melvabex.glay.source.StreamDataSource;

import rx.Observable;

/**
 * Remote source for stream details and stream tickets.
 */
public class StreamRemoteDataSource implements StreamDataSource {
    private static StreamRemoteDataSource INSTANCE;

    public static StreamRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new StreamRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private StreamRemoteDataSource() {
    }

    /**
     * Emits the whole Stream wrapper, and the presenter reads its data field.
     */
    @Override
    public Observable<Stream> getStreamById(String sessionId, int streamId) {
        return provideStreamApi().getStream(sessionId, streamId);
    }

    @Override
    public Observable<StreamTicketsApiResponse> getStreamTickets(String sessionId, int streamId) {
        return provideStreamApi().getStreamTickets(sessionId, streamId);
    }

    private StreamApi provideStreamApi() {
        return HiStreamingRestAdapter.getRetrofit().create(StreamApi.class);
    }
}
