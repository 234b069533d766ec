/*
 * Shows the playlists for the current session in a paged list, and lets the user create, rename
 * and delete playlists, with each server call made through the presenter and each result returned
 * through the view callbacks. A user action sets one pending-action flag and calls loadScreen.
 * When the network is up, loadScreen goes through checkAppStatus; otherwise it calls onNext
 * directly. onNext checks the flags in a fixed priority and makes the matching presenter call. The
 * result callbacks update the list, hide the spinner, or show the reload or login views, and the
 * error callbacks set their flag again so the reload button replays the same action.
 */
package jp.co.melvabex.glay.view.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.PlaylistRecyclerViewAdapter;
import jp.co.melvabex.glay.database.PlaylistDataProvider;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.listener.EndlessRecyclerOnScrollListener;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylists;
import jp.co.melvabex.glay.model.playlist.Data;
import jp.co.melvabex.glay.tablayout.playlist.PlaylistContract;
import jp.co.melvabex.glay.tablayout.playlist.PlaylistPresenter;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.PlaylistDetailActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import jp.co.melvabex.glay.view.dialog.PlaylistDialog;

/**
 * Playlist fragment
 *
 */

public class PlaylistFragment extends BaseFragment
        implements OnCompleteListener,
        PlaylistRecyclerViewAdapter.OnClickListener,
        TabLayoutActivity.OnPageFinishedListener,
        PlaylistDialog.OnDialogButtonClickListener,
        PlaylistContract.View {

    private PlaylistRecyclerViewAdapter adapter;
    private PlaylistContract.Presenter presenter;
    /**
     * Id of the playlist being renamed; onNext passes it to updatePlaylistTitle while
     * isModifyTitle is set.
     */
    private int id;
    private BottomOffsetDecoration bottomOffsetDecoration;
    /**
     * Playlist last chosen for delete or rename; onNext deletes this one when isDeletingData is
     * set.
     */
    private Data playlist;
    private ResumeDataStorage preference;
    /**
     * Count of playlists loaded so far. It is the offset for the next page and is compared with
     * total to decide whether more pages exist.
     */
    private int playlistItemSize;

    /**
     * Collects every loaded page; getPlaylists clears it before a full fetch, and each response is
     * appended.
     */
    private List<Data> playlists = new ArrayList<>();
    /**
     * isGettingData, isCreatingData, isDeletingData, isModifyTitle and isLoadingMore are the
     * pending actions that onNext reads.
     */
    private boolean isGettingData = false;
    private String playlistTitle = "";

    private boolean isCreatingData = false;
    private boolean isDeletingData = false;
    private boolean isModifyTitle = false;
    /**
     * Page size for follow-up pages only; the first page is requested through getPlaylists without
     * a limit argument.
     */
    private static final int LIMIT = 30;
    private int offset = 0;
    /**
     * Set by pull-to-refresh so that onNext prefers a full fetch over a page load that is still
     * pending.
     */
    private boolean isRefreshed = false;
    private LinearLayoutManager llm;
    private boolean isLoadingMore;
    /**
     * Server-side playlist count from the latest response's meta; paging stops once
     * playlistItemSize reaches it.
     */
    private int total = 0;

    @BindView(R.id.rvPlaylist)
    RecyclerView playlistView;
    @BindView(R.id.to_use_login_activity)
    LinearLayout to_use_login;
    @BindView(R.id.reloadLayout)
    LinearLayout reloadLayout;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.progressLoading)
    LinearLayout llProgressLoading;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListener(this);
        // The new presenter is not assigned here; the presenter field is filled only when
        // setPresenter is called.
        new PlaylistPresenter(
                getContext(),
                Injection.providePlaylistRepository(getContext()),
                this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_playlist, container, false);

        // Binding must come before init, because init and everything it triggers use the bound
        // views.
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        notifyToList();
        TabLayoutActivity.setOnPageFinishedListener(this);

        Log.d("PlaylistFragment", "on resume");

        //初期化処理
        //タイトルが編集された時
        //リストが削除された時
        //ストリームでプレイリストに追加された時
        //ログインや別タブからに戻ると再取得をする
        //　上記の処理により、一番最新のデータが取得できる
        if(PlaylistDetailFragment.IS_TITLE_UPDATED
                ||PlaylistDetailFragment.IS_TITLE_DELETED
                || StreamListFragment.IS_PLAYLIST_ADDED
                || StreamListFragment.IS_LOGIN
                || PlaylistDetailFragment.IS_SESSION_TIMEOUT) {



            PlaylistDetailFragment.IS_TITLE_UPDATED = false;
            PlaylistDetailFragment.IS_TITLE_DELETED = false;
            StreamListFragment.IS_PLAYLIST_ADDED = false;
            StreamListFragment.IS_LOGIN = false;
            PlaylistDetailFragment.IS_SESSION_TIMEOUT = false;

            isGettingData = true;
            showLoading();
            hideReloadLayout();
            hideGoToLogin();
            loadScreen();

        } else {
            Log.d("PlaylistFragment", "No data modify" );
        }


        // Runs on every resume, after any reload has started, and shows the permission dialog only
        // while the stored flag is set.
        showPermissionError();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("PlaylistFragment",""+isVisibleToUser);
    }


    private void showPermissionError(){
        if(preference.hasPermissionError()){
            StatusDialog.showPermissionError(getActivity());
            // Clearing the stored flag keeps the dialog from showing again on the next resume.
            preference.setPermissionError(false);
        }
    }

    @OnClick(R.id.btnReload)
    public void reloadHomeScreen(){
        // Old scroll listeners are removed before a new one is added, so one scroll does not fire
        // duplicate page loads.
        playlistView.clearOnScrollListeners();
        showLoading();
        hideReloadLayout();
        // No flag is set here: the reload replays whichever action flag the failed call left set,
        // such as isGettingData after a failed page load.
        loadScreen();
        setPlaylistViewOnScrollListener();
    }


    @OnClick(R.id.llAddPlaylist)
    public void openTitleInputDialog(){
        PlaylistDialog.displayAddOrRenameDialog(getContext(),
                "",
                false,
                this);
    }


    @Override
    public void setPresenter(PlaylistContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showError(String errorMessage) {
        Log.e("Error", "override error");
        if (isLoadingMore) {
            // A failed page load is retried by the reload button as a full fetch.
            isLoadingMore = false;
            isGettingData = true;
        }
        hideLoading();
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }


    @OnClick(R.id.btn_to_use_login)
    public void gotoLoginScreen() {


        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);

    }

    @Override
    public void showLoading() {

        // During a page load the list stays visible, so the full-screen spinner is shown only for
        // non-paging requests.
        if(!isLoadingMore){
            llProgressLoading.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideLoading() {
        llProgressLoading.setVisibility(View.GONE);
    }



    @Override
    public void onNext() {

        // Priority example: after pull-to-refresh during a pending page load, isLoadingMore and
        // isRefreshed are both true, so the first branch is skipped. The second branch then does a
        // full fetch and clears isRefreshed.
        if(isLoadingMore && !isRefreshed){
            getMorePlaylists();
        } else if (isGettingData) {
            getPlaylists();
            isGettingData = false;
            isRefreshed = false;
        } else if (isCreatingData) {
            createPlaylist(playlistTitle);
            isCreatingData = false;
        } else if (isDeletingData) {
            deletePlaylist(playlist);
            isDeletingData = false;
        } else if (isModifyTitle) {
            // isModifyTitle is left set here and cleared only when playlistTitleUpdated reports
            // success.
            updatePlaylistTitle(id,  playlistTitle);
        }
    }

    @Override
    public void onPageFinished() {

    }

    private void loadScreen() {
        // Both paths end in onNext when the network is down; the online path continues through
        // checkAppStatus.
        if(NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }

    }

    public void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    public void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    public void hideGoToLogin() {
        to_use_login.setVisibility(View.GONE);
    }

    private void setRefreshingOff(){

        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void createPlaylist(String playlistTitle){

        this.presenter.createPlaylist(App.getSessionId(), playlistTitle);

    }


    private void init() {
        preference = new ResumeDataStorage(getActivity());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the hidden list becomes visible again when
                // showPlaylists receives the result.
                swipeRefreshLayout.setRefreshing(false);
                playlistView.clearOnScrollListeners();
                hidePlaylistView(View.GONE);
                isGettingData = true;
                isRefreshed = true;
                loadScreen();
                setPlaylistViewOnScrollListener();
            }
        });

        llm = new LinearLayoutManager(getActivity());
        playlistView.setLayoutManager(llm);

        playlistView.setHasFixedSize(true);
        adapter = new PlaylistRecyclerViewAdapter(getActivity(), this);
        playlistView.setAdapter(adapter);

        // getDimension returns pixels, which are truncated to an int for the decoration's bottom
        // offset.
        float offsetPx = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) offsetPx);

        displayOrHideBottomSpace();

        setPlaylistViewOnScrollListener();

        isGettingData = true;
        loadScreen();
    }

    private void displayOrHideBottomSpace(){
        LinearLayout llMusicPlaying = getActivity().findViewById(R.id.llMusicPlaying);
        // A bottom gap is added only while the playing-music bar is visible, so the last row is
        // not covered by it; notifyToAddDecoration and notifyToRemoveDecoration change it later.
        if(llMusicPlaying.getVisibility() == View.VISIBLE){
            playlistView.addItemDecoration(bottomOffsetDecoration);
        } else {
            playlistView.removeItemDecoration(bottomOffsetDecoration);
        }
    }

    private void setPlaylistViewOnScrollListener(){
        playlistView.addOnScrollListener(new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int pastItemsCount, int itemsCount) {
                // Example: with total 75, loads start at offset 30 and then 60. Once 75 items are
                // loaded, the condition holds and scrolling requests nothing more.
                if(playlistItemSize >= total){
                    Log.d("PlaylistFragment", "onLoadMore is nothing.");
                } else {
                    offset = playlistItemSize;
                    isLoadingMore = true;
                    loadScreen();
                }
            }
        });
    }

    private void hidePlaylistView(int status){
        playlistView.setVisibility(status);
    }


    private void refreshList() {
        getPlaylists();
    }

    private void getPlaylists() {
        // Clearing first makes a full fetch replace the list instead of appending a duplicate
        // first page.
        playlists.clear();
        presenter.getPlaylists(App.getSessionId());
    }

    private void getMorePlaylists(){
        presenter.getMorePlaylist(App.getSessionId(), offset, LIMIT);
    }


    private void updatePlaylistList(ApiResponsePlaylists response) {
        if (response != null) {
            // total is overwritten by every response, while the data is appended, so paging and
            // full fetches share this path.
            total = response.getMeta().getTotal();
            playlists.addAll(response.getData());

            adapter.setTotalSize(total);
            adapter.setPlaylists(playlists);
            // playlistItemSize follows the accumulated list, which sets the next offset that
            // onLoadMore uses.
            playlistItemSize = playlists.size();
        } else {
            Log.d("Response data", "is null");
        }
    }

    @Override
    public void onDelete(Object object) {
        // The list stays hidden until showPlaylists makes it visible again after the refreshed
        // result.
        playlistView.setVisibility(View.GONE);
        isDeletingData = true;
        Data item = (Data) object;
        this.playlist = item;
        loadScreen();
    }

    @Override
    public void onRename(Object object) {
        Data item = (Data) object;
        this.playlist = item;
        this.id = playlist.getId();
        // Setting this before the dialog opens tells the dialog to act as a rename; the flag is
        // still set when the confirm callback runs.
        this.isModifyTitle = true;
        PlaylistDialog.displayAddOrRenameDialog(
                getContext(),
                playlist.getTitle(),
                this.isModifyTitle,
                this);
    }

    @Override
    public void onItemClick(Object object) {
        Data item = (Data) object;

        Intent intent = PlaylistDetailActivity.newIntent(getActivity());
        // The detail screen receives the playlist id under this extra key.
        intent.putExtra("jp.co.melvabex.glay.extra_playlist_id", item.getId());
        getActivity().startActivity(intent);
    }

    private void updatePlaylistTitle(int id, String title){
        presenter.updatePlaylistTitle(App.getSessionId(), id, title);
    }


    private void deletePlaylist(Data playlist) {
        presenter.deletePlaylistById(App.getSessionId(), playlist.getId());
    }

    private void showSessionErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // After a session error is acknowledged, the login prompt replaces the
                        // list area.
                        showGoToLogin();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showModifyTitleCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false).setMessage(R.string.message_update_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        isGettingData = true;
                        loadScreen();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showDeleteCompleteDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(R.string.message_deleted).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public void onPlaylistDialogButtonClick(String playlistTitle, boolean isModifyTitle) {

        playlistView.setVisibility(View.GONE);
        // The add dialog passes false and the rename dialog passes true, so exactly one of create
        // or rename is pending when onNext runs.
        isCreatingData = !isModifyTitle;
        this.isModifyTitle = isModifyTitle;
        this.playlistTitle = playlistTitle;
        loadScreen();

    }

    public void notifyToAddDecoration(){
        // These can be called before onCreateView has bound the views, and then they do nothing.
        if(playlistView == null || adapter == null){
            return;
        }
        playlistView.addItemDecoration(bottomOffsetDecoration);
    }

    public void notifyToRemoveDecoration() {
        if(playlistView == null || adapter == null){
            return;
        }
        playlistView.removeItemDecoration(bottomOffsetDecoration);
    }

    public void notifyToList() {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if(playlistView != null) {
            playlistView.postInvalidate();
        }
    }

    @Override
    public void showPlaylists(ApiResponsePlaylists response) {

        // Restores a list hidden by refresh, delete, create or rename.
        if(playlistView.getVisibility() == View.GONE){
            playlistView.setVisibility(View.VISIBLE);
        }

        hideLoading();
        // If the fragment is detached when the result arrives, the response is dropped and neither
        // the adapter nor the shared provider is updated.
        if(getActivity() != null){
            updatePlaylistList(response);
            // The shared provider gets the whole accumulated list so other screens see the same
            // playlists.
            PlaylistDataProvider.getInstance(getContext()).setPlaylists(playlists);
        }

    }

    @Override
    public void showGetPlaylistsError(String errorMessage) {
        // The flag is set again so the reload button repeats the full fetch.
        this.isGettingData = true;
        showError("");

    }

    @Override
    public void showMorePlaylists(ApiResponsePlaylists response) {
        // Clearing isLoadingMore lets later showLoading calls show the spinner again and keeps
        // onNext from starting another page.
        isLoadingMore = false;
        updatePlaylistList(response);
    }

    @Override
    public void playlistCreated() {
        hideLoading();
        // refreshList calls the presenter directly, skipping loadScreen and its network check.
        refreshList();
    }

    @Override
    public void showPlaylistCreateError(Throwable throwable) {
        // The flag is set again so the reload button retries creating the same title.
        isCreatingData = true;
        hideLoading();

        if(throwable != null) {
            // The error is cast to RetrofitException before it is checked; a session error shows a
            // dialog that leads to the login prompt, and any other error shows the reload layout.
            if (isSessionErrorOccurred((RetrofitException) throwable)) {
                showSessionErrorMessage(getString(R.string.message_create_playist_name_error));
            } else {
                showError("");
            }
        }
    }

    @Override
    public void playlistTitleUpdated() {
        hideLoading();

        isModifyTitle = false;

        if(getContext()!= null) {
            // The refetch runs only while the fragment is still attached to a context.
            this.isGettingData = true;
            loadScreen();
        }
    }

    @Override
    public void showPlaylistTitleUpdateError(Throwable throwable) {
        isModifyTitle = true;
        hideLoading();

        if(throwable != null){
            if(isSessionErrorOccurred((RetrofitException)throwable)){
                showSessionErrorMessage(getString(R.string.message_update_playist_name_error));
            } else{
                    showError("");
            }
        } else{
            showError("");
        }

    }

    @Override
    public void playlistDeleted() {
        hideLoading();
        refreshList();
    }

    @Override
    public void showPlaylistDeleteError(Throwable throwable) {
        isDeletingData = true;
        hideLoading();

        if(throwable != null){
            if(isSessionErrorOccurred((RetrofitException)throwable)){
                showSessionErrorMessage(getString(R.string.message_delete_playist_name_error));
            } else {
                showError("");
            }
        } else{
            showError("");
        }
    }

    @Override
    public void showGoToLogin() {
        // A pending page load is dropped so the login prompt is not followed by a stray page
        // request.
        isLoadingMore = false;
        to_use_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void clearSession() {
        App.getApplication().clearSession();
    }

}
