/*
 * Submits play counts through a single static instance that hands the session id and Data object,
 * unchanged, to the PlayDataSource given first.
 */
package jp.co.melvabex.glay.source;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.play.Data;

import rx.Observable;

/**
 * Pass-through to one PlayDataSource.
 */
public class PlayRepository implements PlayDataSource {

    private static PlayRepository INSTANCE = null;

    private final PlayDataSource playDataSource;

    private PlayRepository(PlayDataSource playDataSource) {
        this.playDataSource = $Gson$Preconditions.checkNotNull(playDataSource);
    }

    /**
     * Only the first call's source is used; a null there throws from checkNotNull, and later
     * arguments are ignored.
     */
    public static PlayRepository getInstance(PlayDataSource playDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PlayRepository(playDataSource);
        }
        return INSTANCE;
    }

    @Override
    public Observable<CommonApiResponse> createPlays(String sessionId, Data plays) {
        return playDataSource.createPlays(sessionId, plays);
    }
}
