/*
 * Shows one playlist's items from a presenter, and lets the user play an item, remove an item, or
 * rename or delete the playlist, with a mini player at the bottom. Every server action is
 * requested the same way. A flag (isGettingData, isModifyTitle, isDeletingTitle or isRemovingItem)
 * is set and getApiData is called. When offline that calls onNext directly, and when online it
 * goes through checkAppStatus. onNext runs the first flagged action through the presenter. The
 * presenter's view callbacks update the views, clear or re-set the flag, and refetch after a
 * success. Public static fields pass the playing playlist and the rename, delete and
 * session-timeout outcomes to other screens.
 */
package jp.co.melvabex.glay.view.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.PlaybackState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.BottomOffsetDecoration;
import jp.co.melvabex.glay.CustomMiniPlayerView;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.Injection;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.adapter.PlaylistItemRecyclerViewAdapter;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.exception.RetrofitException;
import jp.co.melvabex.glay.listener.OnCompleteListener;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.playlist.ApiResponsePlaylist;
import jp.co.melvabex.glay.model.playlist.Stream;
import jp.co.melvabex.glay.tablayout.playlist.PlaylistDetailContract;
import jp.co.melvabex.glay.tablayout.playlist.PlaylistDetailPresenter;
import jp.co.melvabex.glay.utils.NetworkUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.activity.TabLayoutActivity;
import jp.co.melvabex.glay.view.dialog.PlaylistDialog;

