/*
 * Each public method builds a PlaylistApi proxy from the HiStreamingRestAdapter Retrofit, makes
 * the request with the session read when the method is called, and passes the Observable through
 * onMainThread; the request itself goes out only when the caller subscribes.
 */
package jp.co.melvabex.glay.API;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Playlist requests of the signed-in user (App.getSessionId() at call time) for the screens that
 * subscribe directly: each runs on a new thread and answers on the main thread.
 */
public class PlaylistAPIService {

    /**
     * The class keeps no other state, so every caller shares this one instance; it is created on
     * first use without locking.
     */
    private static PlaylistAPIService instance;

    public static PlaylistAPIService getInstance() {
        if (instance == null) {
            instance = new PlaylistAPIService();
        }
        return instance;
    }

    /**
     * A fresh proxy on each call; nothing is cached between requests.
     */
    private PlaylistApi providePlaylistApi() {
        return HiStreamingRestAdapter.getRetrofit().create(PlaylistApi.class);
    }

    private static <T> Observable<T> onMainThread(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ApiResponsePlaylists> getPlaylists() {
        // Null limit and offset are left out of the query, so this request carries no paging.
        return onMainThread(providePlaylistApi().getPlaylists(App.getSessionId(), null, null));
    }

    public Observable<ApiResponsePlaylists> getMorePlaylists(int offset, int limit) {
        // Arguments go in the interface's order, limit before offset, which is the reverse of this
        // method's parameters.
        return onMainThread(providePlaylistApi().getPlaylists(App.getSessionId(), limit, offset));
    }

    public Observable<PlaylistResponse> createPlaylist(String title) {
        return onMainThread(providePlaylistApi().createPlaylist(App.getSessionId(), title));
    }

    public Observable<CommonApiResponse> addItemToPlaylist(int playlistId, int streamId) {
        return onMainThread(providePlaylistApi().addItem(App.getSessionId(), playlistId, streamId));
    }
}
