/*
 * Backs the playlist list screen: loading the first page and later pages, and creating, renaming
 * and deleting playlists through a PlaylistDataSource, with work on the IO scheduler and results
 * on the Android main thread. Every request turns the loading indicator on first and off in onNext
 * or onError. Loaded pages are shown and cached, the first under "playlists" and later pages under
 * "playlists" plus their offset. Load failures that are RetrofitExceptions go through
 * handleApiResponseError. Create, rename and delete failures pass the Throwable straight to the
 * view without a crash report.
 */
package jp.co.melvabex.glay.tablayout.playlist;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.$Gson$Preconditions;

import java.io.IOException;

import jp.co.melvabex.glay.crashreport.CrashReporting;
import jp.co.melvabex.glay.data.ErrorMessageProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.model.CommonApiResponse;
import jp.co.melvabex.glay.model.login.ApiResponseLoginError;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.PlaylistResponse;
import jp.co.melvabex.glay.source.PlaylistDataSource;
import jp.co.melvabex.glay.utils.CacheUtil;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PlaylistPresenter implements PlaylistContract.Presenter {

    private final PlaylistDataSource playlistDataSource;
    private final PlaylistContract.View view;
    private final Context context;

    public PlaylistPresenter(Context context, PlaylistDataSource playlistDataSource, PlaylistContract.View view) {
        this.context = $Gson$Preconditions.checkNotNull(context);
        this.playlistDataSource = $Gson$Preconditions.checkNotNull(playlistDataSource);
        this.view = $Gson$Preconditions.checkNotNull(view);
        this.view.setPresenter(this);
    }

    @Override
    public void subscribe() {
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void getPlaylists(String authToken) {
        view.setLoadingIndicator(true);
        playlistDataSource.getPlaylists(authToken).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponsePlaylists>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                // The instanceof check keeps non-Retrofit errors out of handleApiResponseError;
                // they get the generic list error and a log of their localized message instead.
                if (e instanceof RetrofitException) {
                    handleApiResponseError((RetrofitException) e);
                } else {
                    view.showGetPlaylistsError("");
                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                }
            }

            @Override
            public void onNext(ApiResponsePlaylists apiResponsePlaylist) {
                view.setLoadingIndicator(false);
                // A null response is shown as a load error and is not cached.
                if (apiResponsePlaylist != null) {
                    view.showPlaylists(apiResponsePlaylist);
                    // The first page has no offset in its key. getMorePlaylist with offset 20
                    // writes "playlists20", and even offset 0 writes "playlists0", so later pages
                    // never overwrite this entry.
                    CacheUtil.writeCachedObject(context, "playlists", apiResponsePlaylist);
                } else {
                    view.showGetPlaylistsError("");
                }
            }
        });
    }

    @Override
    public void getMorePlaylist(String authToken, final int offset, int limit) {
        view.setLoadingIndicator(true);
        playlistDataSource.getMorePlaylists(authToken, offset, limit).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApiResponsePlaylists>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                if (e instanceof RetrofitException) {
                    handleApiResponseError((RetrofitException) e);
                } else {
                    view.showGetPlaylistsError("");
                    CrashReporting.logNonFatalReport(e.getLocalizedMessage());
                }
            }

            @Override
            public void onNext(ApiResponsePlaylists apiResponsePlaylists) {
                view.setLoadingIndicator(false);
                // Unlike getPlaylists there is no null check, so whatever onNext receives goes to
                // both the view and the cache.
                view.showMorePlaylists(apiResponsePlaylists);
                CacheUtil.writeCachedObject(context, "playlists" + offset, apiResponsePlaylists);
            }
        });
    }

    @Override
    public void createPlaylist(String authToken, String playlistTitle) {
        view.setLoadingIndicator(true);
        playlistDataSource.createPlaylist(authToken, playlistTitle).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PlaylistResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike the load calls, create failures are not sent to CrashReporting; the view
                // alone decides what to show from the Throwable.
                view.setLoadingIndicator(false);
                view.showPlaylistCreateError(e);
            }

            @Override
            public void onNext(PlaylistResponse playlistResponse) {
                view.setLoadingIndicator(false);
                view.playlistCreated();
            }
        });
    }

    @Override
    public void updatePlaylistTitle(String authToken, int playlistId, String title) {
        view.setLoadingIndicator(true);
        playlistDataSource.updatePlaylistTitle(authToken, playlistId, title).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                view.showPlaylistTitleUpdateError(e);
            }

            @Override
            public void onNext(CommonApiResponse response) {
                view.setLoadingIndicator(false);
                view.playlistTitleUpdated();
            }
        });
    }

    @Override
    public void deletePlaylistById(String authToken, int playlistId) {
        view.setLoadingIndicator(true);
        playlistDataSource.deletePlaylistById(authToken, playlistId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CommonApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                view.showPlaylistDeleteError(e);
            }

            @Override
            public void onNext(CommonApiResponse response) {
                view.setLoadingIndicator(false);
                view.playlistDeleted();
            }
        });
    }

    /**
     * Turns a failed load into view calls. Code 401010, a body with no errors, a parse failure or
     * a non-HTTP error kind returns early. Every other path falls through to the final
     * showGetPlaylistsError.
     */
    private void handleApiResponseError(RetrofitException e) {
        if (e.getKind() == RetrofitException.Kind.HTTP) {
            try {
                // getErrorBodyAs parses the HTTP error body into ApiResponseLoginError and can
                // throw the IOException caught below.
                ApiResponseLoginError apiResponseLoginError =
                        e.getErrorBodyAs(ApiResponseLoginError.class);
                // The parsed body is logged before its error code is examined, whatever that code
                // turns out to be.
                CrashReporting.logNonFatalReport(apiResponseLoginError.toString());
                if (apiResponseLoginError.getErrors() != null) {
                    if (apiResponseLoginError.getErrors().getCode() != null) {
                        switch (apiResponseLoginError.getErrors().getCode()) {
                            case ErrorMessageProvider.ERROR_CODE_SESSION_INVALID:
                                // Navigation to login is requested before the session is cleared,
                                // and the return skips the generic error at the end.
                                view.showGoToLogin();
                                view.clearSession();
                                return;
                            default:
                                // Breaking out of the switch falls through to the generic list
                                // error after the try block.
                                break;
                        }
                    }
                } else {
                    view.showGetPlaylistsError("");
                    return;
                }
            } catch (IOException e1) {
                // An IOException arises while the error body is read, and a Gson
                // JsonSyntaxException when it cannot be mapped to ApiResponseLoginError. Both show
                // the generic error exactly once and return.
                e1.printStackTrace();
                view.showGetPlaylistsError("");
                return;
            } catch (JsonSyntaxException e1) {
                view.showGetPlaylistsError("");
                return;
            }
        } else {
            view.showGetPlaylistsError("");
            return;
        }
        // Reached for any other code or a null code.
        view.showGetPlaylistsError("");
    }
}
