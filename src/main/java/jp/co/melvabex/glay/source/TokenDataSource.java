package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;

import rx.Observable;

/**
 * Registers the device's push notification token with the server.
 */
public interface TokenDataSource {

    Observable<CommonApiResponse> addToken(String sessionId, String token, String platform);
}
