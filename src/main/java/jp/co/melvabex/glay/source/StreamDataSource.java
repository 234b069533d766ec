package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.stream.Stream;
import jp.co.melvabex.glay.model.stream.StreamTicketsApiResponse;

import rx.Observable;

/**
 * One stream's details (with its lyrics) and the tickets sold for it, as seen by the session.
 */
public interface StreamDataSource {

    Observable<Stream> getStreamById(String sessionId, int streamId);

    Observable<StreamTicketsApiResponse> getStreamTickets(String sessionId, int streamId);
}
