/*
 * Offline playlist source whose read methods answer from CacheUtil, casting the cached object and
 * emitting it from an Observable. The user id never enters a cache key, so reads return the same
 * entries whichever user asks.
 */
package jp.co.melvabex.glay.source.local;

import android.content.Context;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.source.PlaylistDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observable;

public class PlaylistLocalDataSource implements PlaylistDataSource {
    private static PlaylistLocalDataSource INSTANCE = null;

    private final Context context;


    private PlaylistLocalDataSource(Context context) {
        this.context = context;
    }

    /**
     * The first call stores the context, and later calls return that instance and ignore their
     * argument.
     */
    public static PlaylistLocalDataSource getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new PlaylistLocalDataSource(context);
        }
        return INSTANCE;
    }


    @Override
    public Observable<ApiResponsePlaylists> getPlaylists(String user_id) {
        // Always reads the "playlists" entry, whatever user_id is passed.
        return Observable.just((ApiResponsePlaylists) CacheUtil.readCachedObject(context, "playlists"));
    }

    @Override
    public Observable<ApiResponsePlaylists> getMorePlaylists(String user_id, int pageNum, int pageSize) {
        // pageNum 2 reads "playlists2"; pageSize is not part of the key.
        return Observable.just((ApiResponsePlaylists) CacheUtil.readCachedObject(context, "playlists" + pageNum));
    }

    @Override
    public Observable<ApiResponsePlaylist> getPlaylistById(String user_id, int id) {
        // Uses the singular prefix: playlist id 8 reads "playlist8", which keeps it apart from the
        // paged list entries.
        return Observable.just((ApiResponsePlaylist) CacheUtil.readCachedObject(context, "playlist" + id));
    }


    @Override
    public Observable<PlaylistResponse> createPlaylist(String user_id, String title) {
        return null;
    }

    @Override
    public Observable<CommonApiResponse> updatePlaylistTitle(String user_id, int playlistId, String title) {
        return null;
    }

    @Override
    public Observable<CommonApiResponse> deletePlaylistById(String user_id, int id) {
        return null;
    }

    @Override
    public Observable<CommonApiResponse> addItemToPlaylist(String user_id, int playlistId, int itemId) {
        return null;
    }

    @Override
    public Observable<CommonApiResponse> deleteItemFromPlaylist(String user_id, int playlistId, int itemId) {
        return null;
    }
}
