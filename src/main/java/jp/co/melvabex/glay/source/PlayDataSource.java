package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.play.Data;

import rx.Observable;

/**
 * Records the user's play counts (per stream and day).
 */
public interface PlayDataSource {

    Observable<CommonApiResponse> createPlays(String sessionId, Data plays);
}
