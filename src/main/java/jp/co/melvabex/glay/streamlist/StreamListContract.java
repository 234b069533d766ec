/*
 * Pairs the stream list screen's view and presenter interfaces. The presenter exposes requests for
 * group streams, playlists and keyword search, and the view exposes the success and error
 * callbacks through which the presenter reports those requests.
 */
package jp.co.melvabex.glay.streamlist;

import jp.co.melvabex.glay.model.group.GroupData;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.view.BasePresenter;
import jp.co.melvabex.glay.view.BaseView;

public class StreamListContract {

    /**
     * Error callbacks for reading playlists, creating one and adding an item receive the
     * Throwable, while stream and search errors take no argument.
     */
    public interface View extends BaseView<Presenter> {

        void showStreamData(GroupData response);

        void showGetStreamError();

        void showPlaylists(ApiResponsePlaylists response);

        /**
         * Receives a later page fetched by getMorePlaylist, kept apart from showPlaylists, which
         * shows the first page.
         */
        void showMorePlaylists(ApiResponsePlaylists response);

        void showGetPlaylistsError(Throwable error);

        void playlistCreated();

        void showPlaylistCreateError(Throwable error);

        void playlistItemAdded();

        void showPlaylistItemAddError(Throwable error);

        void showSearchError();

        void showStreamsBySearchKeyword(ApiResponseSearch response);

        void showMoreStreamsBySearchKeyword(ApiResponseSearch response);
    }

    public interface Presenter extends BasePresenter {
        void getStreamsByGroupId(String languageCode, int id);

        void getPlaylists(String userId);

        void getMorePlaylist(String userId, int offset, int limit);

        void createPlaylist(String userId, String name);

        void addItemToPlaylist(String userId, int playlistId, int itemId);

        void getStreamsBySearchKeyword(String languageCode, String resourceType, String userId, String keyword);

        /**
         * The offset and limit select a further page of the same search that
         * getStreamsBySearchKeyword started.
         */
        void getMoreStreamsBySearchKeyword(String languageCode, String resourceType, String userId, String keyword,
                                           int offset, int limit);
    }
}