public class PlaylistDetailFragment extends BaseFragment
        implements
        OnCompleteListener,
        PlaylistItemRecyclerViewAdapter.OnClickListener,
        PopupMenu.OnMenuItemClickListener,
        PlaylistDialog.OnDialogButtonClickListener,
        PlaylistDialog.OnDialogPlaylistMenuClickListener,
        CustomMiniPlayerView.OnMiniPlayerVisibilityListener,
        CustomMiniPlayerView.OnMiniPlayerClick,
        PlaylistDetailContract.View,
        CustomMiniPlayerView.OnPlaybackStateListener {

    /**
     * Bundle key for the playlist id, written by newInstance and read in onCreate.
     */
    private static final String ARG_PLAYLIST_ID = "arg_playlist_id";

    private static String EXTRA_IS_FROM_PLAYLIST = "extra_is_from_playlist";
    /**
     * PLAYLIST_ID and PLAYLIST_ITEMS are set in onItemClick just before the player opens, so other
     * classes can read which playlist is playing.
     */
    public static int PLAYLIST_ID;
    public static List<Stream> PLAYLIST_ITEMS;
    /**
     * IS_TITLE_UPDATED is set after a rename succeeds and IS_TITLE_DELETED after a delete
     * succeeds; goToMainScreen clears both, and IS_SESSION_TIMEOUT is set when the unauthorized
     * dialog is cancelled.
     */
    public static boolean IS_TITLE_UPDATED;
    public static boolean IS_TITLE_DELETED;
    public static boolean IS_SESSION_TIMEOUT;

    /**
     * The view binder fills these view fields in onCreateView and nulls them on unbind, so they
     * must not be used outside the view's lifetime.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView playlistItemListView;
    LinearLayout reloadLayout;

    ImageView playlistImageView;
    TextView playlistNameView;
    ImageButton dropDownView;
    TextView playlistItemCountView;

    LinearLayout noPlaylistItemView;
    CustomMiniPlayerView miniPlayerView;
    LinearLayout goToLoginView;

    private Context context;
    private Dialog loadingDialog;
    private PlaylistManager playlistManager;
    private ResumeDataStorage dataStorage;

    private PlaylistItemRecyclerViewAdapter adapter;
    private PlaylistDetailContract.Presenter presenter;

    private BottomOffsetDecoration bottomOffsetDecoration;

    private String songTitle;
    private String largeImageUrl;
    private String removedStreamName;

    /**
     * Position of the tapped stream among playable streams only, taken from indexMap.
     */
    private int selectedIndex;
    private int playlistId;
    /**
     * streamID holds the stream being played, while streamId holds the stream chosen for removal
     * in onDelete.
     */
    private int streamID;
    private int streamId;

    /**
     * Maps a stream id to its position among playable streams, and is rebuilt on each non-empty
     * load.
     */
    private HashMap<Integer, Integer> indexMap;

    /**
     * Pending-action flags read by onNext, which checks them in this order and runs only the first
     * one set.
     */
    private boolean isGettingData = false;
    private boolean isModifyTitle = false;
    private boolean isDeletingTitle = false;
    private boolean isRemovingItem = false;

    private String playlistTitle;
    private String playlistImagePath;

    /**
     * Starts as an empty list handed to the adapter, and is replaced by the list from each
     * non-empty response.
     */
    private List<Stream> streams = new ArrayList<>();
    private boolean shouldSetDuration = false;

    /**
     * Stores the id in the fragment arguments, which Android keeps when it recreates the fragment.
     */
    public static PlaylistDetailFragment newInstance(int playlistId) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PLAYLIST_ID, playlistId);
        PlaylistDetailFragment fragment = new PlaylistDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through newInstance, since getArguments() is null for a fragment
        // created without arguments.
        playlistId = getArguments().getInt(ARG_PLAYLIST_ID);

        // The presenter instance is not stored here, so the presenter field holds a value only
        // once setPresenter has been called.
        new PlaylistDetailPresenter(getContext(), Injection.providePlaylistRepository(getContext()), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist_detail, container, false);
        // Binding must come before init, because init configures swipeRefreshLayout and
        // playlistItemListView.
        ButterKnife.bind(this, rootView);
        init();
        // playlistManager is assigned in init, so this call must follow it.
        miniPlayerView.setPlaylistManager(playlistManager);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are dropped on pause, and onResume sets them again and calls setUpPlayer.
        miniPlayerView.unRegisterListener();
    }

    @Override
    public void onDestroyView() {
        // Dismisses a still-visible loading dialog so it does not outlive the fragment's view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches the playlist, so renames or removals made elsewhere are picked up.
        requestForGettingData();
        notifyToList();
        miniPlayerView.setOnMiniPlayerVisibilityListener(this);
        miniPlayerView.setOnMiniPlayerClickListener(this);
        miniPlayerView.setOnPlaybackStateListener(this);
        miniPlayerView.setUpPlayer();

        // The login prompt is hidden on each resume and reappears only through the session error
        // dialog.
        hideGoToLogin();
    }

    private void showPermissionError() {
        // Shows the permission error once, then clears the stored flag so it does not repeat.
        if (dataStorage.hasPermissionError()) {
            StatusDialog.showPermissionError(getActivity());
            dataStorage.setPermissionError(false);
        }
    }


    @Override
    public void showLoading() {
        // loadingDialog is created in init, so this is valid only after onCreateView.
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(PlaylistDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void setLoadingIndicator(boolean active) {
        // Nothing to do here
    }

    @Override
    public void showError(String message) {
        // The message is ignored, and every error is shown as the reload layout.
        showReloadLayout();
    }

    @Override
    public Context context() {
        return getActivity().getApplicationContext();
    }

    /**
     * Runs the first pending action. For example, if a resume sets isGettingData while
     * isModifyTitle is still true from a failed rename, the fetch runs and the rename waits for
     * the next call. isGettingData and isDeletingTitle are cleared here, while isModifyTitle and
     * isRemovingItem are cleared only by their success callbacks.
     */
    @Override
    public void onNext() {

        if (isGettingData) {
            isGettingData = false;
            getPlaylist();
        } else if (isModifyTitle) {
            updatePlaylistTitle(playlistId, playlistTitle);
        } else if (isDeletingTitle) {
            isDeletingTitle = false;
            deletePlaylist(playlistId);
        } else if (isRemovingItem) {
            deleteItemFromPlaylist(playlistId, streamId);
        }
    }

    @Override
    public void onDelete(Object object) {
        // Keeps the id for the later delete request and the title for the confirmation text and
        // the success toast.
        Stream stream = (Stream) object;
        streamId = stream.getId();
        removedStreamName = stream.getTitle();
        askRemoveItemFromPlaylistConfirm(removedStreamName);
    }

    @Override
    public void onItemClick(Object object) {
        Stream stream = (Stream) object;
        // Only streams with isBroadcasted 1 and status 10 can play. This is the same test
        // setPlaylistIndexByPosition uses, so these streams have an entry in indexMap.
        if (stream.getIsBroadcasted() == 1 && stream.getStatus() == 10) {
            // When offline, tapping a playable item does nothing.
            if (NetworkUtils.isNetwokAvailable(getActivity())) {
                PLAYLIST_ID = playlistId;
                PLAYLIST_ITEMS = streams;

                dataStorage.setPlayOn("Play_On", "Play_On_Playlist");
                streamID = stream.getId();
                // Example: for streams A (playable), B (not playable) and C (playable), C's id
                // maps to 1, which is its index in the playable list the player receives.
                selectedIndex = indexMap.get(streamID);
                songTitle = stream.getTitle();
                largeImageUrl = stream.getLargeImageUrl();

                dataStorage.setIsFromRecommend(false);
                dataStorage.setIsFromPlaylist(true);
                dataStorage.setIsFromSearch(false);
                dataStorage.setIsMediaServiceDestroy(false);
                dataStorage.setHasLyrics(!TextUtils.isEmpty(stream.getLyrics()));
                // A stream whose resource type is VIDEO does not open the player here, although
                // the storage flags above have already been set.
                if (stream.getResourceType() == null || !stream.getResourceType().equalsIgnoreCase("VIDEO")) {
                    goToMusicPlayer(selectedIndex, playlistTitle, songTitle, streamID, -3, largeImageUrl);
                }

            }
        } else {
            new androidx.appcompat.app.AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground)
                    .setMessage(R.string.message_content_preparation)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    }).show();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {

        // Both menu entries open a confirmation or rename dialog, and the actual request happens
        // only after the user confirms.
        switch (item.getItemId()) {
            case R.id.item_playlist_delete: {
                askDeleteConfirm();
                return true;
            }
            case R.id.item_playlist_rename: {
                displayRenameDialog();
                return false;
            }

        }
        return false;
    }

    /**
     * Retries whichever action flag is still set, because the error callbacks set their flag again
     * before showing the reload layout.
     */
    public void reloadData() {
        hideReloadLayout();
        getApiData();
    }

    public void displayDropDown() {
        // The dialog reports a delete or rename choice back through onDialogPlaylistDeleteClick
        // and onDialogPlaylistRenameClick.
        PlaylistDialog.displayRenameOrDeleteDialog(context, playlistTitle, playlistImagePath, this);
    }

    public void goToMainScreen() {
        // Clears the activities above the tab screen and finishes this one, after resetting the
        // rename and delete flags.
        Intent intent = new Intent(getActivity(), TabLayoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        IS_TITLE_DELETED = false;
        IS_TITLE_UPDATED = false;
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    public void gotoLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    private void init() {
        // The context is assigned first because dataStorage and the confirmation dialogs use it.
        context = getActivity();
        playlistManager = App.getPlaylistManager();
        dataStorage = new ResumeDataStorage(context);
        setListener(this);
        setUpRecyclerView();

        // The loading dialog is only created here, and it is shown later by showLoading.
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe indicator is turned off at once, and the list stays hidden until
                // showPlaylistById makes it visible again.
                swipeRefreshLayout.setRefreshing(false);
                playlistItemListView.setVisibility(View.GONE);
                requestForGettingData();
            }
        });
    }

    private void requestForGettingData() {
        isGettingData = true;
        getApiData();
    }

    private void getApiData() {

        // When offline, onNext runs directly, so the presenter handles a pending request without
        // the status check.
        if (NetworkUtils.isNetwokAvailable(getActivity())) {
            checkAppStatus();
        } else {
            onNext();
        }
    }

    private void setUpRecyclerView() {
        playlistItemListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        playlistItemListView.setHasFixedSize(true);
        // The bottom offset decoration is built here but added only while the mini player is
        // shown.
        float distance = getResources().getDimension(R.dimen.bottom_offset_dp);
        bottomOffsetDecoration = new BottomOffsetDecoration((int) distance);

        adapter = new PlaylistItemRecyclerViewAdapter(getActivity(), playlistId, this);
        adapter.setStreams(streams);
        playlistItemListView.setAdapter(adapter);
    }

    private void getPlaylist() {
        // Every presenter request passes the session id currently held by App.
        presenter.getPlaylistById(App.getSessionId(), playlistId);
    }

    private void updatePlaylistTitle(int playlistId, String title) {

        presenter.updatePlaylistTitle(App.getSessionId(), playlistId, title);
    }

    private void deletePlaylist(int playlistId) {
        presenter.deletePlaylistById(App.getSessionId(), playlistId);
    }

    private void deleteItemFromPlaylist(int playlistId, int streamId) {
        presenter.deleteItemFromPlaylist(App.getSessionId(), playlistId, streamId);
    }

    private void displayRenameDialog() {
        PlaylistDialog.displayAddOrRenameDialog(getContext(), playlistTitle, true, this);
    }

    private void askRemoveItemFromPlaylistConfirm(String streamName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setMessage(context.getString(R.string.confirm_delete_playlist_item, streamName))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.label_dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag makes onNext send the removal for the streamId saved in
                        // onDelete.
                        isRemovingItem = true;
                        getApiData();
                    }
                });
        builder.create().show();
    }

    private void askDeleteConfirm() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setTitle(context.getString(R.string.confirm_delete_playlist_title, playlistTitle))
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton(R.string.label_dialog_delete, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The flag makes onNext delete this playlist, and onNext clears the flag
                        // before sending the request.
                        isDeletingTitle = true;
                        getApiData();
                    }
                });
        builder.create().show();
    }

    private void showSessionErrorMessage(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.ThemeDialogCustomBackground);
        // Cannot be dismissed by tapping outside, and pressing OK reveals the login prompt instead
        // of navigating anywhere.
        builder.setCancelable(false).setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        showGoToLogin();
                    }
                });
        builder.create().show();
    }

    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);
    }

    private void showGoToLogin() {
        goToLoginView.setVisibility(View.VISIBLE);
    }

    private void hideGoToLogin() {
        goToLoginView.setVisibility(View.GONE);
    }

    private void showModifyTitleCompleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        builder.setCancelable(false).setMessage(R.string.message_update_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // After the user acknowledges the rename, the playlist is refetched to
                        // show the new title.
                        requestForGettingData();
                    }
                });
        builder.create().show();
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    private void setRefreshingOff() {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void goToLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        getActivity().startActivity(intent);

    }

    private void goToMusicPlayer(int selectedIndex, String playlistTitle, String songTitle, int streamID, int groupID, String largeImageUrl) {
        // Only a stored session opens the player, and otherwise the login screen opens. The
        // playlist extra carries the static PLAYLIST_ID, not this fragment's playlistId.
        if (isLogined()) {
            Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
            intent.putExtra("EXTRA_INDEX", selectedIndex);
            intent.putExtra("GROUP_TITLE", playlistTitle);
            intent.putExtra("SONG_TITLE", songTitle);
            intent.putExtra("EXTRA_STREAM_ID", streamID);
            intent.putExtra("EXTRA_GROUP_ID", groupID);
            intent.putExtra("EXTRA_LARGE_IMAGE_URL", largeImageUrl);
            intent.putExtra("from_search", false);
            intent.putExtra(EXTRA_IS_FROM_PLAYLIST, true);
            intent.putExtra("extra_playlist_id", PLAYLIST_ID);
            startActivity(intent);

            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }
        } else {
            goToLoginScreen();
        }
    }

    private boolean isLogined() {
        // The user counts as logged in whenever a session id is stored, whatever its contents.
        return dataStorage.getSessionId() != null;
    }

    private void notifyToList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Redraws the list even when no adapter exists yet.
        playlistItemListView.postInvalidate();
    }

    private void setPlaylistIndexByPosition(List<Stream> streamList) {
        // Gives consecutive positions only to playable streams, skipping the others, and replaces
        // the previous map each time.
        indexMap = new HashMap<>();
        int index = 0;
        for (Stream stream : streamList) {
            if (stream.getStatus() == 10 && stream.getIsBroadcasted() == 1) {
                indexMap.put(stream.getId(), index);
                index++;
            }
        }
    }

    @Override
    public void onPlaylistDialogButtonClick(String playlistTitle, boolean isModifyTitle) {
        // The flag passed by the dialog decides whether onNext sends a rename, and the title is
        // stored for the request and the headers.
        this.isModifyTitle = isModifyTitle;
        this.playlistTitle = playlistTitle;
        getApiData();
    }

    @Override
    public void onDialogPlaylistDeleteClick() {
        askDeleteConfirm();
    }

    @Override
    public void onDialogPlaylistRenameClick() {
        displayRenameDialog();
    }

    @Override
    public void showPlaylistById(ApiResponsePlaylist apiResponsePlaylist) {

        // Shows the list again after a swipe refresh hid it.
        if (playlistItemListView.getVisibility() == View.GONE) {
            playlistItemListView.setVisibility(View.VISIBLE);
        }

        hideLoading();
        // The item count shown in the header comes from the size of the returned stream list.
        int playlistCount = apiResponsePlaylist.getData().getStreams().size();
        playlistTitle = apiResponsePlaylist.getData().getTitle();
        playlistImagePath = apiResponsePlaylist.getData().getCoverImagePath();

        playlistNameView.setText(playlistTitle);
        playlistItemCountView.setText(getString(R.string.label_playlist_item_count, playlistCount));

        if (getActivity() != null) {
            GlideApp.with(getActivity())
                    .load(playlistImagePath)
                    .error(R.drawable.ic_playlist_jacket)
                    .placeholder(R.drawable.ic_playlist_jacket)
                    .dontAnimate()
                    .into(playlistImageView);
        }

        // With zero items, the adapter, streams and indexMap keep their previous contents, and
        // only the visibility of the list and the empty view changes.
        if (playlistCount > 0) {
            List<Stream> streamList = apiResponsePlaylist.getData().getStreams();
            adapter.setStreams(streamList);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            noPlaylistItemView.setVisibility(View.GONE);
            streams = streamList;
            setPlaylistIndexByPosition(streamList);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            noPlaylistItemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showGetPlaylistByIdError() {
        // Sets the fetch flag again so that reloadData retries the fetch.
        isGettingData = true;
        hideLoading();
        showError("");
    }

    @Override
    public void playlistTitleUpdated() {
        hideLoading();
        // Clearing the flag stops later onNext calls from sending the rename again.
        isModifyTitle = false;
        requestForGettingData();
        IS_TITLE_UPDATED = true;
    }

    @Override
    public void showPlaylistTitleUpdateError(Throwable throwable) {

        // Keeps the flag so a reload retries the rename. The throwable is cast to
        // RetrofitException, so any other type throws.
        isModifyTitle = true;
        hideLoading();
        if (isSessionErrorOccurred((RetrofitException) throwable)) {
            showSessionErrorMessage(getString(R.string.message_update_playist_name_error));
        } else {
            showError("");
        }
    }

    @Override
    public void playlistDeletedById() {
        hideLoading();
        // The static flag is left for whichever screen becomes visible after this activity
        // finishes.
        getActivity().finish();
        IS_TITLE_DELETED = true;
    }

    @Override
    public void showPlaylistDeleteByIdError(Throwable throwable) {

        isDeletingTitle = true;
        hideLoading();
        if (isSessionErrorOccurred((RetrofitException) throwable)) {
            showSessionErrorMessage(getString(R.string.message_delete_playist_name_error));
        } else {
            showError("");
        }
    }

    @Override
    public void playlistItemDeleted() {
        hideLoading();
        isRemovingItem = false;
        // The toast names the stream saved in onDelete, and the list is refetched afterwards.
        Toast.makeText(getContext(), getString(R.string.label_playlist_item_deleted, removedStreamName), Toast.LENGTH_SHORT).show();
        requestForGettingData();
    }

    @Override
    public void showPlaylistItemDeleteError(Throwable throwable) {
        isRemovingItem = true;
        hideLoading();
        if (isSessionErrorOccurred((RetrofitException) throwable)) {
            showSessionErrorMessage(getString(R.string.message_delete_item_from_playist_error));
        } else {
            showError("");
        }
    }

    @Override
    public void showUnauthorizedUserError(String string) {
        // The passed string is ignored, and the fixed session error text is shown instead.
        showUnauthorizedUserDialog(getString(R.string.session_error));
    }

    public void showUnauthorizedUserDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        // Cancel marks the session as timed out and closes the activity, while OK opens the login
        // screen and leaves this screen open.
        builder.setMessage(message).setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        IS_SESSION_TIMEOUT = true;
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        goToLogin();
                    }
                });

        builder.create().show();
    }

    @Override
    public void onMiniPlayerClicked(MediaItem item) {
        if (item != null) {
            // Reopens the player for the mini player's current item, using its own position,
            // album, group id and artwork.
            goToMusicPlayer(item.getPositionInList(), item.getAlbum(), item.getTitle(), (int) item.getId(), item.getGroupId(), item.getArtworkUrl());
        }
    }

    @Override
    public void onMiniPlayerShow() {
        // While the mini player is visible, the list carries the bottom offset decoration, and
        // onMiniPlayerHide removes it.
        notifyToAddDecoration();
    }

    @Override
    public void onMiniPlayerHide() {
        notifyToRemoveDecoration();
    }

    public void notifyToAddDecoration() {
        playlistItemListView.addItemDecoration(bottomOffsetDecoration);
    }

    public void notifyToRemoveDecoration() {
        playlistItemListView.removeItemDecoration(bottomOffsetDecoration);
    }

    @Override
    public void clearSession() {
        App.getApplication().clearSession();
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // A playback state change redraws the list so the adapter can show the current state on
        // its rows.
        notifyToList();
    }
}
