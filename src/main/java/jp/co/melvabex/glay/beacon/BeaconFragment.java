/*
 * Shows a grid of nine beacon slots filled from server data, lets the user activate a beacon by
 * tapping its slot, and carries a mini music player bar driven by the app-wide PlaylistManager. A
 * presenter supplied through setPresenter fetches the beacons on each resume and calls back with
 * showBeaconList, showBeaconActivated or an error method. The fragment keeps a fixed nine-entry
 * beaconList that those callbacks patch by position before handing it to BeaconAdapter. When every
 * checked slot reaches status 10, the card buttons switch to a touched or used state, and the used
 * choice is persisted in ResumeDataStorage. Failed requests record in reloadEndpointFlag what the
 * reload button should repeat, and playlist and progress listeners live between onResume and
 * onPause.
 */
package jp.co.melvabex.glay.beacon;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.devbrackets.android.playlistcore.data.MediaProgress;
import com.devbrackets.android.playlistcore.data.PlaybackState;
import com.devbrackets.android.playlistcore.listener.PlaylistListener;
import com.devbrackets.android.playlistcore.listener.ProgressListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.melvabex.glay.App;
import jp.co.melvabex.glay.GlideApp;
import jp.co.melvabex.glay.R;
import jp.co.melvabex.glay.ResumeDataStorage;
import jp.co.melvabex.glay.StatusDialog;
import jp.co.melvabex.glay.config.APIConfig;
import jp.co.melvabex.glay.data.MediaItem;
import jp.co.melvabex.glay.login.select.LoginSelectorActivity;
import jp.co.melvabex.glay.manager.PlaylistManager;
import jp.co.melvabex.glay.model.beacon.BeaconData;
import jp.co.melvabex.glay.utils.WebViewUtils;
import jp.co.melvabex.glay.view.activity.MediaPlayerActivity;
import jp.co.melvabex.glay.view.fragment.StreamListFragment;

