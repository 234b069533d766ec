/*
 * Drives a playlist detail screen: fetching one playlist, renaming it, deleting it and removing
 * one of its items through a PlaylistDataSource. Each call runs on the IO scheduler and reports
 * back on the Android main thread. Every request sets the loading indicator first and clears it in
 * onNext or onError. A fetched playlist is shown and cached under a per-id key, while the rename
 * and delete calls only notify the view and log failures. Fetch failures go through
 * handleApiResponseError, which reads the HTTP error body to choose between ending the session and
 * a generic fetch error.
 */
package jp.co.melvabex.glay.tablayout.playlist;

import android.content.Context;

import com.google.gson.internal.$Gson$Preconditions;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.source.PlaylistDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistDetailPresenter implements PlaylistDetailContract.Presenter {

    private final PlaylistDataSource playlistDataSource;
    private final PlaylistDetailContract.View view;
    private final Context context;

    public PlaylistDetailPresenter(Context context, PlaylistDataSource playlistDataSource, PlaylistDetailContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.playlistDataSource = $Gson$Preconditions.checkNotNull(playlistDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        // The view receives this presenter during construction, so it can issue requests as soon
        // as the constructor returns.
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getPlaylistById(String authToken, final int playlistId) {
        view.setLoadingIndicator(true);
        playlistDataSource.getPlaylistById(authToken, playlistId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponsePlaylist>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The cast on the next line throws ClassCastException for any error that is not a
                // RetrofitException. That exception, or any other thrown out of
                // handleApiResponseError, lands in the catch and becomes the generic fetch error.
                try {
                    view.setLoadingIndicator(false);
                    handleApiResponseError((RetrofitException) e);
                } catch (Exception ex) {
                    view.showGetPlaylistByIdError();
                    // Only the localized message string of the original error is logged here, not
                    // the throwable.
                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                }
            }

            @Override
            public void onNext(ApiResponsePlaylist apiResponsePlaylist) {
                view.setLoadingIndicator(false);
                // A null response is treated as a failed fetch, and nothing is written to the
                // cache.
                if (apiResponsePlaylist != null) {
                    view.showPlaylistById(apiResponsePlaylist);
                    // Cached per id. For example, playlistId 7 gives the key "playlist7", apart from the
                    // "playlists" + offset keys of the list pages.
                    CacheUtil.writeCachedObject(context, "playlist" + playlistId, apiResponsePlaylist);
                } else {
                    view.showGetPlaylistByIdError();
                }

            }
        });
    }

    @Override
    public void updatePlaylistTitle(String authToken, final int playlistId, String newTitle) {
        view.setLoadingIndicator(true);
        // Rename errors bypass handleApiResponseError: the raw Throwable goes to the view, so
        // session codes get no special handling here.
        playlistDataSource.updatePlaylistTitle(authToken, playlistId, newTitle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                view.showPlaylistTitleUpdateError(e);
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(CommonApiResponse commonApiResponse) {
                view.setLoadingIndicator(false);
                // Nothing here rewrites the cached "playlist" + id entry, so it keeps the old
                // title until the next successful getPlaylistById.
                view.playlistTitleUpdated();
            }
        });
    }

    @Override
    public void deletePlaylistById(String authToken, final int playlistId) {
        view.setLoadingIndicator(true);
        playlistDataSource.deletePlaylistById(authToken, playlistId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                view.showPlaylistDeleteByIdError(e);
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(CommonApiResponse commonApiResponse) {
                view.setLoadingIndicator(false);
                // The cached entry for this id is left in place; only the view is told about the
                // deletion.
                view.playlistDeletedById();
            }
        });
    }

    @Override
    public void deleteItemFromPlaylist(String authToken, final int playlistId, int itemId) {
        view.setLoadingIndicator(true);
        playlistDataSource.deleteItemFromPlaylist(authToken, playlistId, itemId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                view.showPlaylistItemDeleteError(e);
                CrashReporting.logNonFatalReport(e);
            }

            @Override
            public void onNext(CommonApiResponse commonApiResponse) {
                view.setLoadingIndicator(false);
                view.playlistItemDeleted();
            }
        });
    }

    /**
     * Only HTTP-kind errors carry a body worth parsing. Every failure inside the parse, including
     * a null body hitting toString, is caught below and shown as the generic fetch error.
     */
    private void handleApiResponseError(RetrofitException e) {
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                ApiResponseLoginError apiResponseLoginError =
                        e.getErrorBodyAs(ApiResponseLoginError.class);
                // The parsed body is logged before it is inspected, so every HTTP error with a
                // readable body is reported.
                CrashReporting.logNonFatalReport(apiResponseLoginError.toString());
                // When errors is missing or its code is null, the generic error is shown.
                if (apiResponseLoginError.getErrors() != null && apiResponseLoginError.getErrors().getCode() != null) {
                    if (apiResponseLoginError.getErrors().getCode() != null) {
                        switch (apiResponseLoginError.getErrors().getCode()) {
                            case ErrorMessageProvider.ERROR_CODE_SESSION_INVALID:
                                // The session is cleared before the unauthorized message is shown,
                                // and that message is always an empty string.
                                view.clearSession();
                                view.showUnauthorizedUserError("");
                                break;
                            default:
                                view.showGetPlaylistByIdError();
                                break;
                        }
                    }
                } else {
                    view.showGetPlaylistByIdError();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                view.showGetPlaylistByIdError();
            }
        } else {
            // For non-HTTP kinds there is no body to read, so only the error message is logged.
            view.showGetPlaylistByIdError();
            CrashReporting.logNonFatalReport(e.getLocalizedMessage());
        }
    }
}
