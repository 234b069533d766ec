/*
 * Declares the playlist detail screen's View and Presenter. Every Presenter call takes the auth
 * token and the playlist id. Each of its four actions (load, rename, delete the playlist, delete
 * one item) has a result call and an error call on View. The load's error call carries nothing,
 * while the other three carry the Throwable.
 */
package jp.co.melvabex.glay.tablayout.playlist;

import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

/**
 * Ties the detail screen of one playlist to PlaylistDetailPresenter.
 */
public class PlaylistDetailContract {

    public interface View extends BaseView<Presenter> {

        void showPlaylistById(ApiResponsePlaylist response);

        void showGetPlaylistByIdError();

        void playlistTitleUpdated();

        void showPlaylistTitleUpdateError(Throwable throwable);

        void playlistDeletedById();

        void showPlaylistDeleteByIdError(Throwable throwable);

        void playlistItemDeleted();

        void showPlaylistItemDeleteError(Throwable throwable);

        void showUnauthorizedUserError(String message);

        void clearSession();
    }

    public interface Presenter extends BasePresenter {

        void getPlaylistById(String authToken, int playlistId);

        void updatePlaylistTitle(String authToken, int playlistId, String newTitle);

        void deletePlaylistById(String authToken, int playlistId);

        void deleteItemFromPlaylist(String authToken, int playlistId, int itemId);
    }
}
