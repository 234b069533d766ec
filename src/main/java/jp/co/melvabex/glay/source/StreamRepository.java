/*
 * Forwards both stream reads to the one StreamDataSource held since the first getInstance call,
 * passing session and stream id unchanged and returning the source's Observable untouched.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;

import rx.Observable;

/**
 * Pass-through to one StreamDataSource.
 */
public class StreamRepository implements StreamDataSource {

    /**
     * Created lazily by the first getInstance call; its source can't be swapped afterwards.
     */
    private static StreamRepository INSTANCE = null;

    private final StreamDataSource streamDataSource;

    private StreamRepository(StreamDataSource streamDataSource) {
        // checkNotNull throws on a null source and returns it otherwise.
        this.streamDataSource = $Gson$Preconditions.checkNotNull(streamDataSource);
    }

    public static StreamRepository getInstance(StreamDataSource streamDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new StreamRepository(streamDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<Stream> getStreamById(String sessionId, int streamId) {
        return streamDataSource.getStreamById(sessionId, streamId);
    }

    @Override
    public Observable<StreamTicketsApiResponse> getStreamTickets(String sessionId, int streamId) {
        return streamDataSource.getStreamTickets(sessionId, streamId);
    }
}
