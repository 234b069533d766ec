/*
 * Covers the user's playlists on the HiStreamingRestAdapter service: listing, paging, fetching
 * one, creating, renaming, deleting, and adding or removing items. Every method takes user_id
 * first and forwards it as the first argument to PlaylistApi, which providePlaylistApi builds
 * again for each call. Results come back as unsubscribed Observables, and getInstance gives one
 * lazily created instance.
 */
package jp.co.melvabex.glay.source.remote;

import jp.co.melvabex.glay.API.HiStreamingRestAdapter;
import jp.co.melvabex.glay.API.PlaylistApi;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.source.PlaylistDataSource;

import rx.Observable;

/**
 * Remote source for the user's playlists; user_id is sent as the session header.
 */
public class PlaylistRemoteDataSource implements PlaylistDataSource {
    private static PlaylistRemoteDataSource INSTANCE;

    public static PlaylistRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PlaylistRemoteDataSource();
        }
        return INSTANCE;
    }

    // Prevent direct instantiation.
    private PlaylistRemoteDataSource() {
    }

    /**
     * Passes null for both paging arguments, so the first list request names no page size or page
     * number.
     */
    @Override
    public Observable<ApiResponsePlaylists> getPlaylists(String user_id) {
        return providePlaylistApi().getPlaylists(user_id, null, null);
    }

    /**
     * Page size goes out before page number, the reverse of this method's parameters, so
     * getMorePlaylists(id, 3, 20) becomes getPlaylists(id, 20, 3).
     */
    @Override
    public Observable<ApiResponsePlaylists> getMorePlaylists(String user_id, int pageNum, int pageSize) {
        return providePlaylistApi().getPlaylists(user_id, pageSize, pageNum);
    }

    @Override
    public Observable<ApiResponsePlaylist> getPlaylistById(String user_id, int id) {
        return providePlaylistApi().getPlaylist(user_id, id);
    }

    @Override
    public Observable<PlaylistResponse> createPlaylist(String user_id, String title) {
        return providePlaylistApi().createPlaylist(user_id, title);
    }

    /**
     * Renaming maps to the API's updatePlaylist and sends only the new title along with the ids.
     */
    @Override
    public Observable<CommonApiResponse> updatePlaylistTitle(String user_id, int playlistId, String title) {
        return providePlaylistApi().updatePlaylist(user_id, playlistId, title);
    }

    @Override
    public Observable<CommonApiResponse> deletePlaylistById(String user_id, int id) {
        return providePlaylistApi().deletePlaylist(user_id, id);
    }

    /**
     * Adding and deleting an item take the same three values in the same order and differ only in
     * the API method called.
     */
    @Override
    public Observable<CommonApiResponse> addItemToPlaylist(String user_id, int playlistId, int itemId) {
        return providePlaylistApi().addItem(user_id, playlistId, itemId);
    }

    @Override
    public Observable<CommonApiResponse> deleteItemFromPlaylist(String user_id, int playlistId, int itemId) {
        return providePlaylistApi().deleteItem(user_id, playlistId, itemId);
    }

    private PlaylistApi providePlaylistApi() {
        return HiStreamingRestAdapter.getRetrofit().create(PlaylistApi.class);
    }
}
