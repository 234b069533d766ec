/*
 * Drives the stream list screen. Each public request turns on the view's loading indicator,
 * subscribes to one data source call on the IO scheduler and delivers the outcome on the Android
 * main thread. On success it hides the indicator, hands the payload to the matching view method
 * and, for read requests, stores the response through CacheUtil under a key built from the request
 * arguments. On failure it hides the indicator, shows an error and files a non-fatal crash report.
 * The view is bound to this presenter in the constructor, and all fields are final.
 */
package jp.co.melvabex.glay.streamlist;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.group.ApiResponseGroup;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.model.search.ApiResponseSearch;
import jp.co.melvabex.glay.source.GroupDataSource;
import jp.co.melvabex.glay.source.PlaylistDataSource;
import jp.co.melvabex.glay.source.SearchDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class StreamListPresenter implements StreamListContract.Presenter {

    /**
     * Used only as the context for writing cache entries.
     */
    private final Context context;

    private final GroupDataSource groupDataSource;

    private final PlaylistDataSource playlistDataSource;

    private final SearchDataSource searchDataSource;

    private final StreamListContract.View view;

    public StreamListPresenter(
            Context context,
            GroupDataSource groupDataSource,
            PlaylistDataSource playlistDataSource,
            SearchDataSource searchDataSource,
            StreamListContract.View view) {
        // Each dependency goes through Gson's checkNotNull, so a null argument makes construction
        // throw instead of failing later inside a callback.
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.groupDataSource = $Gson$Preconditions.checkNotNull(groupDataSource);
        this.playlistDataSource = $Gson$Preconditions.checkNotNull(playlistDataSource);
        this.searchDataSource = $Gson$Preconditions.checkNotNull(searchDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // Hands this presenter to the view, so constructing the presenter is what connects the
        // two.
        this.view.setPresenter(this);
    }

    @Override
    public void getStreamsByGroupId(String languageCode, int id) {
        // Switched off again in both onNext and onError, while onCompleted leaves it as it is.
        view.setLoadingIndicator(true);
        // Network work runs on the IO scheduler and callbacks are observed on the main thread, so
        // every view call below happens on the UI thread.
        groupDataSource.getStreamsByGroupId(languageCode, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseGroup>() {
                    // Nothing happens on completion, because the indicator and display are already
                    // handled in onNext.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showGetStreamError();
                        // The view gets only a generic error, while the Throwable goes out as a
                        // non-fatal report.
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseGroup apiResponseGroup) {
                        view.setLoadingIndicator(false);
                        // Only the data part of the response is shown, but the whole response is
                        // cached.
                        view.showStreamData(apiResponseGroup.getData());
                        // The cache key is the prefix plus the group id, e.g. id 12 gives
                        // stream_gorup12, so each group keeps its own entry and a repeat fetch
                        // overwrites it.
                        CacheUtil.writeCachedObject(context, "stream_gorup" + id, apiResponseGroup);
                    }
                });
    }

    @Override
    public void getPlaylists(String userId) {
        // Uses the same request pattern as getStreamsByGroupId, with playlist-specific view
        // callbacks.
        view.setLoadingIndicator(true);
        playlistDataSource.getPlaylists(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponsePlaylists>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Unlike the stream error, this passes the Throwable through to the view.
                        view.showGetPlaylistsError(e);
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponsePlaylists response) {
                        view.setLoadingIndicator(false);
                        view.showPlaylists(response);
                        // The first page is cached under the fixed key playlists, so a later fetch
                        // replaces it whichever userId was asked for.
                        CacheUtil.writeCachedObject(context, "playlists", response);
                    }
                });
    }

    @Override
    public void getMorePlaylist(String userId, int offset, int limit) {
        view.setLoadingIndicator(true);
        playlistDataSource.getMorePlaylists(userId, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponsePlaylists>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showGetPlaylistsError(e);
                        // Error handling matches getPlaylists, and only the success callback
                        // differs.
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponsePlaylists response) {
                        view.setLoadingIndicator(false);
                        view.showMorePlaylists(response);
                        // Pages are keyed by offset, e.g. offset 20 gives playlists20, and offset
                        // 0 gives playlists0, which is a different entry from the first-page key.
                        CacheUtil.writeCachedObject(context, "playlists" + offset, response);
                    }
                });
    }

    @Override
    public void createPlaylist(String userId, String name) {
        view.setLoadingIndicator(true);
        playlistDataSource.createPlaylist(userId, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PlaylistResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showPlaylistCreateError(e);
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(PlaylistResponse response) {
                        view.setLoadingIndicator(false);
                        // Write operations cache nothing and only signal success, without
                        // inspecting the response body.
                        view.playlistCreated();
                    }
                });
    }

    @Override
    public void addItemToPlaylist(String userId, int playlistId, int itemId) {
        view.setLoadingIndicator(true);
        playlistDataSource.addItemToPlaylist(userId, playlistId, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showPlaylistItemAddError(e);
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(CommonApiResponse response) {
                        view.setLoadingIndicator(false);
                        // Follows the same pattern as createPlaylist: once any value arrives, its
                        // content is ignored.
                        view.playlistItemAdded();
                    }
                });
    }

    @Override
    public void getStreamsBySearchKeyword(String languageCode, String resourceType, String userId, String keyword) {
        view.setLoadingIndicator(true);
        searchDataSource.getStreamsBySearchKeyword(languageCode, resourceType, userId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseSearch>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // Search failures share showSearchError with the paging variant below.
                        view.showSearchError();
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseSearch response) {
                        view.setLoadingIndicator(false);
                        view.showStreamsBySearchKeyword(response);
                        // The key joins the prefix, resource type and keyword, e.g. video and live
                        // give searchvideolive. languageCode and userId are not part of the key,
                        // and a null part is written as the text null.
                        CacheUtil.writeCachedObject(context, "search" + resourceType + keyword, response);
                    }
                });
    }

    @Override
    public void getMoreStreamsBySearchKeyword(String languageCode, String resourceType, String userId, String keyword,
                                              int offset, int limit) {
        view.setLoadingIndicator(true);
        searchDataSource.getMoreStreamsBySearchKeyword(languageCode, resourceType, userId, keyword, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponseSearch>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        view.showSearchError();
                        CrashReporting.logNonFatalReport(e);
                    }

                    @Override
                    public void onNext(ApiResponseSearch response) {
                        view.setLoadingIndicator(false);
                        view.showMoreStreamsBySearchKeyword(response);
                        // Adds the offset to the first-page key, e.g. offset 40 gives
                        // searchvideolive40.
                        CacheUtil.writeCachedObject(context, "search" + resourceType + keyword + offset, response);
                    }
                });
    }

    /**
     * Both lifecycle hooks from BasePresenter are empty, so requests start only when the methods
     * above are called.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
