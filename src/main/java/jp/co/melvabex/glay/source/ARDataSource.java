package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.ar.ARDataApiResponse;

import rx.Observable;

/**
 * Supplies the AR contents of a tracked image.
 */
public interface ARDataSource {
    Observable<ARDataApiResponse> getARData(String sessionId, String imageName);
}