public class BeaconFragment extends Fragment implements
        BeaconContract.View,
        BeaconAdapter.OnBeaconClickListener,
        PlaylistListener<MediaItem>, ProgressListener  {

    private static final int REQUEST_LOGIN = 1;
    /**
     * GET_BEACON and BEACON_ACTIVATE are the values stored in reloadEndpointFlag to tell
     * onClickReload which request to repeat.
     */
    public static final int GET_BEACON = 3;
    public static final int BEACON_ACTIVATE = 2;
    BeaconContract.Presenter presenter;

    Button btnUseCard;

    Button btnUsed;

    LinearLayout usedLayout;

    LinearLayout reloadLayout;

    TextView txtRegionName;

    RecyclerView rcvBeacon;

    BeaconAdapter adapter;

    GridLayoutManager llm;

    /**
     * Holds nine entries once refreshBeaconList has run, one per grid cell; the show methods
     * replace entries but never add or remove them.
     */
    private List<BeaconData> beaconList;

    private Dialog loadingDialog;

    /**
     * The last tapped beacon is kept so onClickReload can repeat beaconActivate for the same
     * beacon without a new tap.
     */
    private int beaconId;

    private ResumeDataStorage dataStorage;

    LinearLayout llMusicPlaying;

    ImageButton btnPlayPauseMini;

    ImageView ivMusicImageMini;

    ProgressBar progressMini;

    private PlaylistManager playlistManager;

    /**
     * This is 0 until the first error; onClickReload answers any value other than GET_BEACON or
     * BEACON_ACTIVATE by showing the reload layout again.
     */
    private int reloadEndpointFlag;

    View bottomView;

    TextView tvSongTitleMini;

    public static BeaconFragment newInstance() {
        return new BeaconFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before init, which reads the bound views.
        View view = inflater.inflate(R.layout.fragment_beacon, container, false);
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the grid to nine blank entries and hides it while the getBeacons request is in
        // flight, so stale data from a previous visit is not shown; showBeaconList makes it
        // visible again. presenter must already be set by this point.
        refreshBeaconList();
        if (adapter != null) {
            adapter.setBeaconData(beaconList);
        }
        rcvBeacon.setVisibility(View.INVISIBLE);
        presenter.getBeacons(App.getSessionId(), APIConfig.EVENT_ID);
        // Re-enables the mini player bar that goToMusicPlayer disabled before starting the player
        // activity.
        llMusicPlaying.setEnabled(true);
        playlistManager.registerPlaylistListener(this);
        playlistManager.registerProgressListener(this);
        // Listeners only report later changes, so the current state, song and progress are pushed
        // through the same callbacks by hand, with shouldSetDuration raised so the bar's max is
        // set from this progress.
        if (playlistManager.getCurrentItem() != null) {
            onPlaybackStateChanged(playlistManager.getCurrentPlaybackState());
            setSongInfo(playlistManager.getCurrentItem());
            MediaProgress mediaProgress = playlistManager.getCurrentProgress();
            if (mediaProgress != null) {
                shouldSetDuration = true;
                setDuration(mediaProgress.getDuration());
                onProgressUpdated(mediaProgress);
            }
        }
    }

    public void showNormalView() {
        btnUseCard.setVisibility(View.GONE);
        btnUsed.setVisibility(View.GONE);
        usedLayout.setVisibility(View.GONE);
    }

    public void showTouchedView() {
        btnUseCard.setVisibility(View.VISIBLE);
        btnUsed.setVisibility(View.GONE);
        usedLayout.setVisibility(View.GONE);
    }

    private void init() {
        // The order matters: dataStorage and playlistManager must exist before the listeners that
        // use them can fire, and the recycler setup creates beaconList and the adapter that later
        // callbacks write into.
        dataStorage = new ResumeDataStorage(context());
        loadingDialog = StatusDialog.showLoadingDialog(getActivity());
        playlistManager = App.getPlaylistManager();
        setUpDiscoverBeaconRecyclerView();
        setListeners();
    }

    private void setListeners() {
        // Persists the used flag so that later calls to showBeaconList pick showUsedView instead
        // of showTouchedView.
        btnUseCard.setOnClickListener(v -> {
            dataStorage.storeIsBeaconUsed(true);
            showUsedView();
        });
        setMusicMiniListeners();
    }

    private void setMusicMiniListeners() {
        llMusicPlaying.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaItem currentItem = playlistManager.getCurrentItem();
                if (currentItem != null) {
                    goToMusicPlayer(currentItem.getPositionInList(), currentItem.getAlbum(), currentItem.getTitle(), (int) currentItem.getId(), currentItem.getGroupId(), currentItem.getArtworkUrl());
                }
            }
        });
        // Opens the player on ACTION_UP and returns true for every event, so the bar consumes the
        // whole touch sequence.
        llMusicPlaying.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MediaItem currentItem = playlistManager.getCurrentItem();
                if (currentItem != null) {
                    goToMusicPlayer(currentItem.getPositionInList(), currentItem.getAlbum(), currentItem.getTitle(), (int) currentItem.getId(), currentItem.getGroupId(), currentItem.getArtworkUrl());
                }
            }
            return true;
        });
        btnPlayPauseMini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only toggles playback; the icon changes later, when onPlaybackStateChanged
                // reports the new state.
                playlistManager.invokePausePlay();
            }
        });
    }

    public void showUsedView() {
        btnUseCard.setVisibility(View.GONE);
        btnUsed.setVisibility(View.VISIBLE);
        usedLayout.setVisibility(View.GONE);
    }

    @Override
    public void setPresenter(BeaconContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        // loadingDialog exists only after init, so this relies on onCreateView having run.
        if (active) {
            loadingDialog.show();
        } else {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public Context context() {
        return this.getContext();
    }

    private void setUpDiscoverBeaconRecyclerView() {
        refreshBeaconList();
        // Three columns over nine entries give a 3x3 grid, so slot 4 is the centre cell.
        llm = new GridLayoutManager(getContext(), 3);
        rcvBeacon.setHasFixedSize(true);
        adapter = new BeaconAdapter(getActivity(), this, beaconList);
        rcvBeacon.setLayoutManager(llm);
        rcvBeacon.setNestedScrollingEnabled(false);
        rcvBeacon.setAdapter(adapter);
    }

    private void refreshBeaconList() {
        // Builds a new list object each time, filled with blank BeaconData, so callers that keep
        // showing the grid must pass it to the adapter again.
        beaconList = new ArrayList<>(9);
        for (int i = 0; i < 9; i++) {
            BeaconData beaconData = new BeaconData();
            beaconList.add(beaconData);
        }
    }

    @Override
    public void showBeaconList(List<BeaconData> data) {
        // positions 1-4 fill slots 0-3, positions 5-8 fill slots 5-8; slot 4 stays empty
        for (BeaconData beaconData : data) {
            // For example, position 3 goes to slot 2 and position 6 goes to slot 6. Positions
            // outside 1 to 8 fall outside the nine-entry list and make set throw
            // IndexOutOfBoundsException.
            if (beaconData.getPosition() < 5) {
                beaconList.set(beaconData.getPosition() - 1, beaconData);
            } else {
                beaconList.set(beaconData.getPosition(), beaconData);
            }
        }
        // The card button appears only once every checked slot is active, and the stored used flag
        // decides between the use button and the used button.
        if (isActivatedAll()) {
            if (dataStorage.isBeaconUsed()) {
                showUsedView();
            } else {
                showTouchedView();
            }
        } else {
            showNormalView();
        }
        // The grid is made visible only here, after the data has been patched, pairing with the
        // hide in onResume.
        rcvBeacon.setVisibility(View.VISIBLE);
        adapter.setBeaconData(beaconList);
    }

    @Override
    public void showBeaconActivated(BeaconData beaconData) {
        // Uses the same position-to-slot mapping as showBeaconList.
        if (beaconData.getPosition() < 5) {
            beaconList.set(beaconData.getPosition() - 1, beaconData);
        } else {
            beaconList.set(beaconData.getPosition(), beaconData);
        }
        // Only this one item goes to the adapter, unlike showBeaconList, which resends the whole
        // list.
        adapter.updateData(beaconData);
        if (isActivatedAll()) {
            if (dataStorage.isBeaconUsed()) {
                showUsedView();
            } else {
                showTouchedView();
            }
        } else {
            showNormalView();
        }
    }

    private boolean isActivatedAll() {
        // Any list not built by refreshBeaconList counts as not activated.
        if (beaconList.size() != 9) return false;
        // slot 4 is not checked
        for (int i = 0; i < beaconList.size(); i++) {
            // For example, eight slots at status 10 plus any status in slot 4 give true, while any
            // other slot with a status other than 10 gives false.
            if (i != 4 && beaconList.get(i).getStatus() != 10) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showSessionError(String error, int reloadEndpointFlag) {
        // The flag is remembered even though this path shows a dialog rather than the reload
        // layout.
        this.reloadEndpointFlag = reloadEndpointFlag;
        clearSessionId();
        if (reloadEndpointFlag == GET_BEACON) {
            // Only a failed fetch blanks the grid; a failed activation leaves the current slots
            // shown.
            clearBeaconView();
        }
        showSessionErrorDialog(getString(R.string.session_error));
    }

    public void clearBeaconView() {
        refreshBeaconList();
        showNormalView();
        adapter.setBeaconData(beaconList);
    }

    @Override
    public void showError(int reloadEndpointFlag) {
        this.reloadEndpointFlag = reloadEndpointFlag;
        // The failed request is repeated only when the user taps the reload button.
        showReloadLayout();
    }

    @Override
    public void showInvalidBeaconError(String message) {
        Log.d("Beacon_", message);
    }

    public void clearSessionId() {
        App application = App.getApplication();
        application.clearSession();
    }

    public void showSessionErrorDialog(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustomBackground);
        // The dialog cannot be cancelled, so the user must choose: Cancel closes the host activity
        // and OK opens login.
        alertDialogBuilder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        goToLogin();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginSelectorActivity.class);
        startActivityForResult(intent, REQUEST_LOGIN);
    }

    private void showReloadLayout() {
        reloadLayout.setVisibility(View.VISIBLE);
    }

    private void hideReloadLayout() {
        reloadLayout.setVisibility(View.GONE);
    }

    public void onClickReload() {
        // The layout is hidden first, so the else branch can show it again when there is nothing
        // known to retry.
        hideReloadLayout();
        if (reloadEndpointFlag == GET_BEACON) {
            // Reruns the whole resume path: the grid is reset and fetched again, and the playlist
            // listeners are registered again.
            onResume();
        } else if (reloadEndpointFlag == BEACON_ACTIVATE) {
            beaconActivate();
        } else {
            showReloadLayout();
        }
    }

    public void beaconActivate() {
        // Without a session the activation is not sent; the flag is set so that the reload button
        // retries the activation.
        if (App.getSessionId() != null) {
            presenter.beaconActivate(App.getSessionId(), beaconId);
        } else {
            reloadEndpointFlag = BEACON_ACTIVATE;
            goToLogin();
        }
    }

    @Override
    public void OnClickBeacon(int beaconId) {
        this.beaconId = beaconId;
        beaconActivate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickDetail() {
        goToDefaultActivity(getString(R.string.stamp_detail_link));
    }

    private void goToDefaultActivity(String url) {
        WebViewUtils.getInstance().openWebView(url, requireContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registration in onResume, so the paused fragment gets no playback callbacks,
        // and tells the presenter to unsubscribe before the next fetch.
        playlistManager.unRegisterPlaylistListener(this);
        playlistManager.unRegisterProgressListener(this);
        presenter.unsubscribe();
    }

    @Override
    public void onDestroyView() {
        // Dismissed here so the dialog does not outlive the fragment's view.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    private void goToMusicPlayer(int index, String groupTitle, String songTitle, int streamId, int groupId, String largeImageUrl) {
        // The bar is disabled so repeated taps before the activity appears start it only once;
        // onResume enables it again.
        llMusicPlaying.setEnabled(false);
        Intent intent = new Intent(getActivity(), MediaPlayerActivity.class);
        intent.putExtra("EXTRA_INDEX", index);
        intent.putExtra("GROUP_TITLE", groupTitle);
        intent.putExtra("SONG_TITLE", songTitle);
        intent.putExtra("EXTRA_STREAM_ID", streamId);
        intent.putExtra("EXTRA_GROUP_ID", groupId);
        intent.putExtra("EXTRA_LARGE_IMAGE_URL", largeImageUrl);
        intent.putExtra("from_search", StreamListFragment.fromSearch);
        startActivity(intent);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        }
    }

    private void setSongInfo(MediaItem mediaItem) {
        if (mediaItem != null) {
            if (mediaItem.getTitle() != null) {
                tvSongTitleMini.setText(mediaItem.getTitle());
            } else {
                Log.i("Title is null", "");
            }
            if (getActivity() != null) {
                // The same fallback image is used while loading and on failure, and Glide is tied
                // to the activity so the request follows its lifecycle.
                GlideApp.with(getActivity()).load(mediaItem.getArtworkUrl()).placeholder(R.drawable.ic_no_image_80dp).error(R.drawable.ic_no_image_80dp).dontAnimate().into(ivMusicImageMini);
            }
        } else {
            Log.i("Current Item is null", "");
        }
    }

    /**
     * Raised when a new item starts, so the next progress report with a known duration sets the
     * bar's max once.
     */
    private boolean shouldSetDuration = false;

    private void setDuration(long max) {
        // Cast to int for ProgressBar; onProgressUpdated casts the position the same way, so both
        // stay on one scale.
        progressMini.setMax((int) max);
    }

    @Override
    public boolean onPlaylistItemChanged(MediaItem mediaItem, boolean b, boolean b1) {
        // The new item's duration may not be known yet, so the max is set later from
        // onProgressUpdated.
        shouldSetDuration = true;
        setSongInfo(mediaItem);
        return false;
    }

    @Override
    public boolean onPlaybackStateChanged(PlaybackState playbackState) {
        switch (playbackState) {
            case STOPPED:
                llMusicPlaying.setVisibility(View.GONE);
                // bottomView follows the bar and is hidden with it when playback stops.
                if (bottomView.getVisibility() != View.GONE) {
                    bottomView.setVisibility(View.GONE);
                }
                break;
            case PLAYING:
                // bottomView is shown only at the moment the bar itself becomes visible.
                if (llMusicPlaying.getVisibility() != View.VISIBLE) {
                    llMusicPlaying.setVisibility(View.VISIBLE);
                    if (bottomView.getVisibility() != View.VISIBLE) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }
                btnPlayPauseMini.setEnabled(true);
                btnPlayPauseMini.setImageResource(R.drawable.btn_pause_mini);
                break;
            case PAUSED:
                if (llMusicPlaying.getVisibility() != View.VISIBLE) {
                    llMusicPlaying.setVisibility(View.VISIBLE);
                    if (bottomView.getVisibility() != View.VISIBLE) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                }
                btnPlayPauseMini.setEnabled(true);
                btnPlayPauseMini.setImageResource(R.drawable.btn_play_mini);
                break;
            case RETRIEVING:
                // While a track loads, the button is disabled and shows the play icon, so a tap
                // cannot toggle a player that is not ready.
                btnPlayPauseMini.setImageResource(R.drawable.btn_play_mini);
                btnPlayPauseMini.setEnabled(false);
                break;
            case PREPARING:
                btnPlayPauseMini.setImageResource(R.drawable.btn_play_mini);
                btnPlayPauseMini.setEnabled(false);
                break;
        }
        return true;
    }

    @Override
    public boolean onProgressUpdated(MediaProgress mediaProgress) {
        // For example, the first report after a song change with duration 240000 sets the max to
        // 240000, while a report with duration 0 leaves the flag raised and the max unchanged
        // until a later report.
        if (shouldSetDuration && mediaProgress.getDuration() > 0) {
            shouldSetDuration = false;
            setDuration(mediaProgress.getDuration());
        }
        progressMini.setProgress((int) mediaProgress.getPosition());
        return true;
    }

    public void goToStampImageActivity() {
        // Reached from the btnUsed click binding.
        startActivity(new Intent(getActivity(), StampImageActivity.class));
    }

}
