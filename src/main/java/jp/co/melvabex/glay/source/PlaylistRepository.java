/*
 * Splits playlist traffic by kind: the three reads go to the remote or local source chosen by
 * readSource() on each call, while the five changes bypass that choice. Both sources and the
 * Context are fixed when getInstance first builds the single instance. Arguments pass through
 * unchanged in every method, so user_id carries the session id to whichever source is used.
 */
package jp.co.melvabex.glay.source;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.utils.NetworkUtils;

import rx.Observable;

/**
 * Reads playlists from the remote source while the network is available, else from the cache.
 * Changes always go to the remote source, since the cache cannot apply them.
 */
public class PlaylistRepository implements PlaylistDataSource {

    private static PlaylistRepository INSTANCE = null;

    private final Context context;

    private final PlaylistDataSource playlistRemoteDataSource;

    private final PlaylistDataSource playlistLocalDataSource;

    private PlaylistRepository(Context context, PlaylistDataSource playlistRemoteDataSource, PlaylistDataSource playlistLocalDataSource) {
        // checkNotNull throws NullPointerException on any null, so both sources can be used
        // without checks later.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.playlistRemoteDataSource = $Gson$Preconditions.checkNotNull(playlistRemoteDataSource);
        this.playlistLocalDataSource = $Gson$Preconditions.checkNotNull(playlistLocalDataSource);
    }

    /**
     * Only the first call's arguments take effect; later calls return that same instance.
     */
    public static PlaylistRepository getInstance(Context context, PlaylistDataSource playlistRemoteDataSource, PlaylistDataSource playlistLocalDataSource) {
        if (INSTANCE == null) {
            INSTANCE = new PlaylistRepository(context, playlistRemoteDataSource, playlistLocalDataSource);
        }
        return INSTANCE;
    }

    private PlaylistDataSource readSource() {
        // Evaluated per read call: getPlaylists online followed by getMorePlaylists offline would
        // mix remote and cached pages.
        return NetworkUtils.isNetwokAvailable(context) ? playlistRemoteDataSource : playlistLocalDataSource;
    }

    @Override
    public Observable<ApiResponsePlaylists> getPlaylists(String user_id) {
        return readSource().getPlaylists(user_id);
    }

    @Override
    public Observable<ApiResponsePlaylists> getMorePlaylists(String user_id, int pageNum, int pageSize) {
        return readSource().getMorePlaylists(user_id, pageNum, pageSize);
    }

    @Override
    public Observable<ApiResponsePlaylist> getPlaylistById(String user_id, int id) {
        return readSource().getPlaylistById(user_id, id);
    }

    @Override
    public Observable<PlaylistResponse> createPlaylist(String user_id, String title) {
        // No network check here: offline, the result is whatever the remote source yields without
        // a connection, and this class does not update the local source.
        return playlistRemoteDataSource.createPlaylist(user_id, title);
    }

    @Override
    public Observable<CommonApiResponse> updatePlaylistTitle(String user_id, int playlistId, String title) {
        return playlistRemoteDataSource.updatePlaylistTitle(user_id, playlistId, title);
    }

    @Override
    public Observable<CommonApiResponse> deletePlaylistById(String user_id, int id) {
        // After a change, a later read that lands on the local source is served from the cache,
        // which this class does not touch.
        return playlistRemoteDataSource.deletePlaylistById(user_id, id);
    }

    @Override
    public Observable<CommonApiResponse> addItemToPlaylist(String user_id, int playlistId, int itemId) {
        return playlistRemoteDataSource.addItemToPlaylist(user_id, playlistId, itemId);
    }

    @Override
    public Observable<CommonApiResponse> deleteItemFromPlaylist(String user_id, int playlistId, int itemId) {
        return playlistRemoteDataSource.deleteItemFromPlaylist(user_id, playlistId, itemId);
    }
}
