/*
 * Declares the playlist tab's View and Presenter as nested interfaces. Every Presenter call takes
 * the auth token; the calls cover listing, paged listing, creating, renaming and deleting
 * playlists. View has result calls with matching error calls for these actions, plus calls to send
 * the user to login and to clear the session.
 */
package jp.co.melvabex.glay.tablayout.playlist;

import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the playlist tab to PlaylistPresenter.
 */
public class PlaylistContract {

    public interface View extends BaseView<Presenter> {

        void showPlaylists(ApiResponsePlaylists response);

        void showMorePlaylists(ApiResponsePlaylists response);

        void showGetPlaylistsError(String errorMessage);

        void playlistCreated();

        void showPlaylistCreateError(Throwable throwable);

        void playlistTitleUpdated();

        void showPlaylistTitleUpdateError(Throwable throwable);

        void playlistDeleted();

        void showPlaylistDeleteError(Throwable throwable);

        void showGoToLogin();

        void clearSession();
    }

    public interface Presenter extends BasePresenter {

        void getPlaylists(String authToken);

        void getMorePlaylist(String authToken, int offset, int limit);

        void createPlaylist(String authToken, String playlistTitle);

        void updatePlaylistTitle(String authToken, int playlistId, String title);

        void deletePlaylistById(String authToken, int playlistId);
    }
}
