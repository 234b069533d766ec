/*
 * Passes addToken straight to the remote source held since the first getInstance call, so the
 * session, token and platform strings arrive unchanged.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;

import rx.Observable;

/**
 * Forwards every call unchanged to the remote source.
 */
public class TokenRepository implements TokenDataSource {

    /**
     * Set once on first use; later getInstance arguments are ignored.
     */
    private static TokenRepository INSTANCE = null;

    private final TokenDataSource tokenRemoteDataSource;

    private TokenRepository(TokenDataSource tokenRemoteDataSource) {
        // checkNotNull throws on a null source, keeping the field non-null for every call.
        this.tokenRemoteDataSource = $Gson$Preconditions.checkNotNull(tokenRemoteDataSource);
    }

    public static TokenRepository getInstance(TokenDataSource tokenRemoteDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new TokenRepository(tokenRemoteDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<CommonApiResponse> addToken(String sessionId, String token, String platform) {
        return tokenRemoteDataSource.addToken(sessionId, token, platform);
    }
}
