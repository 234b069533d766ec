package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.live.LiveApiResponse;
import jp.co.melvabex.glay.model.live.LiveByIdApiResponse;

import rx.Observable;

/**
 * Supplies the list of lives and one live with its events.
 */
public interface LiveDataSource {
    Observable<LiveApiResponse> getLives();

    Observable<LiveByIdApiResponse> getLivesById(int liveId);
}
