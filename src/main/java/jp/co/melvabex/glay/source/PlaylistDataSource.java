/*
 * Declares three read calls (list, next page, one playlist) and five change calls on a user's
 * playlists, all keyed by user_id.
 */
package jp.co.melvabex.glay.source;

import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;

import rx.Observable;

/**
 * The signed-in user's playlists. user_id is the session id that identifies the user.
 */
public interface PlaylistDataSource {

    Observable<ApiResponsePlaylists> getPlaylists(String user_id);

    Observable<ApiResponsePlaylists> getMorePlaylists(String user_id, int pageNum, int pageSize);

    Observable<ApiResponsePlaylist> getPlaylistById(String user_id, int id);

    /**
     * The only call returning a PlaylistResponse; the other calls that change data return a
     * CommonApiResponse.
     */
    Observable<PlaylistResponse> createPlaylist(String user_id, String title);

    Observable<CommonApiResponse> updatePlaylistTitle(String user_id, int playlistId, String title);

    Observable<CommonApiResponse> deletePlaylistById(String user_id, int id);

    /**
     * itemId names the item added to playlistId; deleteItemFromPlaylist takes the same pair to
     * remove it.
     */
    Observable<CommonApiResponse> addItemToPlaylist(String user_id, int playlistId, int itemId);

    Observable<CommonApiResponse> deleteItemFromPlaylist(String user_id, int playlistId, int itemId);
}
